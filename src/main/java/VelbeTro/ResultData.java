/*
 * Pairs a result's column descriptions with its rows, each an Object array; the list is stored as
 * given, so getRows exposes the caller's list itself.
 */
package VelbeTro;

import java.util.List;

/**
 * The rows of a result and their columns.
 * */

public class ResultData {

    private final ColumnInfo[] columns ;

    private final List<Object[]> rows ;

    public ResultData( ColumnInfo[] columns, List<Object[]> rows ) {
        this.columns = columns ;
        this.rows = rows ;
    }

    public ColumnInfo[] getColumns() {
        return columns ;
    }

    public List<Object[]> getRows() {
        return rows ;
    }
}
