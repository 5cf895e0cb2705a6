package VelbeTro;

/**
 * <b>Confirmation Response.</b>
 */
class ConfirmationResponse {
    // ------------------------------------
    // -- FIELDS
    // ------------------------------------
    public int       status = -1;
    public ErrorInfo error  = null;
    public byte[]    signature = Constants.EMPTY_BYTES;
    
    // ------------------------------------
    // -- Ctor
    // ------------------------------------
    public ConfirmationResponse() {
        // default ctor
    }

    // ------------------------------------
    // -- METHODS
    // ------------------------------------
    public void decode(AsnDecoder decoder) {
        // we start with a sequence
        decoder.readSequenceTag();
        decoder.beginSequence();
        
        // status INTEGER
        status = decoder.readInteger();
        
        if (decoder.hasMore()) {
            int t = decoder.peekTag();
            
            if (t == 0xa0 /* optional error, context tag [0] */) {
                decoder.beginTagged(t);
                error = new ErrorInfo();
                error.decode(decoder);
                decoder.endTagged();
            }
        }
        
        decoder.endSequence();
        
        // signature
        signature = decoder.readBytes();
    }

    // ------------------------------------
    // -- HELPER METHODS
    // ------------------------------------
    public String getStatusMessage() {
        /*
         * 0 = OK
         * 1 = Illegal confirmation request 
         * 2 = Internal Error in issuer
         * 3 = Try later 
         * 5 = signRequired - you must sign this request 
         * 6 = unauthorized - You are not authorized for this request
         */

        switch (status) {
            case 0:
                return "OK";
            case 1:
                return "Illegal confirmation request";
            case 2:
                return "Internal error in issuer";
            case 3:
                return "Try again later";
            case 5:
                return "Must sign the request";
            case 6:
                return "Request unauthorized";
        }

        return("Unknown response status: " + status);
    }
}
