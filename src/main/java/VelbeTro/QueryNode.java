package VelbeTro;

/**
 * Base of the nodes of a query tree.
 */
abstract class QueryNode {

    /**
     * Symbol table of the statement
     * */

    SymbolTable symTab ;


    protected QueryNode( SymbolTable symTab ) {
        this.symTab = symTab ;
    }


    /**
     * Shallow copy. To just copy References.
     * */

    protected void copyFrom( QueryNode src ) {
        symTab = src.symTab ;
    }


    /**
     * A node without parts of its own visits nothing.
     * */

    public void accept( NodeVisitor visitor ) throws Exception {
    }

}
