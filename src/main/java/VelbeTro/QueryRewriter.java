package VelbeTro;

import java.util.List;

/**
 * Base of the rewriters of a query tree.
 */
abstract class QueryRewriter {

    /** the rewriter this one runs under, null for the first */
    protected final QueryRewriter parent;
    /** collects the errors met while rewriting */
    protected final List<Exception> exceptions;

    protected QueryRewriter(QueryRewriter parent, List<Exception> exceptions) {
        this.parent = parent;
        this.exceptions = exceptions;
    }

    public abstract void rewriteNode(QueryNode node, Database database, RewriteContext context) throws Exception;
}
