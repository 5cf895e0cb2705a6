package VelbeTro;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The settings of a connection, parsed from "Name=Value;..." (names ignore
 * case), and its catalog of tables and views, kept for the life of the
 * connection.
 */
public class ConnectionProperties {
	private final TreeMap<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final List<TableInfo> tables = new ArrayList<TableInfo>();

	/**
	 * Whether the catalog's views are loaded.
	 */
	boolean loaded = false;

	public ConnectionProperties(String connectionString) {
		for (String pair : Settings.split(connectionString, true, ";", true)) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				settings.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	/**
	 * @return the setting's value, or null when it is not set.
	 */
	public String get(String name) {
		return settings.get(name);
	}

	public String getSchema() {
		return get("Schema");
	}

	public String getCatalog() {
		return get("Catalog");
	}

	public synchronized void addTable(TableInfo table) {
		tables.add(table);
	}

	/**
	 * The catalog's tables and views.
	 */
	public synchronized CatalogInfo listTables(String catalog, String schema, String pattern, boolean includeViews) {
		return new CatalogInfo(catalog, new ArrayList<TableInfo>(tables));
	}
}
