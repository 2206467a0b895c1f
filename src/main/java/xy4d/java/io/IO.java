/*
 * An empty public class that declares no fields or methods.
 */
package xy4d.java.io;

public class IO {
}
