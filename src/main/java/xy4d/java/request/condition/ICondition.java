/*
 * Condition that maps an accepted flag to an action to run; IListener is notified with that
 * action.
 */
package xy4d.java.request.condition;

import java.io.Serializable;

import xy4d.java.request.action.IAction;

public interface ICondition extends Serializable {

	public IAction accept(boolean accepted);
	
	interface IListener {
		public void onAccept(IAction action);
	}
}
