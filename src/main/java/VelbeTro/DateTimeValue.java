package VelbeTro;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A date and time value.
 */
final class DateTimeValue {

    private final Timestamp value ;


    private DateTimeValue( Timestamp value ) {
        this.value = value ;
    }


    /**
     * Parses 'yyyy-MM-dd HH:mm:ss' with an optional fraction of a second, or
     * a date alone (at midnight).
     */
    public static DateTimeValue parse( String text ) {
        String s = text.trim() ;
        return new DateTimeValue( Timestamp.valueOf( s.indexOf( ' ' ) < 0 ? s + " 00:00:00" : s ) ) ;
    }


    public Date toDate() {
        return value ;
    }

}
