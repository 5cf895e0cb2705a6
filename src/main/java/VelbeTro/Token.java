package VelbeTro;

/**
 * A token of a statement; the empty token marks the end.
 */
final class Token {

    /**
     * The text as written
     * */

    final String text ;


    Token( String text ) {
        this.text = text ;
    }


    /**
     * @return true when the token is the given text, ignoring case
     * */

    public boolean is( String s ) {
        return text.equalsIgnoreCase( s ) ;
    }

}
