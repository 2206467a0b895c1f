package xy4d.java.debug;

public abstract class Debugger implements IDebug {
	/**
	 * Starts true, but the constructor always overwrites it with the given flag.
	 */
	private boolean DEBUG = true;

	public Debugger(boolean debug) {
		this.canDebug(debug);
	}

	/**
	 * Checks if debugging is enabled
	 * 
	 * @return the debug status
	 */
	public boolean canDebug() {
		return this.DEBUG;
	}

	/**
	 * Sets the debug status.
	 */
	public void canDebug(boolean can) {
		this.DEBUG = can;
	}

}
