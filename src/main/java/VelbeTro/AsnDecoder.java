package VelbeTro;

import java.util.ArrayDeque;

/**
 * Reads DER encoded values. A wrong tag or a short input is an error.
 */
class AsnDecoder {
    private final byte[] data;
    private int pos = 0;

    // end positions of the open sequences and tagged values
    private final ArrayDeque<Integer> ends = new ArrayDeque<Integer>();

    public AsnDecoder(byte[] data) {
        this.data = data;
    }

    public void readSequenceTag() {
        expectTag(0x30);
    }

    public void beginSequence() {
        open();
    }

    public void endSequence() {
        pos = ends.pop();
    }

    public void beginTagged(int tag) {
        expectTag(tag);
        open();
    }

    public void endTagged() {
        pos = ends.pop();
    }

    public boolean hasMore() {
        return pos < limit();
    }

    public int peekTag() {
        check(1);
        return data[pos] & 0xff;
    }

    public int readInteger() {
        expectTag(0x02);
        int length = readLength();
        check(length);
        int value = length > 0 ? data[pos] : 0; // sign of the first byte
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (data[pos + i] & 0xff);
        }
        pos += length;
        return value;
    }

    /**
     * @return the content of an OCTET STRING.
     */
    public byte[] readBytes() {
        expectTag(0x04);
        int length = readLength();
        check(length);
        byte[] result = new byte[length];
        System.arraycopy(data, pos, result, 0, length);
        pos += length;
        return result;
    }

    private void expectTag(int tag) {
        int actual = peekTag();
        if (actual != tag) {
            throw new IllegalStateException("Expected the tag " + tag + " but read " + actual + ".");
        }
        pos++;
    }

    // reads a length and opens a frame of that length
    private void open() {
        int length = readLength();
        check(length);
        ends.push(pos + length);
    }

    // short form, or 0x81.. with the count of the length bytes
    private int readLength() {
        check(1);
        int first = data[pos++] & 0xff;
        if (first < 0x80) {
            return first;
        }
        int count = first & 0x7f;
        check(count);
        int length = 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | (data[pos++] & 0xff);
        }
        return length;
    }

    private void check(int count) {
        if (count < 0 || count > limit() - pos) {
            throw new IllegalStateException("The input is too short.");
        }
    }

    private int limit() {
        return ends.isEmpty() ? data.length : ends.peek();
    }
}
