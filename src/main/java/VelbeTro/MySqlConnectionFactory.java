package VelbeTro;

public class MySqlConnectionFactory implements ConnectionProvider {
    /**
     * Creates a new connection to the datasource.
     *
     * @param name not used
     * @param driverName the datasource driver name
     * @param connectionString the datasource connection string
     * @param options not used
     * @return a new connection to the datasource
     */
    @Override
    public MetadataConnection connect(String name, String driverName, String connectionString, String options) throws Exception {
        // An empty driver or connection string fails here with a wrapped SqlError before any
        // lookup. name and options are never read.
        if (Settings.isEmpty(driverName)) {
            throw ExceptionWrapper.wrap(new SqlError("The driver can't be empty."));
        }
        if (Settings.isEmpty(connectionString)) {
            throw ExceptionWrapper.wrap(new SqlError("The connection string can't be empty."));
        }
        try {
            ConnectionProperties props = ConnectionManager.getInstance().getProperties("MySql Remoting JDBC", connectionString);
            return new RemotingConnection(props, driverName, connectionString);
        } catch (Exception e) {
            // Every failure leaves this method through ExceptionWrapper.wrap.
            throw ExceptionWrapper.wrap(e);
        }
    }
}
