/*
 * Maps one value of type P1 to a result of type R through apply.
 */
package app.functional;

public interface Transformer<P1, R> {
    R apply(P1 v);
}
