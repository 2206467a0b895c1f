/*
 * Test runner that builds a Request with a SystemPrintAction and no condition. It serializes the
 * request to bytes and casts the deserialized result back to Request.
 */
package xy4d.java.request;

import xy4d.java.request.action.SystemPrintAction;
import xy4d.java.util.Utils;

public class TestApp {

	
	
	/**
	 * Running test1 from the constructor means that main only has to create the object.
	 */
	public TestApp() {
		test1();
	}
	
	public static void main(String[] args) {
		new TestApp();
	}
	
	public void test1() {
		Request request = new Request("[CMD]", new SystemPrintAction(), null);
		byte[] array = Utils.Obj.toByteArray(request);
		Request request1 = (Request)Utils.Obj.fromByteArray(array);
	}
	
	public void test2() {
		
	}
}
