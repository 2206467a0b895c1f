/*
 * Holds integer result codes, with fail as 0 and OK as 1, and three single-method callback
 * interfaces for completion, progress and result reporting.
 */
package xy4d.java.commons;

public class Common {

	public static class ResultCode {
		
		public static final int RESULT_FAIL = 0;
		public static final int RESULT_OK = 1;
		
	}
	
	public interface OnComplete {
		
		public abstract void onComplete(int result, String data);
		
	}
	
	public interface OnProgress {
		
		public abstract void onProgress(double p);
		
	}

	public interface OnResults {
		
		public abstract void onResults(int result, String matches);
		
	}
	
}
