/*
 * Syntax node that consumes the remaining statement tokens and keeps nothing beyond SyntaxNode
 * state; cloning creates a blank node and copies that state in.
 */
package VelbeTro;

final class ClonableSyntaxNode extends SyntaxNode {
    public ClonableSyntaxNode(Tokenizer tokenStream, Parser parent) throws Exception {
        super(parent);
        // consume the remaining tokens of the statement
        while (!tokenStream.isAtEnd()) {
            tokenStream.advance();
        }
    }

    /**
     * Used only by clone, which fills the node through copyFrom.
     */
    private ClonableSyntaxNode() {
        super(null);
    }

    @Override
    public void accept(NodeVisitor visitor) throws Exception {
    }

    @Override
    public Object clone() {
        ClonableSyntaxNode cloned = new ClonableSyntaxNode();
        cloned.copyFrom(this);
        return cloned;
    }

    @Override
    protected void copyFrom(SyntaxNode source) {
        super.copyFrom(source);
    }
}
