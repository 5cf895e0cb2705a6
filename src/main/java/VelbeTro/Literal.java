package VelbeTro;

/**
 * A constant, kept as its text.
 */
final class Literal extends Expression {

    final LiteralType type;
    final String text;

    public Literal(LiteralType type, String text) {
        this.type = type;
        this.text = text;
    }
}
