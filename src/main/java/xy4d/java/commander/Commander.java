/*
 * Maps command strings to Command objects; add keys each one by cmd(), and getAction returns the
 * matching action or null when none is registered.
 */
package xy4d.java.commander;

import java.util.HashMap;

import xy4d.java.request.action.IAction;

public class Commander {


	private HashMap<String, Command> map = new HashMap<>();

	public Commander() {
		
	}
	
	public IAction getAction(String a_cmd) {
		Command command = get(a_cmd);
		return command != null ? command.action() : null;
	}
	
	public Command add(Command a_cmd) {
		// A Command with an existing cmd replaces the earlier one, which is returned; otherwise
		// null is returned.
		return map.put(a_cmd.cmd(), a_cmd);
	}
	
	public Command get(String a_cmd) {
		return map.get(a_cmd);
	}
}
