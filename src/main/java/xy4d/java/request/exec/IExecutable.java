/*
 * Serializable unit that reports its byte code, a message and a command string.
 */
package xy4d.java.request.exec;

import java.io.Serializable;

public interface IExecutable extends Serializable {

	public byte[] toByteCode(boolean base64);
	
	public String message();
	
	public String getCmd();
}
