package VelbeTro;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Writes the binary encoding that {@link MessageReader} reads.
 *
 */
class MessageWriter {

    private ByteArrayOutputStream out = new ByteArrayOutputStream() ;

    /**
     * Outputs and features of the enclosing frames while a field is open.
     *
     */
    private final ArrayDeque<Object[]> frames = new ArrayDeque<Object[]>() ;


    public void beginField( int features ) {
        frames.push( new Object[] { out, features } ) ;
        out = new ByteArrayOutputStream() ;
    }


    /**
     * Writes the field's length, its features and its content to the
     * enclosing output.
     */
    public void endField() {
        byte[] content = out.toByteArray() ;
        Object[] frame = frames.pop() ;
        out = ( ByteArrayOutputStream ) frame[ 0 ] ;
        writeInt( content.length ) ;
        writeInt( ( Integer ) frame[ 1 ] ) ;
        out.writeBytes( content ) ;
    }


    public void writeInt( int value ) {
        out.write( value >>> 24 ) ;
        out.write( value >>> 16 ) ;
        out.write( value >>> 8 ) ;
        out.write( value ) ;
    }


    public void writeString( String value ) {
        writeBytes( value.getBytes( StandardCharsets.UTF_8 ) ) ;
    }


    public void writeBytes( byte[] value ) {
        writeInt( value.length ) ;
        out.writeBytes( value ) ;
    }


    public byte[] toByteArray() {
        return out.toByteArray() ;
    }
}
