package VelbeTro;

/**
 * A call of a function, e.g. COUNT(*) or UPPER(name) AS u.
 */
final class FunctionCall extends Expression {

    private final String name;
    private final ExpressionList parameters;
    /** the schema the function belongs to, null for a built-in one */
    private final String qualifier;

    public FunctionCall(String name, ExpressionList parameters) {
        this(name, null, parameters, null);
    }

    public FunctionCall(String name, ExpressionList parameters, String qualifier) {
        this(name, null, parameters, qualifier);
    }

    public FunctionCall(String name, String alias, ExpressionList parameters, String qualifier) {
        this.name = name;
        this.alias = alias;
        this.parameters = parameters;
        this.qualifier = qualifier;
    }

    @Override
    public String getName() {
        return name;
    }

    public ExpressionList getParameters() {
        return parameters;
    }

    public String getQualifier() {
        return qualifier;
    }
}
