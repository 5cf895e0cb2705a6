package VelbeTro;

/**
 * A query that yields rows: a SELECT or a UNION.
 */
abstract class QueryExpression extends QueryNode {

    protected QueryExpression(SymbolTable symTab) {
        super(symTab);
    }
}
