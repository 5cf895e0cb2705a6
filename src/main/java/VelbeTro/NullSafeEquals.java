package VelbeTro;

/**
 * a &lt;=&gt; b: equal, or both NULL. Negated, NOT (a &lt;=&gt; b).
 */
final class NullSafeEquals extends Comparison {

    private final boolean negated;

    public NullSafeEquals(Expression left, Expression right, boolean negated) {
        super(left, Operator.NULL_SAFE_EQUALS, right);
        this.negated = negated;
    }

    public boolean isNegated() {
        return negated;
    }

    @Override
    ComputedExpression withOperands(Expression left, Expression right) {
        return new NullSafeEquals(left, right, negated);
    }
}
