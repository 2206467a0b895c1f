/*
 * Action whose execute prints a fixed greeting to standard output.
 */
package xy4d.java.request.action;

public class SystemPrintAction extends Action {
	private static final long serialVersionUID = 1L;

	@Override
	public void execute() {
		System.out.println("Hello World!");
	}
	
}
