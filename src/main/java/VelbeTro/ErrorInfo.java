/*
 * Decodes a DER error record: a sequence of an integer code and a UTF-8 message; a wrong tag
 * throws.
 */
package VelbeTro;

import java.nio.charset.StandardCharsets;

/**
 * <b>Error information</b>: SEQUENCE { code INTEGER, message OCTET STRING }.
 */
class ErrorInfo {
    public int    code    = 0;
    public String message = "";

    public void decode(AsnDecoder decoder) {
        decoder.readSequenceTag();
        decoder.beginSequence();
        code = decoder.readInteger();
        message = new String(decoder.readBytes(), StandardCharsets.UTF_8);
        // Skips any fields after the message.
        decoder.endSequence();
    }
}
