package VelbeTro;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Reads the binary encoding: an int is 4 bytes big-endian, a string an int
 * length and UTF-8, bytes an int length and the bytes. A message, field or
 * record is a frame: its end skips what was left unread in it, and reading
 * past it is an error.
 *
 */
class MessageReader {

    private final byte[] data ;
    private int pos = 0 ;

    /**
     * End positions of the open frames.
     *
     */
    private final ArrayDeque<Integer> frames = new ArrayDeque<Integer>() ;


    public MessageReader( byte[] data ) {
        this.data = data ;
    }


    /**
     * Opens a message: an int length, then the content.
     */
    public void beginMessage() {
        begin( readInt() ) ;
    }


    public void endMessage() {
        end() ;
    }


    /**
     * Opens a field: an int length, then the features, which must be the
     * expected ones, then the content.
     */
    public void beginField( int features ) {
        int size = readInt() ;
        int actual = readInt() ;
        if ( actual != features ) {
            throw new IllegalStateException( "Expected the features " + features + " but read " + actual + "." ) ;
        }
        begin( size ) ;
    }


    public void endField() {
        end() ;
    }


    /**
     * Opens a frame of the given size at the current position.
     */
    public void begin( int size ) {
        if ( size < 0 || size > limit() - pos ) {
            throw new IllegalStateException( "A frame of " + size + " bytes does not fit the input." ) ;
        }
        frames.push( pos + size ) ;
    }


    public void end() {
        pos = frames.pop() ;
    }


    public int readInt() {
        byte[] b = take( 4 ) ;
        return ( b[ 0 ] & 0xff ) << 24 | ( b[ 1 ] & 0xff ) << 16 | ( b[ 2 ] & 0xff ) << 8 | ( b[ 3 ] & 0xff ) ;
    }


    public String readString() {
        return new String( readBytes(), StandardCharsets.UTF_8 ) ;
    }


    public byte[] readBytes() {
        return take( readInt() ) ;
    }


    private byte[] take( int count ) {
        if ( count < 0 || count > limit() - pos ) {
            throw new IllegalStateException( "Read past the end of the frame." ) ;
        }
        byte[] result = new byte[ count ] ;
        System.arraycopy( data, pos, result, 0, count ) ;
        pos += count ;
        return result ;
    }


    private int limit() {
        return frames.isEmpty() ? data.length : frames.peek() ;
    }
}
