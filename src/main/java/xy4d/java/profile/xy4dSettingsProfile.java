/*
 * Fixed settings: ISO-8859-1 as the default charset, plus a credit server host string.
 */
package xy4d.java.profile;

import java.nio.charset.Charset;

public class xy4dSettingsProfile {

	
	
	public Charset default_charset() {
		return Charset.forName("ISO-8859-1");
	}
	
	public String credit_server_uri() {
		return "credits.server.example";
	}
}
