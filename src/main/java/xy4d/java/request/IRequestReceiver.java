/*
 * Callback for a request being received and then confirmed.
 */
package xy4d.java.request;

public interface IRequestReceiver {

	public void onReceive(Request request);
	
	public void onConfirm(Request request);
}
