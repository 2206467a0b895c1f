/*
 * Serializable request that holds a command string, an action to run and an optional condition.
 * TestApp turns one into bytes and back. For that to work, the action and condition stored here
 * must stay serializable.
 */
package xy4d.java.request;

import xy4d.java.request.action.IAction;
import xy4d.java.request.condition.ICondition;

public class Request implements IRequest {
	private static final long serialVersionUID = 1L;

	private String cmd;
	
	private IAction action;
	
	private ICondition condition;
	
	private boolean autoConfirm = false;
	
	public Request(String cmd, IAction action, ICondition condition) {
		this.setAction(action);
		this.setCmd(cmd);
		this.setCondition(condition);
	}

	public IAction action() {
		return action;
	}
	
	private void setAction(IAction action) {
		this.action = action;
	}
	
	
	public ICondition condition() {
		return condition;
	}
	
	/**
	 * Public, unlike the other setters, so the condition can be replaced after construction.
	 */
	public void setCondition(ICondition condition) {
		this.condition= condition;
	}
	
	private void setCmd(String cmd) {
		this.cmd = cmd;
	}

}
