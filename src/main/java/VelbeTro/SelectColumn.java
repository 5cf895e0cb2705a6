package VelbeTro;

/**
 * An item of a select list: an expression, or an expression under an alias.
 */
abstract class SelectColumn {

    /** the alias, null when there is none */
    String alias;
    /** false for an item the user did not write (e.g. added for ORDER BY) */
    boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    /** @return the table of a column, null for any other item */
    public TableInfo getTable() {
        return null;
    }

    /** @return the name of the column or function; the alias of any other item */
    public String getName() {
        return alias;
    }

    /** @return the name the item is known by in the result: its alias, a column's name, or else its SQL text */
    public String getLabel() {
        if (alias != null) {
            return alias;
        }
        if (this instanceof ColumnReference) {
            return getName();
        }
        SelectColumn item = this instanceof AliasColumn ? ((AliasColumn)this).getExpression() : this;
        try {
            return SqlFormatter.getInstance().format(item);
        } catch (SqlError e) {
            // an item that can not be written keeps its name
            return getName();
        }
    }
}
