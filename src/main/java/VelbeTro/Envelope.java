package VelbeTro;

/**
 * Message envelope holding a code and a payload.
 *
 */
class Envelope {

    /**
     * Message code.
     *
     */
    public int code = 0 ;

    /**
     * Payload of the message.
     *
     */
    EnvelopePayload payload = new EnvelopePayload() ;



    /**
     * Reads the envelope from the input.
     */
    public void readFrom( MessageReader input ) {
	input.beginMessage() ;
        code = input.readInt() ;
        payload.readFrom( input ) ;
        // end of message
        input.endMessage() ;
    }

}
