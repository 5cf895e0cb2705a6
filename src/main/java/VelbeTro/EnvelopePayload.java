package VelbeTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of an envelope: an int count, then each entry as a field.
 *
 */
class EnvelopePayload {

    /**
     * Features of the entry fields.
     *
     */
    public static final int ENTRY_FEATURES = 1 ;

    public List<PayloadEntry> entries = new ArrayList<PayloadEntry>() ;


    public void readFrom( MessageReader input ) {
        int count = input.readInt() ;
        entries.clear() ;
        for ( int i = 0 ; i < count ; i++ ) {
            PayloadEntry entry = new PayloadEntry() ;
            entry.readFrom( input , ENTRY_FEATURES ) ;
            entries.add( entry ) ;
        }
    }
}
