package VelbeTro;

import java.util.List;

/**
 * A catalog: its name and, where they are listed, its tables and views.
 */
public class CatalogInfo {
	private final String name;
	private final List<TableInfo> tables;

	public CatalogInfo(String name, List<TableInfo> tables) {
		this.name = name;
		this.tables = tables;
	}

	public String getName() {
		return name;
	}

	public List<TableInfo> getTables() {
		return tables;
	}
}
