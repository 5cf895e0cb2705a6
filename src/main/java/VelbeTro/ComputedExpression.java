package VelbeTro;

/**
 * An expression computed by an operator from two operands.
 */
abstract class ComputedExpression extends Expression {

    private final Expression left;
    private final Expression right;

    protected ComputedExpression(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    /** @return the same operation on other operands */
    abstract ComputedExpression withOperands(Expression left, Expression right);
}
