/*
 * Pairs a command string with the IAction it triggers; both are set once through private setters
 * in the constructor and only read afterwards.
 */
package xy4d.java.commander;

import xy4d.java.request.action.IAction;

public class Command implements ICommand {

	private String cmd;
	private IAction action;
	
	public Command(String a_cmd, IAction a_action) {
		setCmd(a_cmd);
		setAction(a_action);
	}
	
	@Override
	public String cmd() {
		return cmd;
	}

	private void setCmd(String a_cmd) {
		cmd = a_cmd;
	}
	
	@Override
	public IAction action() {
		return action;
	}

	private void setAction(IAction a_action) {
		action = a_action;
	}

}
