package VelbeTro;

/**
 * A select list item that names an expression by an alias.
 */
abstract class AliasColumn extends SelectColumn {

    private final Expression expression;

    protected AliasColumn(Expression expression, String alias) {
        this.expression = expression;
        this.alias = alias;
    }

    public Expression getExpression() {
        return expression;
    }
}
