package VelbeTro;

/**
 * A comparison or a logical operator between two operands.
 */
class Comparison extends Condition {

    private final Operator operator;

    public Comparison(Expression left, Operator operator, Expression right) {
        super(left, right);
        this.operator = operator;
    }

    /**
     * A comparison with a constant of the given type: the last word of the
     * text is the constant ("PREDICT TRUE" compares with TRUE).
     */
    public Comparison(Expression left, Operator operator, String value, LiteralType type) {
        this(left, operator, new Literal(type, value.substring(value.lastIndexOf(' ') + 1)));
    }

    public Operator getOperator() {
        return operator;
    }

    @Override
    ComputedExpression withOperands(Expression left, Expression right) {
        return new Comparison(left, operator, right);
    }
}
