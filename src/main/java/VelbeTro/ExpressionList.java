package VelbeTro;

/**
 * The parameters of a function call.
 */
final class ExpressionList extends NodeList<Expression> {
}
