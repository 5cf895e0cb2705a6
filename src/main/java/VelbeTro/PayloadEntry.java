package VelbeTro;

/**
 * Entry holding a text and a block of bytes.
 *
 */
class PayloadEntry {
    /**
     * Text of the entry.
     *
     */
    public String text = "" ;

    /**
     * Binary data of the entry.
     *
     */
    public byte[] data = Constants.EMPTY_BYTES ;

    /**
     * Reads the entry from the given field of the input.
     */
    public void readFrom( MessageReader input , int features ) {
        input.beginField( features ) ;
        text = input.readString() ;
        data = input.readBytes() ;
        input.endField() ;
    }


    /**
     * Writes the entry into the given field of the output.
     */
    public void writeTo( MessageWriter output , int features ) {
        output.beginField( features ) ;
        output.writeString( text ) ;
        output.writeBytes( data ) ;
        output.endField() ;
    }

}
