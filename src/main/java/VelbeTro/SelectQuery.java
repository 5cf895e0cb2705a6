package VelbeTro;

/**
 * A SELECT query: from, columns, where, group by, having, order by, limit and
 * offset.
 */
final class SelectQuery extends QueryExpression {

    /** the tables and derived tables, null without a FROM clause */
    private NodeList<QueryNode> from;
    private final NodeList<SelectColumn> columns = new NodeList<SelectColumn>();
    private Condition where;
    private NodeList<Expression> groupBy = new NodeList<Expression>();
    private String groupByOptions;
    private Condition having;
    private NodeList<OrderItem> orderBy = new NodeList<OrderItem>();
    /** the LIMIT and OFFSET values as written, null when absent */
    private String limit, offset;

    public SelectQuery(SymbolTable symTab) {
        super(symTab);
    }

    public NodeList<QueryNode> getFrom() {
        return from;
    }

    public void setFrom(NodeList<QueryNode> from) {
        this.from = from;
    }

    public NodeList<SelectColumn> getColumns() {
        return columns;
    }

    public Condition getWhere() {
        return where;
    }

    public void setWhere(Condition where) {
        this.where = where;
    }

    public NodeList<Expression> getGroupBy() {
        return groupBy;
    }

    public String getGroupByOptions() {
        return groupByOptions;
    }

    public void setGroupBy(NodeList<Expression> groupBy, String options) {
        this.groupBy = groupBy;
        this.groupByOptions = options;
    }

    public Condition getHaving() {
        return having;
    }

    public void setHaving(Condition having) {
        this.having = having;
    }

    public NodeList<OrderItem> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(NodeList<OrderItem> orderBy) {
        this.orderBy = orderBy;
    }

    /** Keeps the LIMIT and OFFSET values as written; null when absent. */
    public void setLimit(String limit, String offset) {
        this.limit = limit;
        this.offset = offset;
    }

    /** @return the LIMIT value, -1 when absent */
    public int getLimit() throws CatalogException {
        return toCount(limit);
    }

    /** @return the OFFSET value, -1 when absent */
    public int getOffset() throws CatalogException {
        return toCount(offset);
    }

    private static int toCount(String value) throws CatalogException {
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw CatalogErrors.create(393217, "Syntax error.");
        }
    }
}
