/*
 * Computes TIMEDIFF: each input is parsed from a string or used as a DateTimeValue, the second is
 * subtracted from the first, and the gap in seconds is written as a signed hh:mm:ss string.
 */
package VelbeTro;

import java.sql.Types;

/**
 * Returns the difference between two timestamps as a string of the form
 * '+hh:mm:ss'.
 */
class TimeDiffFunction extends ScalarFunction {

    /**
     * @param fb
     *            Function builder
     **/
    public TimeDiffFunction( FunctionBuilder fb ) {
        super( fb, "TIMEDIFF", Types.VARCHAR, 2, 2 ) ;
    }


    /**
     * Evaluate the function using the inputs (fnc( n1, n2 ).
     */
    @Override
    public Object evaluate( ConnectionSession sess, Object[] inputs )
            throws Exception {
        DateTimeValue cdt1 = null, cdt2 = null ;
        if ( inputs[ 0 ] instanceof String )
            cdt1 = DateTimeValue.parse( ( String ) inputs[ 0 ] ) ;
        else
            cdt1 = ( DateTimeValue ) inputs[ 0 ] ;
        if ( inputs[ 1 ] instanceof String )
            cdt2 = DateTimeValue.parse( ( String ) inputs[ 1 ] ) ;
        else
            cdt2 = ( DateTimeValue ) inputs[ 1 ] ;
        long tmp = cdt1.toDate().getTime()
                - cdt2.toDate().getTime() ;
        // Integer division drops the leftover milliseconds, truncating toward zero.
        int diff = ( int ) ( tmp / 1000 ) ;
        // Digits are placed by adding to '0': sign at 0, hours at 1-2, minutes at 4-5, seconds at
        // 7-8. For example, 3725 seconds gives "+01:02:05".
        char[] ret = { '+', '0', '0', ':', '0', '0', ':', '0', '0' } ;
        if ( diff < 0 ) {
            ret[ 0 ] = '-' ;
            diff = -diff ;
        }
        int secs = diff % 60 ;
        ret[ 8 ] += ( secs % 10 ) ;
        if ( secs >= 10 )
            ret[ 7 ] += ( secs / 10 ) ;
        diff = diff / 60 ;
        int mins = diff % 60 ;
        int hrs = diff / 60 ;
        ret[ 5 ] += ( mins % 10 ) ;
        if ( mins >= 10 )
            ret[ 4 ] += ( mins / 10 ) ;
        ret[ 2 ] += ( hrs % 10 ) ;
        if ( hrs >= 10 )
            ret[ 1 ] += ( hrs / 10 ) ;
        // Hours of 100 or more do not fit two slots, so the full hour count is joined to the
        // ":mm:ss" tail. For example, 123 hours gives "+123:00:00".
        if ( hrs >= 100 )
            return ret[ 0 ] + String.valueOf( hrs ) + new String( ret, 3, 6 ) ;
        return new String( ret ) ;
    }

}
