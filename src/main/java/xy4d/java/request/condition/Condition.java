/*
 * Abstract condition whose default accept ignores the flag and returns no action.
 */
package xy4d.java.request.condition;

import xy4d.java.request.action.IAction;

public abstract class Condition implements ICondition {
	private static final long serialVersionUID = 1L;
	
	@Override
	public IAction accept(boolean accepted) {
		return null;
	}
	
}
