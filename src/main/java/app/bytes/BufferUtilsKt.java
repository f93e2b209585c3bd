package app.bytes;

import e7.d;
import e7.o_2;
import e7.s_2;

import l6.b_2;

import p6.a_2;

public final class BufferUtilsKt {
    /**
     * Lowercase ASCII hex digit bytes, '0' to 'f'.
     */
    public static final byte[] hexDigits;

    // Reads up to the line feed at the given index, dropping a preceding carriage return too
    public static final String readUtf8Line(d buffer, long newline) {
        b_2.e("<this>", buffer);
        String line;
        // At index 0 there is no byte before the line feed, so no carriage return can be dropped.
        if (newline > 0L) {
            long lastIndex = newline - 1L;
            if (buffer.e(lastIndex) == (byte) 13) {
                line = buffer.i(lastIndex, a_2.b);
                // Skipping 2 consumes the CR and LF. For "ab\r\n" with newline 3, two bytes "ab"
                // are read and four are consumed.
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.i(newline, a_2.b);
        buffer.skip(1L);
        return line;
    }

    // Walks the options trie over the buffered bytes; returns the matched index, -1 for no match
    // or -2 when the buffer ended inside a possible match and truncated selection was asked for.
    public static final int select(d buffer, o_2 options, boolean selectTruncated) {
        b_2.e("<this>", buffer);
        b_2.e("options", options);
        // An empty buffer has no head and counts as running out of input.
        s_2 head = buffer.f;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        int pos = head.b;
        int limit = head.c;
        byte[] data = head.a;
        s_2 segment = head;
        int triePos = 0;
        // Holds the last option fully matched along the path. It is returned when no longer match
        // is possible.
        int prefixIndex = -1;
        navigate:
        while (true) {
            int[] trie = options.g;
            // Node layout: a negative value -n means scan n bytes, with the next step after them.
            // A value n ≥ 0 means select among n bytes, with their n steps after them. The next
            // slot is the option ending here, or -1.
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            int cursor = triePos + 2;
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: the following bytes must all match in order
                int trieLimit = scanOrSelect * -1 + cursor;
                while (true) {
                    nextPos = pos + 1;
                    int byteValue = data[pos] & 0xff;
                    int nextCursor = cursor + 1;
                    if (byteValue != trie[cursor]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextCursor == trieLimit;
                    // Segments form a ring, so arriving back at head means the buffer is used up.
                    if (nextPos == limit) {
                        b_2.b(segment);
                        segment = segment.f;
                        b_2.b(segment);
                        nextPos = segment.b;
                        limit = segment.c;
                        data = segment.a;
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
                            // A completed scan at the end of input still loops once more to record
                            // any option ending at the next node.
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextCursor];
                        break;
                    }
                    pos = nextPos;
                    cursor = nextCursor;
                }
            } else {
                // Select: pick the branch for the next byte
                nextPos = pos + 1;
                int byteValue = data[pos] & 0xff;
                int selectLimit = cursor + scanOrSelect;
                while (true) {
                    if (cursor == selectLimit) {
                        return prefixIndex;
                    }
                    if (byteValue == trie[cursor]) {
                        nextStep = trie[cursor + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.f;
                            b_2.b(segment);
                            nextPos = segment.b;
                            limit = segment.c;
                            data = segment.a;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    cursor++;
                }
            }
            // A non-negative step is a final option index. A negative one is minus the trie
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // Input ended partway along a path, so a longer option might still match.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }

    static {
        byte[] bytes = "0123456789abcdef".getBytes(a_2.b);
        b_2.d("this as java.lang.String).getBytes(charset)", bytes);
        hexDigits = bytes;
    }
}
