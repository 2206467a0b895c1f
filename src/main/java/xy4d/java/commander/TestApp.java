/*
 * Builds a Commander and registers one Command whose action does nothing, run from main through
 * the constructor.
 */
package xy4d.java.commander;

import xy4d.java.request.action.IAction;

public class TestApp {

	
	public TestApp() {
		test1();
	}
	
	public static void main(String[] args) {
		new TestApp();
	}
	
	public void test1() {
		
		
		Commander commander = new Commander();
		
		commander.add(new Command("[ChR]", new IAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void execute() {
				
			}

			@Override
			public void accept() {
				
			}
		}){});
		
		
		
		
	}
}
