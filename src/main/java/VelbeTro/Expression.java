package VelbeTro;

/**
 * An expression. Any expression may stand on a select list.
 */
abstract class Expression extends SelectColumn {
}
