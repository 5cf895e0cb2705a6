/*
 * Passes each QueryExpression in the FROM list of a SelectQuery back to the rewriter, with the
 * same database and context; plain tables are skipped, and any other node type makes the cast
 * throw.
 */
package VelbeTro;

import java.util.List;

/**
 * Applies a rewriter to the queries nested in a query: its derived tables.
 */
final class ChildRewriter {

    private final QueryRewriter rewriter;
    private final Database database;
    private final RewriteContext context;

    public ChildRewriter(QueryRewriter rewriter, List<Exception> exceptions, Database database, RewriteContext context) {
        this.rewriter = rewriter;
        this.database = database;
        this.context = context;
    }

    public void rewriteChildren(QueryNode node) throws Exception {
        for (QueryNode child : ((SelectQuery)node).getFrom()) {
            if (child instanceof QueryExpression) {
                rewriter.rewriteNode(child, database, context);
            }
        }
    }
}
