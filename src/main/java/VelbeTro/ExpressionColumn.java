package VelbeTro;

/**
 * A select list item computed by operators, e.g. price * qty AS total; the
 * alias may be absent.
 */
final class ExpressionColumn extends AliasColumn {

    public ExpressionColumn(BinaryExpression expression, String alias) {
        super(expression, alias);
    }
}
