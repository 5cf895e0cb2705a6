package VelbeTro;

/**
 * The clauses whose expressions ClauseRewriter replaces.
 */
enum ClauseType {
    GROUPBY,
    ORDERBY,
    HAVING
}
