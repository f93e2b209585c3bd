/*
 * Supplies a result of type R on demand, taking no input.
 */
package app.functional;

public interface ResultSupplier<R> {
    R get();
}
