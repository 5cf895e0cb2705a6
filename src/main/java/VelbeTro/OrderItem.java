package VelbeTro;

/**
 * An item of the ORDER BY clause.
 */
final class OrderItem {

    private final Expression expression;
    private final boolean descending;
    /** NULLS FIRST or NULLS LAST, null when not given */
    private final String nullOrder;
    private final String collation;

    public OrderItem(Expression expression, boolean descending, String nullOrder, String collation) {
        this.expression = expression;
        this.descending = descending;
        this.nullOrder = nullOrder;
        this.collation = collation;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isDescending() {
        return descending;
    }

    public String getNullOrder() {
        return nullOrder;
    }

    public String getCollation() {
        return collation;
    }
}
