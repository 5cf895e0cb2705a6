package VelbeTro;

/**
 * An arithmetic or string operator between two operands, e.g. price * qty.
 */
final class BinaryExpression extends ComputedExpression {

    private final String operator;

    public BinaryExpression(Expression left, String operator, Expression right) {
        super(left, right);
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    ComputedExpression withOperands(Expression left, Expression right) {
        return new BinaryExpression(left, operator, right);
    }
}
