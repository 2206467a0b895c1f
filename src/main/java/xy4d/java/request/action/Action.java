/*
 * Base action: accept is final and calls execute, so subclasses change only execute. toByteCode
 * serializes the action and can Base64-encode the bytes; fromByteCode reverses this.
 */
package xy4d.java.request.action;

import xy4d.java.util.Base64;
import xy4d.java.util.Utils;

public abstract class Action implements IAction {
	private static final long serialVersionUID = 1L;

	@Override
	public final void accept() {
		execute();
	}
	
	public byte[] toByteCode(boolean base64) {
		return base64 ? Base64.getEncoder().encode(Utils.Obj.toByteArray(this)) : Utils.Obj.toByteArray(this);
	}
	
	/**
	 * The base64 flag must match the one passed to toByteCode. A deserialized object that is not
	 * an IAction throws ClassCastException.
	 */
	public static IAction fromByteCode(byte[] byteCode, boolean base64) {
		return base64 ? (IAction)Utils.Obj.fromByteArray(Base64.getDecoder().decode(byteCode)) :
			(IAction)Utils.Obj.fromByteArray(byteCode); 
	}
}
