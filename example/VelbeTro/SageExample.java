/*
 * Starts a Sage 300 stub server from stubs/sage300, gets the connection properties for its url and
 * loads the OData view catalog through an HttpConnection built on them. It then prints each view's
 * request path and row XPath, reads the optional fields and prints the columns. The server is
 * stopped in finally, even if a step fails.
 */
package VelbeTro;

import java.nio.file.Paths;

/**
 * Starts the Sage 300 Web API stand-in, loads its views and reads the columns
 * of its tables and views, with the optional fields.
 */
public class SageExample {

	public static void main(String[] args) throws Exception {
		Sage300WebApiServer server = new Sage300WebApiServer(Paths.get("stubs", "sage300"), "ADMIN", "ADMIN");
		String url = server.start();
		try {
			ConnectionProperties props = ConnectionManager.getInstance().getProperties("Sage300",
					"Url=" + url + ";User=ADMIN;Password=ADMIN;Modules=OE,AR;IncludeCustomFields=true");
			HttpConnection conn = new HttpConnection(props);

			new ODataViewCatalog().load(conn);
			System.out.println("Views:");
			// listTables ignores its filter arguments and returns a copy of every table the
			// properties hold.
			for (TableInfo view : props.listTables(null, null, null, true).getTables())
				System.out.println("  " + view.getName() + "  " + view.getAttribute("other:requestUrl").substring(url.length())
						+ "  rows at " + view.getAttribute("other:RepeatElementXPath"));

			OptionalFieldsReader reader = new OptionalFieldsReader();
			reader.initialize(conn);
			System.out.println("Columns:");
			for (ColumnInfo column : reader.getResult().getColumns())
				System.out.println("  " + column.tableName + "." + column.name + "  type " + column.getDataType()
						+ (column.dynamic ? "  dynamic" : "") + (column.otherAttributes.isEmpty() ? "" : "  " + column.otherAttributes));
		} finally {
			server.stop();
		}
	}
}
