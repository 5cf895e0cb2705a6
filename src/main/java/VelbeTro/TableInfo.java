package VelbeTro;

import java.util.Hashtable;

/**
 * A table or a view: its name, type ("TABLE" or "VIEW"), catalog, schema and
 * string attributes.
 */
public class TableInfo extends QueryNode {
	private final String catalog, schema, name, type;
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();

	public TableInfo(String catalog, String schema, String name, String type) {
		super(null);
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * @return the attribute's value, or null when it is not set.
	 */
	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public void setAttribute(String attribute, String value) {
		attributes.put(attribute, value);
	}
}
