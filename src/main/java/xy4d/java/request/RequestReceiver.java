/*
 * Static entry point that forwards each received request to a built-in IRequestReceiver whose
 * handlers do nothing. The private constructor stops the class from being instantiated.
 */
package xy4d.java.request;

public final class RequestReceiver  {
	
	private static IRequestReceiver iRequestReceiver = new IRequestReceiver() {
		
		@Override
		public void onReceive(Request request) {}
		
		@Override
		public void onConfirm(Request request) {}
	};
	
	private RequestReceiver() {
		
	}
	
	/**
	 * Calls only onReceive; onConfirm is never reached through this class.
	 */
	public static final void receive(Request request) {
		iRequestReceiver.onReceive(request);
	}
}
