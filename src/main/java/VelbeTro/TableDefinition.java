package VelbeTro;

import java.util.ArrayList;
import java.util.List;

// The columns that a metadata reader found, with their attributes.
public class TableDefinition {
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

    void add(ColumnInfo column) {
        columns.add(column);
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    // The attribute of the first column of that name, or null.
    public String getColumnAttribute(String column, String attribute) {
        for (ColumnInfo info : columns) {
            if (Settings.equalsIgnoreCase(info.name, column))
                return (String) info.otherAttributes.get(attribute);
        }
        return null;
    }
}
