package VelbeTro;

/**
 * The data types of the constants an expression is built with.
 */
final class DataType {

    public static LiteralType booleanType() {
        return LiteralType.BOOLEAN;
    }
}
