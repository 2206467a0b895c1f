/*
 * Declares a public class that has no fields, constructors or methods.
 */
package xy4d.java.cipher;

public class
TransformationCipher {
}
