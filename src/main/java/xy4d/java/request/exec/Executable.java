/*
 * Serializable executable that wraps an IAction. The action constructor stores the action, and
 * getAction and setAction read and replace it.
 */
package xy4d.java.request.exec;

import xy4d.java.request.action.IAction;

public class Executable implements IExecutable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serialized together with the Executable, which works because IAction is Serializable.
	 */
	private IAction action;
	
	
	public Executable(byte[] byteCode, boolean base64) {
		fromByteCode(byteCode, base64);
	}
	
	public Executable(IAction action) {
		this.setAction(action);
	}
	
	@Override
	public byte[] toByteCode(boolean base64) {
		return null;
	}
	
	@Override
	public String message() {
		return null;
	}
	
	@Override
	public String getCmd() {
		return null;
	}
	
	private void fromByteCode(byte[] byteCode, boolean base64) {
		
	}
	
	public IAction getAction() {
		return action;
	}

	public void setAction(IAction action) {
		this.action = action;
	}

	public static void exec(byte[] byteCode, boolean base64) {
		
	}
}
