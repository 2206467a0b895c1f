package xy4d.java.cipher;

import java.util.HashMap;

public class JCEMap {
	private HashMap<String, String> map = new HashMap<String, String>();
	
	public JCEMap(){
		map.put("AES", "");
	}
	
	public static class Algorithm {
	}
	
	//Padding options
	public static class Padding {
	}
	
	//Operating mode for the Cipher
	public static class Mode {
	}

	public static class Scheme {
	}


}
