/*
 * Set up from an HttpConnection, possibly failing with ProviderException, then reports a prefix.
 */
package VelbeTro;

public interface SchemaReader {

    void initialize(HttpConnection connectionInfo) throws ProviderException;

    String getPrefix();
}
