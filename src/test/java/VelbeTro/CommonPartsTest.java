/*
 * Unit tests that feed small, exact inputs to shared pieces of the driver and check the results:
 * resource lookup in a product catalog, path tokens, case-insensitive value lists, copies of
 * column metadata, and binary decoding of messages and tag-length-value responses. The byte-level
 * tests build their input with MessageWriter or the der helper, pass it to a reader, and check
 * both the decoded fields and where the reader stops. Each test builds its own objects, so the
 * tests share no state and can run in any order.
 */
package VelbeTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.Test;

class CommonPartsTest {

    @Test
    void resourceCatalogFindsTheSage300Scripts() throws Exception {
        ResourceCatalog sage = ResourceCatalog.getSage300();
        assertTrue(sage.getResource("sys_tables.rsd").contains("title=\"sys_tables\""));
        assertTrue(sage.hasResource("Sys_Connect.rsd"));
        assertFalse(sage.hasResource("missing.rsd"));
        // An empty name gives null rather than throwing, and 27 is the number of scripts the
        // catalog holds, so adding or removing a script changes this count.
        assertNull(sage.getResource(""));
        assertEquals(27, sage.getResourceNames().length);
        assertTrue(ResourceCatalog.hasProduct("sage300"));
        assertFalse(ResourceCatalog.hasProduct("Other"));
        // An unknown product yields an empty catalog, not null.
        assertEquals(0, ResourceCatalog.forProduct("Other").getResourceNames().length);
    }

    @Test
    void pathTokenizerSplitsDotsAndBrackets() {
        PathTokenizer tokenizer = new PathTokenizer();
        // Before any path is set there are no tokens, so nextToken gives null.
        assertNull(tokenizer.nextToken());
        tokenizer.setPath("a.b[0]['cd']..e['f.g']");
        StringBuilder tokens = new StringBuilder();
        for (String t = tokenizer.nextToken(); t != null; t = tokenizer.nextToken()) {
            tokens.append(t).append('|');
        }
        // A numeric index keeps its brackets, a quoted key loses its brackets and quotes but keeps
        // its inner dot, and a doubled dot is a token of its own.
        assertEquals("a|b|[0]|cd|..|e|f.g|", tokens.toString());
        tokenizer.setPath("");
        assertFalse(tokenizer.hasMoreTokens());
    }

    @Test
    void stringListValueLooksUpIgnoringCase() {
        StringListValue value = new StringListValue("TableType", Arrays.asList("All", "Tables", "Views"));
        assertEquals("Tables", value.lookup("tables"));
        assertNull(value.lookup("procedures"));
        assertArrayEquals(new String[] { "All", "Tables", "Views" }, value.getValues());
        StringListValue[] fromArray = StringListValue.fromArray(new String[] { "tabletype", "b" });
        // The array entry named "tabletype" must equal "TableType" and share its hash code, since
        // both equality and hashing ignore case here.
        assertEquals(value, fromArray[0]);
        assertEquals(value.hashCode(), fromArray[0].hashCode());
        assertNotEquals(value, fromArray[1]);
        // A name given without values gets an empty value array, not null.
        assertEquals(0, fromArray[1].getValues().length);
        assertNull(StringListValue.fromArray(null));
    }

    @Test
    void columnInfoPacksFlagsAndCopies() {
        Hashtable<String, String> props = new Hashtable<String, String>();
        props.put("SystemDataType", "money");
        // The seven booleans match, in order, the seven flags checked below, so swapping two of
        // them in the constructor would swap those checks.
        ColumnInfo column = new ColumnInfo(3, "cat", "sch", "orders", "total", Types.DECIMAL, 10, 2, 10,
                true, false, true, false, true, false, true, "remark", "0", props);
        assertTrue(column.isPrimaryKey() && !column.isForeignKey() && column.isUnique() && !column.isNullable()
                && column.isCaseSensitive() && !column.isBigNumber() && column.isReadOnly());
        assertEquals("money", column.getSystemDataType());

        // Flag 1 upper-cases the catalog, schema, table and column names, flag 0 keeps them as
        // written, and flag 2 leaves the column name null.
        ColumnInfo upper = ColumnInfo.copyWithFlags(column, 1);
        assertEquals("CAT|SCH|ORDERS|TOTAL", upper.getCatalog() + "|" + upper.getSchema() + "|"
                + upper.getTable() + "|" + upper.getColumnName());
        assertEquals("orders", ColumnInfo.copyWithFlags(column, 0).getTable());
        assertNull(ColumnInfo.copyWithFlags(column, 2).getColumnName());
        assertEquals(7, ColumnInfo.copyWithPosition(column, 7).getPosition());

        Hashtable<String, String> more = new Hashtable<String, String>();
        more.put("Label", "Total");
        // The merged copy lists the old property before the new one, and the source column must
        // still lack "Label" afterwards.
        ColumnInfo merged = ColumnInfo.copyWithProperties(column, more);
        assertEquals("money", merged.getProperty("SystemDataType"));
        assertEquals(Arrays.asList("SystemDataType", "Label"), merged.getPropertyList());
        assertNull(column.getProperty("Label"));

        // The property list alternates names and values, so "a","1","b","2" gives the names a and
        // b.
        ColumnInfo listed = new ColumnInfo(1, "", "", "t", "bin", Types.BINARY, 0, 16, 0, 0,
                false, false, false, true, false, false, false, null, null, List.of("a", "1", "b", "2"));
        assertArrayEquals(new String[] { "a", "b" }, listed.getPropertyNames());
        // This binary column reports a buffer length of 1, while the VARCHAR column below reports
        // its 4096.
        assertEquals(1, listed.getBufferLength());
        assertEquals(4096, new ColumnInfo(1, "", "", "t", "v", Types.VARCHAR, 4096, 4096, 0, 0,
                false, false, false, true, false, false, false, null, null, List.of()).getBufferLength());
        assertEquals(0, new ColumnInfo("c", Types.VARCHAR, 5).getPropertyNames().length);
    }

    @Test
    void payloadEntryRoundTripsAndEnvelopeReads() {
        PayloadEntry entry = new PayloadEntry();
        entry.text = "héllo";
        entry.data = new byte[] { 1, 2, 3 };
        MessageWriter writer = new MessageWriter();
        // The leading 2 is the entry count that comes before the two entries in the payload.
        writer.writeInt(2);
        entry.writeTo(writer, EnvelopePayload.ENTRY_FEATURES);
        entry.writeTo(writer, EnvelopePayload.ENTRY_FEATURES);
        byte[] payload = writer.toByteArray();

        MessageWriter message = new MessageWriter();
        // The length field counts the 4-byte code plus the payload, that is 4 + payload.length.
        // The extra byte 9 after them lies outside that length, and the read must still succeed.
        message.writeInt(4 + payload.length);
        message.writeInt(42);
        byte[] head = message.toByteArray();
        byte[] bytes = Arrays.copyOf(head, head.length + payload.length + 1);
        System.arraycopy(payload, 0, bytes, head.length, payload.length);
        bytes[bytes.length - 1] = 9;

        Envelope envelope = new Envelope();
        MessageReader reader = new MessageReader(bytes);
        envelope.readFrom(reader);
        assertEquals(42, envelope.code);
        assertEquals(2, envelope.payload.entries.size());
        assertEquals("héllo", envelope.payload.entries.get(1).text);
        assertArrayEquals(new byte[] { 1, 2, 3 }, envelope.payload.entries.get(0).data);

        // A message cut to 20 bytes must fail with IllegalStateException rather than return a
        // partial envelope.
        assertThrows(IllegalStateException.class, () -> new Envelope().readFrom(new MessageReader(Arrays.copyOf(bytes, 20))));
        // The raw payload begins with the entry count, and reading it as one entry with 7 must
        // throw.
        assertThrows(IllegalStateException.class, () -> new PayloadEntry().readFrom(new MessageReader(payload), 7));
    }

    @Test
    void serializedStateReadsItsRecordOnly() {
        MessageWriter writer = new MessageWriter();
        writer.writeString("state");
        writer.writeBytes(new byte[] { 5 });
        writer.writeInt(99); // unread part of the record
        writer.writeInt(77); // after the record
        MessageReader reader = new MessageReader(writer.toByteArray());
        SerializedState state = new SerializedState();
        // With 18 as the record length, readFrom must skip past the unread 99 so that the next int
        // read is 77. With 6 as the length, the read fails.
        state.readFrom(reader, 18);
        assertEquals("state", state.name);
        assertArrayEquals(new byte[] { 5 }, state.data);
        assertEquals(77, reader.readInt());
        assertThrows(IllegalStateException.class, () -> new SerializedState().readFrom(new MessageReader(writer.toByteArray()), 6));
    }

    /**
     * Builds one element as a tag byte, a one-byte length and the content. out.write keeps only
     * the low 8 bits of the size, so content longer than 255 bytes would be given a wrong length.
     */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        out.write(content.size());
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }

    @Test
    void confirmationResponseDecodesStatusErrorAndSignature() {
        byte[] signature = der(0x04, new byte[] { 7, 8 });
        ConfirmationResponse ok = new ConfirmationResponse();
        // A response with status 0 and no error element decodes to "OK", with the signature read
        // after the sequence.
        ok.decode(new AsnDecoder(concat(der(0x30, der(0x02, new byte[] { 0 })), signature)));
        assertEquals(0, ok.status);
        assertNull(ok.error);
        assertArrayEquals(new byte[] { 7, 8 }, ok.signature);
        assertEquals("OK", ok.getStatusMessage());

        byte[] error = der(0xa0, der(0x30, der(0x02, new byte[] { 1, 0 }), der(0x04, "denied".getBytes(StandardCharsets.UTF_8))));
        ConfirmationResponse refused = new ConfirmationResponse();
        refused.decode(new AsnDecoder(concat(der(0x30, der(0x02, new byte[] { 6 }), error), signature)));
        // The error's integer bytes 1,0 read big-endian give 256, and status 6 maps to "Request
        // unauthorized".
        assertEquals(256, refused.error.code);
        assertEquals("denied", refused.error.message);
        assertEquals("Request unauthorized", refused.getStatusMessage());

        String[] messages = { "OK", "Illegal confirmation request", "Internal error in issuer", "Try again later",
                "Unknown response status: 4", "Must sign the request", "Request unauthorized", "Unknown response status: 9" };
        // Statuses 4 and 9 have no message of their own and fall back to "Unknown response status:
        // " followed by the number. The last pass sets the status to 9.
        for (int status = 0; status < 8; status++) {
            refused.status = status == 7 ? 9 : status;
            assertEquals(messages[status], refused.getStatusMessage());
        }
        // A signature alone, without the leading sequence, must throw. So must a sequence whose
        // declared length of 5 runs past its single content byte.
        assertThrows(IllegalStateException.class, () -> new ConfirmationResponse().decode(new AsnDecoder(signature)));
        assertThrows(IllegalStateException.class, () -> new ConfirmationResponse().decode(new AsnDecoder(new byte[] { 0x30, 5, 2 })));
    }

    /**
     * Returns a new array holding a followed by b.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
