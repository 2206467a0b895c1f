/*
 * Declares the command string and the action a command runs.
 */
package xy4d.java.commander;

import xy4d.java.request.action.IAction;

public interface ICommand {
	public String cmd();
	public IAction action();
}
