/*
 * Declares an empty utility class in the data package, with no members.
 */
package xy4d.java.data;

public class DataUtils {
	
}
