package VelbeTro;

/**
 * One column of an index of a table.
 * */

public class IndexInfo {

    private final String table, name, columnName ;

    private final int position ;

    private final boolean unique ;

    public IndexInfo( String table, String name, String columnName, int position, boolean unique ) {
        this.table = table ;
        this.name = name ;
        this.columnName = columnName ;
        this.position = position ;
        this.unique = unique ;
    }

    public String getTable() {
        return table ;
    }

    public String getName() {
        return name ;
    }

    public String getColumnName() {
        return columnName ;
    }

    /**
     * @return the column's position in the index, from 1.
     * */

    public int getPosition() {
        return position ;
    }

    public boolean isUnique() {
        return unique ;
    }
}
