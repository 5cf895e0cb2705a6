package VelbeTro;

/**
 * Chooses the nodes that Expressions.replace replaces, and their replacements.
 */
interface ExpressionMatcher {

    boolean matches(Expression expression, Expression base);

    Expression replace(Expression expression, Expression base);
}
