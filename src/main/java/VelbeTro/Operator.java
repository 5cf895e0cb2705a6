package VelbeTro;

/**
 * The operators of a Comparison, with their SQL text.
 */
enum Operator {
    EQUALS("="),
    GREATER(">"),
    NULL_SAFE_EQUALS("<=>"),
    DISTINCT_FROM("IS DISTINCT FROM"),
    NOT_DISTINCT_FROM("IS NOT DISTINCT FROM"),
    IS("IS"),
    AND("AND");

    final String sql;

    Operator(String sql) {
        this.sql = sql;
    }
}
