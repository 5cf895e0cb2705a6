package VelbeTro;

import java.util.Hashtable;

/**
 * Keeps one ConnectionProperties object per connection string.
 */
public final class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();
	private final Hashtable<String, ConnectionProperties> connections = new Hashtable<String, ConnectionProperties>();

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * @param kind
	 *            the kind of connection, e.g. "MySql Remoting JDBC"
	 */
	public synchronized ConnectionProperties getProperties(String kind, String connectionString) {
		String key = kind + "|" + connectionString;
		ConnectionProperties props = connections.get(key);
		if (props == null) {
			props = new ConnectionProperties(connectionString);
			connections.put(key, props);
		}
		return props;
	}
}
