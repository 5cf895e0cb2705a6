/*
 * Exercises the MySQL-backed MetadataConnection against a live server reached through the MariaDB
 * JDBC driver. The connection string comes from the velbetro.mysql system property, or a local
 * default when it is unset. open gives each test a fresh connection and close ends it, so tests
 * share no session state. They do share the database, so each test drops and recreates its own
 * tables first. The run and count helpers wrap the create, execute, fetch and close statement
 * sequence the API requires.
 */
package VelbeTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MySqlConnectionTest {
    static final String CS = System.getProperty("velbetro.mysql", "Server=127.0.0.1;Port=3306;Database=velbetro_test;User=velbetro;Password=velbetro");
    static final String DRIVER = "org.mariadb.jdbc.Driver";
    /**
     * The catalog name is read back out of CS so the metadata calls use the same database as the
     * connection; with the default string it is velbetro_test.
     */
    static final String DB = new ConnectionProperties(CS).get("Database");
    MetadataConnection conn;

    @BeforeEach
    void open() throws Exception {
        conn = new MySqlConnectionFactory().connect(null, DRIVER, CS, null);
    }

    @AfterEach
    void close() throws Exception {
        // The guard skips closeConnection when the connection is already closed, so teardown does
        // not depend on how the test ended.
        if (conn.isConnected())
            conn.closeConnection();
    }

    /**
     * The statement is closed before returning, so callers can only inspect the ExecutionResult;
     * rows must be fetched before closing, as count does.
     */
    private static ExecutionResult run(MetadataConnection c, String sql, Object... values) throws Exception {
        StatementHandle s = c.createStatement(new StatementOptions(sql));
        ExecutionResult result = c.execute(s, new ParameterSet(values), 0);
        c.closeStatement(s);
        return result;
    }

    private static long count(MetadataConnection c, String table) throws Exception {
        StatementHandle s = c.createStatement(new StatementOptions("SELECT COUNT(*) FROM " + table));
        c.execute(s, null, 0);
        // The single cell is read as a Number, so the count works whatever numeric class the
        // driver returns for COUNT(*).
        long n = ((Number) c.fetchResult(s).getRows().get(0)[0]).longValue();
        c.closeStatement(s);
        return n;
    }

    @Test
    void connectChecksDriverAndConnectionString() throws Exception {
        assertTrue(conn.isConnected());
        MySqlConnectionFactory factory = new MySqlConnectionFactory();
        // An empty driver and a null connection string fail with SqlError, while an unknown driver
        // class surfaces as ClassNotFoundException.
        assertEquals("The driver can't be empty.", assertThrows(SqlError.class, () -> factory.connect(null, "", CS, null)).getMessage());
        assertEquals("The connection string can't be empty.", assertThrows(SqlError.class, () -> factory.connect(null, DRIVER, null, null)).getMessage());
        assertThrows(ClassNotFoundException.class, () -> factory.connect(null, "org.example.NoDriver", CS, null));
    }

    @Test
    void statementsExecuteAndFetch() throws Exception {
        // Dropping first lets the test run again after a failed run left the table behind.
        run(conn, "DROP TABLE IF EXISTS st_items");
        ExecutionResult ddl = run(conn, "CREATE TABLE st_items (id INT PRIMARY KEY, name VARCHAR(20))");
        // DDL yields no result set and an update count of 0.
        assertFalse(ddl.hasResult());
        assertEquals(0, ddl.getUpdateCount());
        // One statement inserts two rows, the second with a null name, so the count is 2; the
        // UPDATE then fills that null.
        assertEquals(2, run(conn, "INSERT INTO st_items VALUES (?, ?), (?, ?)", 1, "one", 2, null).getUpdateCount());
        assertEquals(1, run(conn, "UPDATE st_items SET name = ? WHERE id = ?", "two", 2).getUpdateCount());

        StatementHandle s = conn.createStatement(new StatementOptions("SELECT id, name AS label FROM st_items WHERE id >= ? ORDER BY id"));
        ExecutionResult result = conn.execute(s, new ParameterSet(1), 10);
        assertTrue(result.hasResult());
        // A SELECT reports a result set and an update count of -1, the JDBC value for no count.
        assertEquals(-1, result.getUpdateCount());
        ResultData data = conn.fetchResult(s);
        // Column metadata carries the alias label rather than the underlying name, and VARCHAR(20)
        // reports size 20.
        assertEquals("label", data.getColumns()[1].getColumnName());
        assertEquals(Types.INTEGER, data.getColumns()[0].getDataType());
        assertEquals(Types.VARCHAR, data.getColumns()[1].getDataType());
        assertEquals(20, data.getColumns()[1].getColumnSize());
        assertEquals(2, data.getRows().size());
        assertArrayEquals(new Object[] { 2, "two" }, data.getRows().get(1));
        conn.closeStatement(s);
        // After closeStatement the handle cannot be executed again.
        assertThrows(SQLException.class, () -> conn.execute(s, null, 0));

        StatementHandle delete = conn.createStatement(new StatementOptions("DELETE FROM st_items"));
        conn.execute(delete, null, 0);
        // A statement without a result set gives null from fetchResult, not empty ResultData.
        assertNull(conn.fetchResult(delete));
    }

    @Test
    void metadataDescribesTablesKeysIndexesAndProcedures() throws Exception {
        run(conn, "DROP PROCEDURE IF EXISTS md_count");
        run(conn, "DROP TABLE IF EXISTS md_line, md_order");
        // Both tables use InnoDB because the foreign key and key metadata checked below need an
        // engine that keeps foreign keys.
        run(conn, "CREATE TABLE md_order (id INT PRIMARY KEY, code VARCHAR(10) NOT NULL UNIQUE, note VARCHAR(50)) ENGINE=InnoDB");
        run(conn, "CREATE TABLE md_line (order_id INT, line INT, qty DECIMAL(8,2), PRIMARY KEY (order_id, line), INDEX md_qty (qty),"
                + " CONSTRAINT fk_order FOREIGN KEY (order_id) REFERENCES md_order (id)) ENGINE=InnoDB");
        run(conn, "CREATE PROCEDURE md_count() SELECT COUNT(*) FROM md_order");

        assertTrue(Arrays.stream(conn.getCatalogNames()).anyMatch(c -> c.getName().equals(DB)));
        // MySQL exposes databases as catalogs, so the test database is a catalog name and has no
        // schemas.
        assertEquals(0, conn.getSchemas(DB).length, "databases are catalogs, with no schemas");
        // The backslash makes the underscore literal in the LIKE-style pattern, so only names
        // starting md_ match.
        TableInfo[] tables = conn.getTables(DB, null, "md\\_%", new String[] { "TABLE" });
        assertEquals(List.of("md_line", "md_order"), Arrays.stream(tables).map(TableInfo::getName).sorted().toList());
        assertEquals("TABLE", tables[0].getType());
        assertEquals(DB, tables[0].getCatalog());

        // Columns come back in definition order: id, code, note. The primary key id is not
        // nullable, and code's NOT NULL UNIQUE shows as unique but not primary.
        ColumnInfo[] order = conn.getColumns(DB, null, "md_order", "%");
        assertEquals(3, order.length);
        assertEquals(Types.INTEGER, order[0].getDataType());
        assertTrue(order[0].isPrimaryKey());
        assertFalse(order[0].isNullable());
        assertEquals(10, order[1].getColumnSize());
        assertTrue(order[1].isUnique());
        assertFalse(order[1].isPrimaryKey() || order[1].isNullable());
        assertTrue(order[2].isNullable());
        assertFalse(order[2].isUnique());
        ColumnInfo[] line = conn.getColumns(DB, null, "md_line", "%");
        // order_id is in the composite key and is the foreign key column, yet it is not unique
        // alone because the key spans two columns.
        assertTrue(line[0].isPrimaryKey() && line[0].isForeignKey());
        assertFalse(line[0].isUnique());
        assertFalse(line[1].isForeignKey());
        assertEquals(Types.DECIMAL, line[2].getDataType());
        assertEquals(2, line[2].getDecimalDigits());

        PrimaryKeyInfo[] keys = conn.getPrimaryKeys(DB, null, "md_line");
        // Primary key rows are ordered by column name as in JDBC, so line comes before order_id
        // while its key sequence is 2.
        assertEquals("line", keys[0].getColumnName());
        assertEquals(2, keys[0].getSequence());
        // With 0 the non-unique md_qty index is listed; with 1 only unique indexes come back.
        IndexInfo[] indexes = conn.getIndexInfo(DB, null, "md_line", 0);
        assertTrue(Arrays.stream(indexes).anyMatch(i -> i.getName().equals("md_qty") && !i.isUnique() && i.getColumnName().equals("qty")));
        assertTrue(Arrays.stream(conn.getIndexInfo(DB, null, "md_line", 1)).allMatch(IndexInfo::isUnique));

        // The one foreign key must read the same from both the referencing table md_line and the
        // referenced table md_order, through all four lookups.
        for (ImportedKey[] fks : new ImportedKey[][] { conn.getImportedKeys(DB, null, "md_line"), conn.getForeignKeys(DB, null, "md_line"),
                conn.getExportedKeys(DB, null, "md_order"), conn.getCrossReference(DB, null, "md_order") }) {
            assertEquals(1, fks.length);
            assertEquals(List.of("md_order", "id", "md_line", "order_id", "fk_order"),
                    List.of(fks[0].getPrimaryTable(), fks[0].getPrimaryColumn(), fks[0].getForeignTable(), fks[0].getForeignColumn(), fks[0].getName()));
        }
        ProcedureInfo[] procedures = conn.getProcedures(DB, null, "md\\_%");
        assertEquals(1, procedures.length);
        assertEquals("md_count", procedures[0].getName());
    }

    @Test
    void transactionsAndBatches() throws Exception {
        run(conn, "DROP TABLE IF EXISTS tx_items");
        run(conn, "CREATE TABLE tx_items (id INT) ENGINE=InnoDB");
        // The copy is a second session used to observe what conn has committed.
        MetadataConnection other = conn.copy();
        conn.beginTransaction();
        run(conn, "INSERT INTO tx_items VALUES (1)");
        conn.rollback();
        assertEquals(0, count(conn, "tx_items"));
        conn.beginTransaction();
        run(conn, "INSERT INTO tx_items VALUES (2)");
        // Before commit the other session sees no row; after commit it sees 1.
        assertEquals(0, count(other, "tx_items"));
        conn.commit();
        assertEquals(1, count(other, "tx_items"));
        // Outside beginTransaction each statement commits at once, so the copy sees the row
        // immediately.
        run(conn, "INSERT INTO tx_items VALUES (3)");
        assertEquals(2, count(other, "tx_items"));

        // With auto-commit off, the insert of 4 is rolled back and the count stays at 2.
        conn.setAutoCommit(false);
        run(conn, "INSERT INTO tx_items VALUES (4)");
        conn.rollback();
        conn.setAutoCommit(true);
        assertEquals(2, count(conn, "tx_items"));

        conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        StatementHandle s = conn.createStatement(new StatementOptions("SELECT @@tx_isolation"));
        conn.execute(s, null, 0);
        assertEquals("SERIALIZABLE", conn.fetchResult(s).getRows().get(0)[0]);

        StatementHandle insert = conn.createStatement(new StatementOptions("INSERT INTO tx_items VALUES (?)"));
        // In batch mode execute only queues the insert and returns -1; the copy still sees 2 rows
        // until executeBatch sends both, making 4.
        conn.startBatch();
        assertEquals(-1, conn.execute(insert, new ParameterSet(5), 0).getUpdateCount());
        conn.execute(insert, new ParameterSet(6), 0);
        assertEquals(2, count(other, "tx_items"));
        conn.executeBatch();
        assertEquals(4, count(other, "tx_items"));
        conn.startBatch();
        conn.execute(insert, new ParameterSet(7), 0);
        // clearBatch discards the queued 7; the DELETE run afterwards executes at once and reports
        // 1 row, leaving 3.
        conn.clearBatch();
        assertEquals(1, run(conn, "DELETE FROM tx_items WHERE id = 6").getUpdateCount());
        assertEquals(3, count(other, "tx_items"));

        // Closing the copy leaves the original open.
        other.closeConnection();
        assertFalse(other.isConnected());
        assertTrue(conn.isConnected());
    }
}
