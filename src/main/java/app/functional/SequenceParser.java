/*
 * parse reads a CharSequence from a given index and returns a pair of Integers.
 */
package app.functional;

import kotlin.Pair;

public interface SequenceParser<P1, P2, R> {
    Pair<Integer, Integer> parse(CharSequence chars, Integer index);
}
