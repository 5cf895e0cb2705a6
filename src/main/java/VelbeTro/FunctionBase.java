/*
 * Base of the SQL functions: subclasses implement evaluate and can call validateArguments to check
 * the argument count against an inclusive minimum and maximum, which throws an SqlError naming the
 * function.
 */
package VelbeTro;

/**
 * Base of the SQL functions: a name, the java.sql.Types of the result and
 * the number of arguments taken.
 */
abstract class FunctionBase {
    final String name;
    final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    protected FunctionBase(String name, int sqlType, int minArgs, int maxArgs) {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(EvaluationContext context, Object[] arguments) throws Exception;

    protected void validateArguments(Object[] arguments) throws SqlError {
        // Both bounds are inclusive: with min 1 and max 2, three arguments fail and the message
        // lists 1, 2 and 3.
        if (arguments.length < minArgs || arguments.length > maxArgs) {
            throw Errors.create("Function",
                Errors.localize("The function {0} takes {1} to {2} arguments, not {3}."),
                new Object[] {name, minArgs, maxArgs, arguments.length});
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}
