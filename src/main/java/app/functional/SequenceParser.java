package app.functional;

import d6.b_2;

public interface SequenceParser<P1, P2, R> {
    b_2 parse(CharSequence chars, Integer index);
}
