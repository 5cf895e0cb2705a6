package VelbeTro;

/**
 * A column of a table, or a reference to a select list item by its label.
 */
final class ColumnReference extends Expression {

    /** the table, null for a reference by name alone */
    private final TableInfo table;
    private final String name;

    public ColumnReference(String name) {
        this(null, name);
    }

    public ColumnReference(TableInfo table, String name) {
        this.table = table;
        this.name = name;
    }

    @Override
    public TableInfo getTable() {
        return table;
    }

    @Override
    public String getName() {
        return name;
    }
}
