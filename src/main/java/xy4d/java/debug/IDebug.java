/*
 * Declares six void methods, each taking a tag string and a message string.
 */
package xy4d.java.debug;

public interface IDebug {
	public void wtf(String tag, String msg);

	public void v(String tag, String msg);

	public void d(String tag, String msg);

	public void i(String tag, String msg);

	public void w(String tag, String msg);

	public void e(String tag, String msg);
}
