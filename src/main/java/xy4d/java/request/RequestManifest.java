/*
 * Map from string keys to Request objects.
 */
package xy4d.java.request;

import java.util.HashMap;

public class RequestManifest extends HashMap<String, Request>{
	private static final long serialVersionUID = 1L;

	
}
