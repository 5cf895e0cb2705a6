package VelbeTro;

/**
 * Kinds of planned joins.
 */
enum JoinType {
    SemiAntiJoinEXISTS
}
