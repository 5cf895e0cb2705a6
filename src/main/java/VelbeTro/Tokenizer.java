package VelbeTro;

/**
 * Splits a statement into tokens: words (names may hold '@', '@@' and dots),
 * numbers, quoted strings and punctuation. Past the end, next() gives the
 * empty token.
 */
final class Tokenizer {

    private final String sql ;

    private int pos = 0 ;


    public Tokenizer( String sql ) {
        this.sql = sql ;
    }


    public Token next() {
        skipSpaces() ;
        if ( pos >= sql.length() )
            return new Token( "" ) ;
        int start = pos ;
        char c = sql.charAt( pos++ ) ;
        // A quote with no closing partner runs to the end of the input.
        if ( c == '\'' || c == '"' ) {
            // a doubled quote stands for itself
            while ( pos < sql.length() ) {
                if ( sql.charAt( pos++ ) == c ) {
                    // A doubled quote stays in the token, so 'it''s' is one token.
                    if ( pos < sql.length() && sql.charAt( pos ) == c )
                        pos++ ;
                    else
                        break ;
                }
            }
        }
        else if ( Character.isDigit( c ) ) {
            // Digits and dots, so "1.2.3" is one token; a leading dot does not start a number.
            while ( pos < sql.length() && isNumberPart( sql.charAt( pos ) ) )
                pos++ ;
        }
        else if ( isWordStart( c ) ) {
            // Words take digits, dots and '@', so "@@x" and "s.t1" are single tokens.
            while ( pos < sql.length() && ( isWordStart( sql.charAt( pos ) )
                    || isNumberPart( sql.charAt( pos ) ) ) )
                pos++ ;
        }
        // Any other character is a token of its own, so "<=" gives "<" then "=".
        return new Token( sql.substring( start, pos ) ) ;
    }


    /**
     * The next token, left to be read again.
     * */

    public Token peek() {
        int start = pos ;
        Token tok = next() ;
        // Restoring pos undoes the read, including the skipped spaces.
        pos = start ;
        return tok ;
    }


    /**
     * The next token, read as a keyword (Token.is ignores case).
     * */

    public Token nextKeyword() {
        return next() ;
    }


    /**
     * Skips one token.
     * */

    public void advance() {
        next() ;
    }


    public boolean isAtEnd() {
        skipSpaces() ;
        return pos >= sql.length() ;
    }


    private void skipSpaces() {
        while ( pos < sql.length() && Character.isWhitespace( sql.charAt( pos ) ) )
            pos++ ;
    }


    private static boolean isWordStart( char c ) {
        return Character.isLetter( c ) || c == '_' || c == '@' ;
    }


    private static boolean isNumberPart( char c ) {
        return Character.isDigit( c ) || c == '.' ;
    }

}
