/*
 * HashMap subclass whose protected constructor limits creation to this package and subclasses.
 */
package xy4d.java.register;

import java.util.HashMap;

public class Register<T, O> extends HashMap<T, O>{
	private static final long serialVersionUID = 1L;
	
	protected Register() {}
}
