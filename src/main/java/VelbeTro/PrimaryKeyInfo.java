package VelbeTro;

/**
 * One column of the primary key of a table.
 * */

public class PrimaryKeyInfo {

    private final String table, columnName, name ;

    private final int sequence ;

    public PrimaryKeyInfo( String table, String columnName, int sequence, String name ) {
        this.table = table ;
        this.columnName = columnName ;
        this.sequence = sequence ;
        this.name = name ;
    }

    public String getTable() {
        return table ;
    }

    public String getColumnName() {
        return columnName ;
    }

    /**
     * @return the column's position in the key, from 1.
     * */

    public int getSequence() {
        return sequence ;
    }

    public String getName() {
        return name ;
    }
}
