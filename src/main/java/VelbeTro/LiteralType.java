package VelbeTro;

/**
 * How a literal is written: a quoted string, a number, or a truth value.
 */
enum LiteralType {
    STRING,
    NUMBER,
    BOOLEAN
}
