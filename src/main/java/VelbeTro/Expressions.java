package VelbeTro;

/**
 * Walks expressions.
 */
final class Expressions {

    /**
     * Replaces each node that the matcher matches, from the top down, by
     * matcher.replace(node, base); a replaced node is not walked further.
     *
     * @return the same instance when nothing was replaced, else a new expression
     */
    public static Expression replace(Expression expr, Expression base, ExpressionMatcher matcher) {
        if (matcher.matches(expr, base)) {
            return matcher.replace(expr, base);
        }
        if (expr instanceof ComputedExpression) {
            ComputedExpression computed = (ComputedExpression)expr;
            Expression left = replace(computed.getLeft(), base, matcher);
            Expression right = replace(computed.getRight(), base, matcher);
            if (left != computed.getLeft() || right != computed.getRight()) {
                return computed.withOperands(left, right);
            }
        }
        if (expr instanceof FunctionCall) {
            FunctionCall function = (FunctionCall)expr;
            ExpressionList parameters = new ExpressionList();
            boolean changed = false;
            for (Expression parameter : function.getParameters()) {
                Expression replaced = replace(parameter, base, matcher);
                changed |= replaced != parameter;
                parameters.add(replaced);
            }
            if (changed) {
                return new FunctionCall(function.getName(), function.getAlias(), parameters, function.getQualifier());
            }
        }
        return expr;
    }
}
