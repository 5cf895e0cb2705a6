package VelbeTro;

/**
 * Opens connections to a datasource.
 */
public interface ConnectionProvider {

    public MetadataConnection connect(String name, String driverName, String connectionString, String options) throws Exception;
}
