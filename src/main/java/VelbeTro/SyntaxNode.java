package VelbeTro;

/**
 * Base of the nodes that a Parser builds from tokens.
 */
abstract class SyntaxNode {
    /** the parser that built the node */
    Parser parent;

    protected SyntaxNode(Parser parent) {
        this.parent = parent;
    }

    public abstract void accept(NodeVisitor visitor) throws Exception;

    protected void copyFrom(SyntaxNode source) {
        parent = source.parent;
    }
}
