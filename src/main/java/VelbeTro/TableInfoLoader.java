package VelbeTro;

final class TableInfoLoader {

    // The catalog's table or view of that name, or an empty one of that name
    // when there is none.
    public static TableInfo load(HttpConnection conn, String name, boolean includeViews) {
        for (TableInfo table : conn.getProperties().listTables(null, null, name, includeViews).getTables()) {
            if (Settings.equalsIgnoreCase(table.getName(), name))
                return table;
        }
        return new TableInfo(null, null, name, null);
    }
}
