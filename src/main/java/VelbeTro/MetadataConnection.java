package VelbeTro;

/**
 * Connection used to read metadata and to execute statements.
 * */

public interface MetadataConnection {

    /**
     * Makes a copy of this connection.
     * 
     * @return New instance of an interfaced Java connection
     * @throws Exception
     *             On copy error
     * */

    public abstract MetadataConnection copy() throws Exception ;


    /**
     * @return <i>true</i> if the connection is open and <i>false</i> otherwise.
     * @throws Exception
     *             On error checking the connection
     * */

    public abstract boolean isConnected() throws Exception ;


    /**
     * Gets the catalogs.
     * 
     * @return Catalogs in the database.
     * @throws Exception
     *             on error.
     */

    public abstract CatalogInfo[] getCatalogNames()
            throws Exception ;


    /**
     * Gets the schemas for a catalog.
     * 
     * @param catalog
     *            The catalog that is desired.
     * @return The schemas.
     * @throws Exception
     *             on error.
     */

    public abstract SchemaInfo[] getSchemas( String catalog )
            throws Exception ;


    /**
     * Gets the tables for a catalog and schema.
     * 
     * @param catalogName
     *            The catalog that is desired.
     * @param schemaName
     *            The schema that is desired.
     * @param tableNamePattern
     *            The table name pattern desired.
     * @param types
     *            Table types to retrieve
     * @return The tables.
     * @throws Exception
     *             on error.
     */

    public abstract TableInfo[] getTables( String catalogName,
            String schemaName, String tableNamePattern, String[] types )
                    throws Exception ;


    /**
     * Gets the columns for a catalog, schema, and table name.
     * 
     * @param catalogName
     *            The catalog that is desired.
     * @param schemaName
     *            The schema that is desired.
     * @param tableName
     *            The table name that is desired.
     * @param columnNamePattern
     *            Column name pattern to use
     * @return The columns.
     * @throws Exception
     *             on error.
     */

    public abstract ColumnInfo[] getColumns( String catalogName,
            String schemaName, String tableName, String columnNamePattern )
                    throws Exception ;


    /**
     * Gets the stored procedures in the database.
     * 
     * @param catalog
     *            The catalog name to query on
     * @param schema
     *            The database name to query on
     * @param procedureNamePattern
     *            The procedures to get info on
     * @return An array of information for the procedures in the database that
     *         match the name pattern.
     * @throws Exception
     *             on error.
     */

    public abstract ProcedureInfo[] getProcedures( String catalog,
            String schema, String procedureNamePattern )
                    throws Exception ;


    /**
     * Gets the indexes for the table.
     * 
     * @param catalog
     *            The catalog name
     * @param schema
     *            The schema name
     * @param table
     *            The name of the table to get indexes for
     * @param unique
     *            Indicator to get unique only indices
     * @return The indexes in a table.
     * @throws Exception
     *             on error.
     */

    public abstract IndexInfo[] getIndexInfo( String catalog,
            String schema, String table, int unique )
                    throws Exception ;


    /**
     * Gets the primary keys.
     * 
     * @param catalog
     *            The catalog name
     * @param schema
     *            The schema name
     * @param table
     *            The table name
     * @return Primary key information
     * @throws Exception
     *             on error.
     */

    public abstract PrimaryKeyInfo[] getPrimaryKeys( String catalog,
            String schema, String table )
                    throws Exception ;


    /**
     * Gets the foreign keys.
     * 
     * @param catalog
     *            The catalog name
     * @param schema
     *            The schema name
     * @param table
     *            The table name
     * @return foreign key information
     * @throws Exception
     *             on error.
     */

    public abstract ImportedKey[] getForeignKeys( String catalog,
            String schema, String table )
                    throws Exception ;


    /**
     * Gets the exported keys using the table's primary key.
     * 
     * @param c
     *            The catalog name
     * @param s
     *            The schema name
     * @param t
     *            The table name
     * @return the keys exported by the primary key
     * @throws Exception
     *             on error.
     */

    public abstract ExportedKey[] getExportedKeys( String c,
            String s, String t ) throws Exception ;


    /**
     * Gets the imported keys.
     * 
     * @param c
     *            The catalog name
     * @param s
     *            The schema name
     * @param t
     *            The table name
     * @return the keys imported by the primary key
     * @throws Exception
     *             on error.
     */

    public abstract ImportedKey[] getImportedKeys( String c,
            String s, String t ) throws Exception ;


    /**
     * Gets the cross reference.
     * 
     * @param primaryCatalog
     *            The catalog name for the primary key
     * @param primarySchema
     *            The schema name for the primary key
     * @param primaryTable
     *            The table name for the primary key
     * @return the keys cross referenced
     * @throws Exception
     *             on error.
     */

    public abstract ExportedKey[] getCrossReference(
            String primaryCatalog, String primarySchema, String primaryTable )
                    throws Exception ;


    /**
     * Creates a statement.
     * 
     * @param o
     *            The query-related parameters
     * @return The new statement
     * @throws Exception
     *             on problems with creation
     */

    public abstract StatementHandle createStatement( StatementOptions o )
            throws Exception ;


    /**
     * Fetch the result of an execute call (if any.)
     * 
     * @param s
     *            The statement to get the results from
     * @return The result of the execute statement
     * @throws Exception
     *             on error.
     */

    public abstract ResultData fetchResult( StatementHandle s )
            throws Exception ;


    /**
     * Executes the command.
     * 
     * @param s
     *            The statement information for the execution
     * @param p
     *            Parameters to embed
     * @param fetchSize
     *            Optional size of the fetch columns
     * @return The result of the execution
     * @throws Exception
     *             on error.
     */

    public abstract ExecutionResult execute( StatementHandle s, ParameterSet p,
            int fetchSize ) throws Exception ;


    /**
     * Closes the database.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void closeConnection()
            throws Exception ;


    /**
     * Begins a transaction.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void beginTransaction()
            throws Exception ;


    /**
     * Commits a transaction.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void commit()
            throws Exception ;


    /**
     * Rolls back a transaction.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void rollback()
            throws Exception ;


    /**
     * Sets the auto commit.
     * 
     * @param n
     *            The new flag
     * @throws Exception
     *             on error.
     */

    public abstract void setAutoCommit( boolean n )
            throws Exception ;


    /**
     * Starts the batch.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void startBatch()
            throws Exception ;


    /**
     * Executes the batch.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void executeBatch()
            throws Exception ;


    /**
     * Clears the batch.
     * 
     * @throws Exception
     *             on error.
     */

    public abstract void clearBatch()
            throws Exception ;


    /**
     * Sets the transaction isolation level.
     * 
     * @param n
     *            The isolation level
     * @throws Exception
     *             on error.
     */

    public abstract void setTransactionIsolation( int n )
            throws Exception ;


    /**
     * Closes a statement.
     * 
     * @param s
     *            The statement to close
     * @throws Exception
     *             on error.
     */

    public abstract void closeStatement( StatementHandle s )
            throws Exception ;

}
