package VelbeTro;

/**
 * Represents the LIMIT clause in a query.
 * 
 * <pre>
 * LIMIT [offset,] rows
 * LIMIT rows OFFSET offset
 * </pre>
 */
final class LimitClause extends QueryNode {

    /**
     * schema and name parsed from the leading '@' or '@@' token
     * */

    private String schema, name ;

    /**
     * Rows to skip
     * */

    private int offset = 0 ;

    /**
     * Total rows to return
     * */

    private int limit = 0 ;


    /**
     * Constructor for the LimitClause class.
     * 
     * @param tk
     *            Token
     * @param symTab
     *            Symbol table
     * @throws Exception
     *             On syntax error
     * */

    public LimitClause( Tokenizer tk, SymbolTable symTab )
            throws Exception {
        super( symTab ) ;
        // The first token names the limit as '@name' or '@@name', optionally as schema.name. The
        // schema is upper-cased and the name is kept as written.
        String txt = tk.next().text ;
        // "@@" is tested before "@" because every "@@" token also starts with "@". A bare "@@" is
        // not taken by this branch.
        if ( txt.startsWith( "@@" ) && txt.length() > 2 ) {
            String[] tokens = Settings.split( txt.substring( 2 ), "." ) ;
            // With any token count other than two, the first token alone becomes the name.
            if ( tokens.length == 2 ) {
                schema = tokens[ 0 ].toUpperCase() ;
                name = tokens[ 1 ] ;
            }
            else {
                name = tokens[ 0 ] ;
            }
        }
        else if ( txt.startsWith( "@" ) && txt.length() > 1 ) {
            txt = txt.substring( 1 ) ;
            String[] tokens = Settings.split( txt, "." ) ;
            if ( tokens.length == 2 ) {
                schema = tokens[ 0 ].toUpperCase() ;
                name = tokens[ 1 ] ;
            }
            else if ( tokens.length > 0 ) {
                name = tokens[ 0 ] ;
            }
            else {
                // Used when the split yields no tokens, so the whole text after '@' becomes the
                // name.
                name = txt ;
            }
        }
        try {
            // Any parse failure, including a non-numeric count, is rethrown as a syntax error with
            // code 393217.
            parseLimit( tk ) ;
        }
        catch ( Exception e ) {
            throw Errors.wrap( e,
                                    ErrorDetail.of( "Syntax error." )
                                            .code( 393217 ).build() ) ;
        }
        // Without an '@' token the name stays null. This is reported with the same syntax error
        // code, but only after the LIMIT part has been parsed.
        if ( name == null ) {
            throw Errors
                    .create( ErrorDetail.of( "Syntax error." )
                            .code( 393217 ).build() ) ;
        }
    }


    /**
     * Constructor used by {@link #clone()}.
     * */

    private LimitClause() {
        // No symbol table is passed here; copyFrom supplies the state.
        super( null ) ;
    }


    /**
     * @return the schema
     */

    public String getSchema() {
        return schema ;
    }


    /**
     * @return the limit name
     * */

    public String getName() {
        return name ;
    }


    /**
     * Creates a shallow copy.
     * */

    @Override
    public Object clone() {
        // use construct to ensure correct setup
        LimitClause ret = new LimitClause() ;
        ret.copyFrom( this ) ;
        return ret ;
    }


    /**
     * Shallow copy. To just copy References.
     * 
     * @see QueryNode#copyFrom(QueryNode)
     */

    @Override
    protected void copyFrom( QueryNode src ) {
        super.copyFrom( src ) ;
        LimitClause s = ( LimitClause ) src ;
        // copy properties
        schema = s.schema ;
        name = s.name ;
        offset = s.offset ;
        limit = s.limit ;
    }


    /**
     * Parse the string token for the LIMIT clause.
     * 
     * @param tk
     *            Token
     * @throws Exception
     *             On parser or semantics error.
     * */

    private void parseLimit( Tokenizer tk ) throws Exception {
        Token tok ;
        if ( tk.nextKeyword().is( "LIMIT" ) ) {
            // "LIMIT 5, 10" and "LIMIT 10 OFFSET 5" both give offset 5 and limit 10, and "LIMIT
            // 10" gives offset 0 and limit 10. If the next keyword is not LIMIT, both stay 0.
            int val = Integer.parseInt( tk.next().text ) ;
            tok = tk.peek() ;
            // Case 1: Check for comma syntax
            if ( tok.is( "," ) ) {
                tk.advance() ;
                int val2 = Integer.parseInt( tk.next().text ) ;
                offset = val ;
                limit = val2 ;
            }
            // Case 2: Check for "OFFSET xxxx" syntax
            else if ( tok.is( "OFFSET" ) ) {
                tk.advance() ;
                offset = Integer.parseInt( tk.next().text ) ;
                limit = val ;
            }
            // Case 3: no offset
            else {
                offset = 0 ;
                limit = val ;
            }
        }
    }


    /**
     * Does nothing, so a visitor gets no callback for this clause.
     */
    @Override
    public void accept( NodeVisitor visitor ) throws Exception {

    }

}
