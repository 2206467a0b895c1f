/*
 * Supplies a value of type T on each call to get. The annotation resolves to this package's
 * FunctionalInterface, not the one in java.lang.
 */
package xy4d.java.util;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
