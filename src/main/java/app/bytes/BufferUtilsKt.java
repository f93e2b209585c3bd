/*
 * Helpers over an okio Buffer: reading one line whose line-feed index the caller has already
 * found, and matching the leading buffered bytes against an Options trie. select walks the
 * buffer's circular segment list directly and never consumes bytes; it only reports which option,
 * if any, those bytes match. hexDigits holds the sixteen lowercase hex digit bytes, indexed by
 * nibble value.
 */
package app.bytes;

import java.io.EOFException;

import okio.Buffer;
import okio.Options;
import okio.Segment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

public final class BufferUtilsKt {
    /**
     * Index 10 gives 'a' and index 15 gives 'f', so a nibble value maps straight to its ASCII
     * digit.
     */
    public static final byte[] hexDigits;

    // Reads up to the line feed at the given index, dropping a preceding carriage return too
    public static final String readUtf8Line(Buffer buffer, long newline) throws EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        String line;
        // The newline > 0 guard keeps getByte from reading index -1 when the line feed is the
        // first byte. For the bytes a, b, CR, LF with newline 3, byte 2 is CR, so "ab" is read and
        // two bytes are skipped; for a, b, LF with newline 2, "ab" is read and one byte is
        // skipped.
        if (newline > 0L) {
            long lastIndex = newline - 1L;
            if (buffer.getByte(lastIndex) == (byte) 13) {
                line = buffer.readString(lastIndex, Charsets.UTF_8);
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.readString(newline, Charsets.UTF_8);
        buffer.skip(1L);
        return line;
    }

    // Walks the options trie over the buffered bytes; returns the matched index, -1 for no match
    // or -2 when the buffer ended inside a possible match and truncated selection was asked for.
    public static final int select(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        // An empty buffer cannot decide anything, so it counts as truncated when truncation was
        // asked for.
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        int pos = head.pos;
        int limit = head.limit;
        byte[] data = head.data;
        Segment segment = head;
        int triePos = 0;
        int prefixIndex = -1;
        navigate:
        while (true) {
            // Each node starts with an opcode and a prefix index. A negative opcode -n means scan
            // n literal bytes; a positive n means choose among n byte values, followed by their n
            // next steps.
            int[] trie = options.getTrie$okio();
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            int cursor = triePos + 2;
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // segment is null once the walk has wrapped back to head, meaning every buffered byte
            // was used; the prefix index of the node reached has already been recorded.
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
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        // Running out of bytes mid-scan ends the walk as truncated; if the scan
                        // finished exactly at the last byte, its next step is still read.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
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
                // Example: opcode 2 at triePos 0 lists bytes at trie[2] and trie[3] and their next
                // steps at trie[4] and trie[5]; a byte equal to trie[3] takes trie[5].
                int selectLimit = cursor + scanOrSelect;
                while (true) {
                    if (cursor == selectLimit) {
                        return prefixIndex;
                    }
                    if (byteValue == trie[cursor]) {
                        nextStep = trie[cursor + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    cursor++;
                }
            }
            // A non-negative step is the matched option index; a negative one is the negated
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        hexDigits = bytes;
    }
}
