package VelbeTro;

/**
 * An expression with a truth value (WHERE, HAVING).
 */
abstract class Condition extends ComputedExpression {

    protected Condition(Expression left, Expression right) {
        super(left, right);
    }
}
