/*
 * Turns an expression tree into SQL text by recursion. format picks a case by the node's type, and
 * operand calls back into format, adding parentheses around nested operators so the tree's
 * grouping survives without precedence rules. A single shared instance serves all callers and
 * holds no state.
 */
package VelbeTro;

/**
 * Writes an expression or a select list item as SQL text: the same text for
 * the same expression. An alias is not part of the text.
 */
final class SqlFormatter {

    private static final SqlFormatter INSTANCE = new SqlFormatter();

    public static SqlFormatter getInstance() {
        return INSTANCE;
    }

    public String format(SelectColumn node) throws SqlError {
        if (node instanceof Literal) {
            Literal literal = (Literal)node;
            // A string literal is quoted, with each single quote doubled, so it's becomes 'it''s;
            // other literals keep their text unchanged.
            return literal.type == LiteralType.STRING ? "'" + literal.text.replace("'", "''") + "'" : literal.text;
        }
        if (node instanceof ColumnReference) {
            ColumnReference column = (ColumnReference)node;
            return column.getTable() == null ? column.getName() : column.getTable().getName() + "." + column.getName();
        }
        if (node instanceof FunctionCall) {
            FunctionCall function = (FunctionCall)node;
            StringBuilder sql = new StringBuilder();
            if (function.getQualifier() != null) {
                sql.append(function.getQualifier()).append('.');
            }
            sql.append(function.getName()).append('(');
            for (int i = 0; i < function.getParameters().size(); i++) {
                sql.append(i > 0 ? ", " : "").append(format(function.getParameters().get(i)));
            }
            return sql.append(')').toString();
        }
        if (node instanceof ComputedExpression) {
            ComputedExpression computed = (ComputedExpression)node;
            // Comparisons take their operator's SQL spelling; any other computed expression is
            // read as a binary expression.
            String operator = computed instanceof Comparison ? ((Comparison)computed).getOperator().sql
                    : ((BinaryExpression)computed).getOperator();
            String sql = operand(computed.getLeft()) + " " + operator + " " + operand(computed.getRight());
            // A negated null-safe equality is written as NOT around the whole comparison.
            return node instanceof NullSafeEquals && ((NullSafeEquals)node).isNegated() ? "NOT (" + sql + ")" : sql;
        }
        throw Errors.create("Format", Errors.localize("The expression {0} can not be written as SQL."),
                new Object[] {node.getClass().getSimpleName()});
    }

    /** an operand that has operators of its own goes in parentheses */
    private String operand(Expression operand) throws SqlError {
        String sql = format(operand);
        // Example: a left operand a + b under * gives (a + b) * c; a column, literal or function
        // call stays bare.
        return operand instanceof ComputedExpression ? "(" + sql + ")" : sql;
    }
}
