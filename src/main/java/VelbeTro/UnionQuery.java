/*
 * Holds the two queries of a UNION, left then right, under a symbol table that goes to the base
 * query.
 */
package VelbeTro;

/**
 * The UNION of two queries.
 */
final class UnionQuery extends QueryExpression {

    private final QueryExpression left;
    private final QueryExpression right;

    public UnionQuery(SymbolTable symTab, QueryExpression left, QueryExpression right) {
        super(symTab);
        this.left = left;
        this.right = right;
    }

    public QueryExpression getLeft() {
        return left;
    }

    public QueryExpression getRight() {
        return right;
    }
}
