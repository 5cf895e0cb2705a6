package VelbeTro;

/**
 * Parser of a statement; the parent of the syntax nodes it builds.
 */
class Parser {
}
