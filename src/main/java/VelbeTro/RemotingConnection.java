/*
 * Serves catalog metadata, statement execution, transactions and batching over one JDBC
 * connection, opened at construction. Every catalog method reads a DatabaseMetaData result set
 * through readRows, which maps each row with a lambda, closes the set, and returns a list that the
 * method turns into an array. Foreign key lookups go through readKeys, which is built on readRows.
 * Statement handles wrap prepared statements, and execute either runs one or, between startBatch
 * and executeBatch or clearBatch, queues it in the batch set. beginTransaction shares
 * restoreAutoCommit with commit and rollback, so a transaction leaves auto commit as it found it.
 */
package VelbeTro;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A connection to a MySQL server over JDBC: loads the driver class and connects
 * to jdbc:mariadb://Server:Port/Database as User with Password.
 */
public class RemotingConnection implements MetadataConnection {
    private final ConnectionProperties props;
    private final String driverName;
    private final String connectionString;
    private final Connection connection;

    /** The statements holding batched executions, while a batch is started. */
    private Set<StatementHandle> batch;

    /** Whether commit or rollback turns auto commit back on. */
    private boolean restoreAutoCommit;

    public RemotingConnection(ConnectionProperties props, String driverName, String connectionString) throws Exception {
        this.props = props;
        this.driverName = driverName;
        this.connectionString = connectionString;
        // Loading the class runs its static initializer, which for a JDBC driver registers it with
        // DriverManager; a missing class throws here, before any connecting.
        Class.forName(driverName);
        // Server, Port and Database are joined in that order, with a colon and a slash between
        // them.
        String url = "jdbc:mariadb://" + props.get("Server") + ":" + props.get("Port") + "/" + props.get("Database");
        connection = DriverManager.getConnection(url, props.get("User"), props.get("Password"));
    }

    @Override
    public MetadataConnection copy() throws Exception {
        // Opens a second, independent connection with the same settings; the new object starts
        // with no transaction or batch state.
        return new RemotingConnection(props, driverName, connectionString);
    }

    @Override
    public boolean isConnected() throws Exception {
        return !connection.isClosed();
    }

    @Override
    public CatalogInfo[] getCatalogNames() throws Exception {
        // Only the catalog column is read; the schema is left null.
        return readRows(metaData().getCatalogs(), rs -> new CatalogInfo(rs.getString("TABLE_CAT"), null))
                .toArray(new CatalogInfo[0]);
    }

    @Override
    public SchemaInfo[] getSchemas(String catalog) throws Exception {
        return readRows(metaData().getSchemas(catalog, null),
                rs -> new SchemaInfo(rs.getString("TABLE_CATALOG"), rs.getString("TABLE_SCHEM")))
                .toArray(new SchemaInfo[0]);
    }

    @Override
    public TableInfo[] getTables(String catalogName, String schemaName, String tableNamePattern, String[] types)
            throws Exception {
        return readRows(metaData().getTables(catalogName, schemaName, tableNamePattern, types),
                rs -> new TableInfo(rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"),
                        rs.getString("TABLE_TYPE"))).toArray(new TableInfo[0]);
    }

    /**
     * The columns, flagged as primary key, foreign key and unique (the only
     * column of a unique index) from the table's keys and indexes.
     */
    @Override
    public ColumnInfo[] getColumns(String catalogName, String schemaName, String tableName, String columnNamePattern)
            throws Exception {
        // Each lookup below runs its own metadata query and closes it before the column query
        // starts.
        Set<String> primary = new HashSet<String>();
        for (PrimaryKeyInfo key : getPrimaryKeys(catalogName, schemaName, tableName))
            primary.add(key.getColumnName());
        Set<String> foreign = new HashSet<String>();
        for (ImportedKey key : getImportedKeys(catalogName, schemaName, tableName))
            foreign.add(key.getForeignColumn());
        // the rows come in position order, so an index's second column clears its first
        Map<String, String> uniqueIndexes = new HashMap<String, String>();
        // Passing 1 asks for unique indexes only. An index u on (a, b) first maps u to a at
        // position 1, then to null at position 2, so neither column is flagged; a one-column index
        // on c keeps c.
        for (IndexInfo index : getIndexInfo(catalogName, schemaName, tableName, 1))
            uniqueIndexes.put(index.getName(), index.getPosition() == 1 ? index.getColumnName() : null);
        // The set may hold null from multi-column indexes; column names are never null, so that
        // entry matches nothing.
        Set<String> unique = new HashSet<String>(uniqueIndexes.values());
        return readRows(metaData().getColumns(catalogName, schemaName, tableName, columnNamePattern), rs -> {
            String name = rs.getString("COLUMN_NAME");
            // Only columnNullable counts as nullable, so columnNullableUnknown is reported as not
            // nullable. The three false flags and the trailing null are fixed values.
            return new ColumnInfo(rs.getInt("ORDINAL_POSITION"), rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"),
                    rs.getString("TABLE_NAME"), name, rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"),
                    rs.getInt("DECIMAL_DIGITS"), rs.getInt("NUM_PREC_RADIX"), primary.contains(name),
                    foreign.contains(name), unique.contains(name),
                    rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable, false, false, false,
                    rs.getString("REMARKS"), rs.getString("COLUMN_DEF"), null);
        }).toArray(new ColumnInfo[0]);
    }

    @Override
    public ProcedureInfo[] getProcedures(String catalog, String schema, String procedureNamePattern) throws Exception {
        return readRows(metaData().getProcedures(catalog, schema, procedureNamePattern),
                rs -> new ProcedureInfo(rs.getString("PROCEDURE_CAT"), rs.getString("PROCEDURE_SCHEM"),
                        rs.getString("PROCEDURE_NAME"))).toArray(new ProcedureInfo[0]);
    }

    /**
     * @param unique
     *            non-zero for the unique indexes only
     */
    @Override
    public IndexInfo[] getIndexInfo(String catalog, String schema, String table, int unique) throws Exception {
        // approximate is false, so accurate statistics are requested. NON_UNIQUE is inverted into
        // a unique flag.
        return readRows(metaData().getIndexInfo(catalog, schema, table, unique != 0, false),
                rs -> new IndexInfo(rs.getString("TABLE_NAME"), rs.getString("INDEX_NAME"), rs.getString("COLUMN_NAME"),
                        rs.getInt("ORDINAL_POSITION"), !rs.getBoolean("NON_UNIQUE"))).toArray(new IndexInfo[0]);
    }

    @Override
    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
        return readRows(metaData().getPrimaryKeys(catalog, schema, table),
                rs -> new PrimaryKeyInfo(rs.getString("TABLE_NAME"), rs.getString("COLUMN_NAME"), rs.getInt("KEY_SEQ"),
                        rs.getString("PK_NAME"))).toArray(new PrimaryKeyInfo[0]);
    }

    @Override
    public ImportedKey[] getForeignKeys(String catalog, String schema, String table) throws Exception {
        // The foreign keys reported are the keys that this table imports.
        return getImportedKeys(catalog, schema, table);
    }

    @Override
    public ExportedKey[] getExportedKeys(String c, String s, String t) throws Exception {
        return readKeys(metaData().getExportedKeys(c, s, t), ExportedKey::new).toArray(new ExportedKey[0]);
    }

    @Override
    public ImportedKey[] getImportedKeys(String c, String s, String t) throws Exception {
        return readKeys(metaData().getImportedKeys(c, s, t), ImportedKey::new).toArray(new ImportedKey[0]);
    }

    /**
     * The foreign keys of any table that refer to the primary table.
     */
    @Override
    public ExportedKey[] getCrossReference(String primaryCatalog, String primarySchema, String primaryTable)
            throws Exception {
        // Null foreign catalog, schema and table match every referring table.
        return readKeys(metaData().getCrossReference(primaryCatalog, primarySchema, primaryTable, null, null, null),
                ExportedKey::new).toArray(new ExportedKey[0]);
    }

    @Override
    public StatementHandle createStatement(StatementOptions o) throws Exception {
        // Every statement is prepared, even one without parameters; the handle holds it until
        // closeStatement.
        return new StatementHandle(connection.prepareStatement(o.getSql()));
    }

    /**
     * @return the rows of the last execution, or null when it gave none.
     */
    @Override
    public ResultData fetchResult(StatementHandle s) throws Exception {
        // getResultSet gives null after an update count, and callers then get null too.
        ResultSet rs = s.statement.getResultSet();
        if (rs == null)
            return null;
        ResultSetMetaData md = rs.getMetaData();
        ColumnInfo[] columns = new ColumnInfo[md.getColumnCount()];
        for (int i = 0; i < columns.length; i++)
            columns[i] = new ColumnInfo(md.getColumnLabel(i + 1), md.getColumnType(i + 1), md.getPrecision(i + 1));
        // All rows are read into memory, and the result set is closed before returning.
        return new ResultData(columns, readRows(rs, row -> {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < values.length; i++)
                values[i] = row.getObject(i + 1);
            return values;
        }));
    }

    /**
     * Runs the statement with the parameters, or adds it to the batch once
     * one is started.
     */
    @Override
    public ExecutionResult execute(StatementHandle s, ParameterSet p, int fetchSize) throws Exception {
        PreparedStatement statement = s.statement;
        // Without parameters, the values bound by an earlier call stay in place.
        if (p != null) {
            Object[] values = p.getValues();
            for (int i = 0; i < values.length; i++)
                statement.setObject(i + 1, values[i]);
        }
        // In a batch, the bound values are queued and not run, and the result reports no rows with
        // count -1. The set holds each handle once, so a statement queued three times has its
        // whole batch run once.
        if (batch != null) {
            statement.addBatch();
            batch.add(s);
            return new ExecutionResult(false, -1);
        }
        // Zero or a negative size keeps the driver's fetch size.
        if (fetchSize > 0)
            statement.setFetchSize(fetchSize);
        boolean hasResult = statement.execute();
        // The count is -1 when the execution produced a result set.
        return new ExecutionResult(hasResult, hasResult ? -1 : statement.getUpdateCount());
    }

    @Override
    public void closeConnection() throws Exception {
        connection.close();
    }

    /**
     * Turns auto commit off until the commit or the rollback.
     */
    @Override
    public void beginTransaction() throws Exception {
        // Records whether auto commit was on, so that endTransaction can restore it.
        restoreAutoCommit = connection.getAutoCommit();
        connection.setAutoCommit(false);
    }

    @Override
    public void commit() throws Exception {
        connection.commit();
        // Runs only after a successful commit; if commit throws, auto commit stays off.
        endTransaction();
    }

    @Override
    public void rollback() throws Exception {
        connection.rollback();
        endTransaction();
    }

    private void endTransaction() throws SQLException {
        // Turns auto commit on only if the transaction found it on. Clearing the flag keeps a
        // later commit without beginTransaction from changing it.
        if (restoreAutoCommit)
            connection.setAutoCommit(true);
        restoreAutoCommit = false;
    }

    @Override
    public void setAutoCommit(boolean n) throws Exception {
        connection.setAutoCommit(n);
    }

    @Override
    public void startBatch() throws Exception {
        // From here on, execute queues instead of running.
        batch = new LinkedHashSet<StatementHandle>();
    }

    /**
     * Runs the batched executions and ends the batch.
     */
    @Override
    public void executeBatch() throws Exception {
        endBatch(true);
    }

    /**
     * Drops the batched executions and ends the batch.
     */
    @Override
    public void clearBatch() throws Exception {
        endBatch(false);
    }

    private void endBatch(boolean run) throws SQLException {
        Set<StatementHandle> handles = batch;
        // The field is cleared first, so the batch ends even when a statement throws. The handles
        // after a failing one are then neither run nor cleared.
        batch = null;
        // No batch was started, so there is nothing to run or clear.
        if (handles == null)
            return;
        for (StatementHandle handle : handles) {
            // The update counts from executeBatch are not kept.
            if (run)
                handle.statement.executeBatch();
            else
                handle.statement.clearBatch();
        }
    }

    @Override
    public void setTransactionIsolation(int n) throws Exception {
        connection.setTransactionIsolation(n);
    }

    @Override
    public void closeStatement(StatementHandle s) throws Exception {
        s.statement.close();
    }

    private DatabaseMetaData metaData() throws SQLException {
        // Fetched from the connection on each call.
        return connection.getMetaData();
    }

    /**
     * A custom interface because the mapping may throw SQLException, which the java.util.function
     * types do not allow.
     */
    private interface RowReader<T> {
        T read(ResultSet rs) throws SQLException;
    }

    private interface KeyFactory<T> {
        T create(String primaryTable, String primaryColumn, String foreignTable, String foreignColumn, int sequence,
                String name);
    }

    /**
     * Reads and closes the result set.
     */
    private static <T> List<T> readRows(ResultSet rs, RowReader<T> reader) throws SQLException {
        // try-with-resources closes the set even when the reader throws.
        try (ResultSet rows = rs) {
            List<T> list = new ArrayList<T>();
            while (rows.next())
                list.add(reader.read(rows));
            return list;
        }
    }

    private static <T> List<T> readKeys(ResultSet rs, KeyFactory<T> factory) throws SQLException {
        // Reads the standard key columns and passes them in the factory's order: primary table,
        // primary column, foreign table, foreign column, sequence, then foreign key name.
        return readRows(rs, row -> factory.create(row.getString("PKTABLE_NAME"), row.getString("PKCOLUMN_NAME"),
                row.getString("FKTABLE_NAME"), row.getString("FKCOLUMN_NAME"), row.getInt("KEY_SEQ"),
                row.getString("FK_NAME")));
    }
}
