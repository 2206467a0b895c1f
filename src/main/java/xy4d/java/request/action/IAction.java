/*
 * Serializable action, where accept triggers the work that execute performs.
 */
package xy4d.java.request.action;

import java.io.Serializable;

public interface IAction extends Serializable{

	public void accept();
	
	public void execute();
}
