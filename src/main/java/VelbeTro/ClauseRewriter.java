package VelbeTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ClauseRewriter class replaces expressions in the group by, order by or
 * having clause that match a visible select list item by a reference to that
 * select list item.
 */

final class ClauseRewriter extends QueryRewriter {

    private final ClauseType clause;
    private final ColumnMatcher matcher = new ColumnMatcher();

    public ClauseRewriter(QueryRewriter rewriter, List<Exception> exceptions, ClauseType clause) {
        super(rewriter, exceptions);
        this.clause = clause;
    }

    @Override
    public void rewriteNode(QueryNode node, Database database, RewriteContext context) throws Exception {
        if (!(node instanceof QueryExpression)) {
            return;
        }
        // Each union branch is rewritten against its own select list.
        if (node instanceof UnionQuery) {
            UnionQuery union = (UnionQuery)node;
            rewriteNode(union.getLeft(), database, context);
            rewriteNode(union.getRight(), database, context);
            return;
        }
        SelectQuery root = (SelectQuery)node;
        // The clause rewriter only applies to queries with a FROM clause.
        if (root.getFrom() == null) {
            return;
        }

        // visit the children of this node
        ChildRewriter visitor = new ChildRewriter(this, exceptions, database, context);
        // The matcher is a single field shared by every recursive call, so children must be
        // rewritten before this level prepares it. Preparing first would leave the matcher holding
        // a nested query's select list.
        visitor.rewriteChildren(node);

        // short-cuts
        if (clause == ClauseType.GROUPBY && root.getGroupBy().size() == 0) {
            return;
        }
        if (clause == ClauseType.ORDERBY && root.getOrderBy().size() == 0) {
            return;
        }
        if (clause == ClauseType.HAVING && root.getHaving() == null) {
            return;
        }

        // Only the visible columns of the select list are matched.
        NodeList<SelectColumn> selectList = new NodeList<SelectColumn>();
        for (SelectColumn column : root.getColumns()) {
            if (column.isVisible()) {
                selectList.add(column);
            }
        }

        // replace each matching expression in the clause by a reference to
        // a column on the select list
        matcher.prepareSelectList(selectList);
        if (clause == ClauseType.GROUPBY) {
            NodeList<Expression> groups = root.getGroupBy();
            for (int i = 0; i < groups.size(); i++) {
                Expression group = groups.get(i);
                Expression newGroup = Expressions.replace(group, null, matcher);
                // Written back only when replace returned a different object.
                if (newGroup != groups.get(i)) {
                    groups.set(i, newGroup);
                }
            }
            root.setGroupBy(groups, root.getGroupByOptions());
        }
        if (clause == ClauseType.ORDERBY) {
            NodeList<OrderItem> orderings = root.getOrderBy();
            for (int i = 0; i < orderings.size(); i++) {
                OrderItem order = orderings.get(i);
                Expression expr = order.getExpression();
                Expression newExpr = Expressions.replace(expr, null, matcher);
                // OrderItem is rebuilt rather than changed, carrying over direction, null ordering
                // and collation.
                if (newExpr != expr) {
                    orderings.set(i, new OrderItem(newExpr, order.isDescending(), order.getNullOrder(), order.getCollation()));
                }
            }
            root.setOrderBy(orderings);
        }
        if (clause == ClauseType.HAVING) {
            // replace the having expressions which match a select list item
            Expression expr = Expressions.replace(root.getHaving(), null, matcher);
            // The cast assumes the rewritten having expression is still a Condition.
            root.setHaving((Condition)expr);
        }
    }

    /**
     * The ColumnMatcher finds the select list item that matches an expression
     * used in the group by, order by or having clause.
     */
    class ColumnMatcher implements ExpressionMatcher {
        /** the visible select list items */
        private NodeList<SelectColumn> selectList;
        /** the formatted sql of the select list items, null if not available */
        private ArrayList<String> selectNames;
        /** the replacements of the matched expressions */
        private HashMap<Expression, Expression> replacements;
        
        /** the sql formatter */
        private SqlFormatter sqlFormatter;

        /** Creates a new ColumnMatcher object */
        public ColumnMatcher() {
            // On failure sqlFormatter stays null, so matches() always returns false and every
            // select name is null.
            try {
                sqlFormatter = SqlFormatter.getInstance();
            } catch (Exception e) {
                // without a formatter nothing is matched
            }
        }

        /**
         * Called once per query; it resets the names and the replacement map left over from any
         * earlier query.
         */
        public void prepareSelectList(NodeList<SelectColumn> selectList) {
            this.selectList = selectList;
            selectNames = new ArrayList<String>();
            replacements = new HashMap<Expression, Expression>();
            for (SelectColumn c : selectList) {
                boolean physicalColumn = false;
                try {
                    // Function calls are compared by their own SQL and aliases by the SQL of the
                    // aliased expression, so a clause using a + b matches the item a + b AS x.
                    if (sqlFormatter != null && c instanceof FunctionCall) {
                        selectNames.add(sqlFormatter.format(c));
                        physicalColumn = true;
                    } else if (sqlFormatter != null && c instanceof AliasColumn) {
                        AliasColumn alias = (AliasColumn)c;
                        selectNames.add(sqlFormatter.format(alias.getExpression()));
                        physicalColumn = true;
                    }
                } catch (Exception e) {
                    // ignore, the column can not be formatted
                }
                // Exactly one entry is added per column. It is null when the column is neither
                // kind or cannot be formatted, which keeps selectNames index-aligned with
                // selectList.
                if (!physicalColumn) {
                    selectNames.add(null);
                }
            }
        }

        /** {@inheritDoc} */
        @Override
        public boolean matches(Expression column1, Expression column2) {
            if (sqlFormatter == null) {
                // sql formatter not available
                return false;
            }
            SelectColumn replacement = null;
            String column1Name;

            if (column1 instanceof NullSafeEquals) {
                replacement = findNullSafeMatch((NullSafeEquals)column1);
            } else if (column1 instanceof Comparison) {
                Comparison comp = (Comparison)column1;
                Operator compOp = comp.getOperator();
                if (compOp == Operator.DISTINCT_FROM || compOp == Operator.NOT_DISTINCT_FROM) {
                    replacement = findDistinctMatch(comp);
                }
            } else if (column1 instanceof FunctionCall || column1 instanceof ComputedExpression) {
                try {
                    column1Name = sqlFormatter.format(column1);
                } catch (Exception e) {
                    // column1 is not supported by the formatter, return no match
                    return false;
                }
                // see if the column is found on the select list
                for (int i = 0; i < selectList.size(); i++) {
                    String selectName = selectNames.get(i);
                    if (!Settings.isEmpty(selectName) && column1Name.equals(selectName)) {
                        replacement = selectList.get(i);
                        break;
                    }
                }
            } else if (column1 instanceof ColumnReference) {
                // find the corresponding column reference
                ColumnReference m1 = (ColumnReference)column1;
                for (int i = 0; i < selectList.size(); i++) {
                    SelectColumn column = selectList.get(i);
                    if (column instanceof ColumnReference) {
                        // An unqualified reference matches a select column of that name from any
                        // table. A qualified one needs the select column to carry a table of the
                        // same name, compared ignoring case. Column names compare case-sensitively
                        // and the first hit wins, so ORDER BY t.name matches t.name but not a bare
                        // name.
                        if ((m1.getTable() == null || column.getTable() != null
                            && Settings.equalsIgnoreCase(m1.getTable().getName(), column.getTable().getName()))
                            && column.getName().equals(m1.getName())) {
                            replacement = column;
                            break;
                        }
                    }
                }
            }
            if (replacement != null) {
                // Replace the matched expression by a reference to the select list item
                replacements.put(column1, new ColumnReference(replacement.getLabel()));
                return true;
            }
            return false;
        }

        /**
         * Find a NullSafeEquals item on the select list which matches the given
         * DISTINCT FROM comparison. When found, the item is returned. Otherwise,
         * null is returned.
         */
        private SelectColumn findDistinctMatch(Comparison expr) {
            Operator op = expr.getOperator();
            Expression col1 = expr.getLeft();
            Expression col2 = expr.getRight();
            for (int i = 0; i < selectList.size(); i++) {
                SelectColumn column = selectList.get(i);
                if (column instanceof NullSafeEquals) {
                    NullSafeEquals select = (NullSafeEquals)column;
                    // IS DISTINCT FROM pairs with a negated null-safe equals and IS NOT DISTINCT
                    // FROM with a plain one. Operands compare left to left and right to right, so
                    // swapped operands do not match.
                    if (select.isNegated() && op == Operator.DISTINCT_FROM || !select.isNegated() && op == Operator.NOT_DISTINCT_FROM) {
                        // verify the sub-expressions
                        if (sameSql(col1, select.getLeft()) && sameSql(col2, select.getRight())) {
                            return column;
                        }
                    }
                }
            }
            return null;
        }
        
        /**
         * Find a NullSafeEquals item on the select list which matches the given
         * expression. When found, the item is returned. Otherwise, null is
         * returned.
         */
        private SelectColumn findNullSafeMatch(NullSafeEquals expr) {
            Expression col1 = expr.getLeft();
            Expression col2 = expr.getRight();
            boolean not = expr.isNegated();
            for (int i = 0; i < selectList.size(); i++) {
                SelectColumn column = selectList.get(i);
                if (column instanceof NullSafeEquals) {
                    NullSafeEquals select = (NullSafeEquals)column;
                    // The negation of the clause expression and of the select item must agree.
                    if (select.isNegated() && not || !select.isNegated() && !not) {
                        // verify the sub-expressions
                        if (sameSql(col1, select.getLeft()) && sameSql(col2, select.getRight())) {
                            return column;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Both sides must format; a formatting failure on either side counts as different.
         */
        private boolean sameSql(Expression e1, Expression e2) {
            String sql1;
            try {
                sql1 = sqlFormatter.format(e1);
            } catch (Exception e) {
                // column is not supported by the formatter, return no match
                return false;
            }
            String sql2;
            try {
                sql2 = sqlFormatter.format(e2);
            } catch (Exception e) {
                // column is not supported by the formatter, return no match
                return false;
            }
            return sql1.equals(sql2);
        }

        /** {@inheritDoc} */
        @Override
        public Expression replace(Expression expression, Expression base) {
            Expression replacement = replacements.get(expression);
            if (replacement != null) {
                // A matched comparison must stay a predicate, so it becomes an IS comparison on
                // the referenced item instead of the bare reference.
                if (expression instanceof Comparison) {
                    // a comparison is replaced by an IS comparison of the
                    // select list item
                    return new Comparison(replacement, Operator.IS, "PREDICT TRUE",
                            DataType.booleanType());
                }
                return replacement;
            }
            return expression;
        }
    }
}
