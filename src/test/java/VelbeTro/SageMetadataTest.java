/*
 * Tests view discovery, optional-field column discovery and the SageUtil helpers against a
 * Sage300WebApiServer stub. The stub is started once for the class and serves files from
 * stubs/sage300 to user ADMIN with password SECRET. Each test builds its own HttpConnection for
 * modules OE and AR, adding per-test settings such as RowScanDepth, IncludeCustomFields and
 * tablename. read loads the view catalog before initializing OptionalFieldsReader, so view columns
 * such as OEOrders_OrderDetails.Item appear in the reader's result.
 */
package VelbeTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SageMetadataTest {
	private static Sage300WebApiServer server;
	private static String url;

	@BeforeAll
	static void start() throws Exception {
		server = new Sage300WebApiServer(Paths.get("stubs", "sage300"), "ADMIN", "SECRET");
		// start returns the base URL that connection strings and expected request URLs are built
		// from.
		url = server.start();
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	private static HttpConnection connect(String settings) {
		return new HttpConnection(new ConnectionProperties("Url=" + url + ";User=ADMIN;Password=SECRET;Modules=OE,AR;" + settings));
	}

	private static List<TableInfo> tables(HttpConnection conn) {
		// Reads back the tables that ODataViewCatalog.load registers on the connection's
		// properties.
		return conn.getProperties().listTables(null, null, null, true).getTables();
	}

	/** The reader's result on a connection whose views are loaded. */
	private static TableDefinition read(String settings) throws Exception {
		HttpConnection conn = connect(settings);
		new ODataViewCatalog().load(conn);
		OptionalFieldsReader reader = new OptionalFieldsReader();
		reader.initialize(conn);
		return reader.getResult();
	}

	/** The reader's columns by "table.column". */
	private static Map<String, ColumnInfo> columns(String settings) throws Exception {
		Map<String, ColumnInfo> result = new LinkedHashMap<String, ColumnInfo>();
		for (ColumnInfo column : read(settings).getColumns())
			result.put(column.tableName + "." + column.name, column);
		return result;
	}

	private static void assertOptionalField(ColumnInfo column, int sqlType, String typeAttribute) {
		assertEquals(sqlType, column.getDataType(), column.name);
		// Optional-field columns keep their source value type in other:typeAttribute, are marked
		// as not filterable and are dynamic.
		assertEquals(typeAttribute, column.otherAttributes.get("other:typeAttribute"));
		assertEquals("false", column.otherAttributes.get("other:supportsfilter"));
		assertTrue(column.dynamic);
	}

	@Test
	void viewCatalogLoadsOneViewPerNestedCollectionOnce() throws Exception {
		HttpConnection conn = connect("");
		new ODataViewCatalog().load(conn);

		// no view for optional fields, warnings, the currency-rate detail, a
		// navigation property, a single complex value or a collection of Edm values
		List<String> names = new ArrayList<String>();
		for (TableInfo table : tables(conn))
			names.add(table.getName());
		// Only these two nested collections become views, each named parent_collection, OE before
		// AR.
		assertEquals(List.of("OEOrders_OrderDetails", "ARCustomers_Contacts"), names);

		TableInfo details = tables(conn).get(0);
		assertEquals("VIEW", details.getType());
		// The request selects just the nested collection from its parent under company SAMLTD, and
		// rows repeat at /json/value/OrderDetails.
		assertEquals(url + "SAMLTD/OE/OEOrders?$select=OrderDetails", details.getAttribute("other:requestUrl"));
		assertEquals("/json/value/OrderDetails", details.getAttribute("other:RepeatElementXPath"));
		assertEquals("/json/value/OrderDetails/OrderDetailOptionalFields", details.getAttribute("other:aggregate"));
		assertEquals("OrderDetailOptionalFields", details.getAttribute("other:optionalFieldColumn"));
		assertEquals("OE", details.getAttribute("other:module"));
		assertEquals("true", details.getAttribute("other:isView"));
		// Views are read-only, so all three capability flags are false.
		for (String flag : new String[] { "IsInsertable", "IsUpdateable", "IsDeletable" })
			assertEquals("false", details.getAttribute(flag));

		TableInfo contacts = tables(conn).get(1);
		assertEquals("AR", contacts.getAttribute("other:module"));
		// Contacts has no optional fields of its own, so it gets no aggregate path or
		// optionalFieldColumn.
		assertNull(contacts.getAttribute("other:aggregate"));
		assertNull(contacts.getAttribute("other:optionalFieldColumn"));

		// Loading again adds no duplicates; the count stays at 2.
		new ODataViewCatalog().load(conn);
		assertEquals(2, tables(conn).size());
	}

	@Test
	void viewCatalogNeedsCredentialsTheServiceAccepts() {
		CatalogException missing = assertThrows(CatalogException.class, () -> new ODataViewCatalog()
				.load(new HttpConnection(new ConnectionProperties("Url=" + url + ";User=ADMIN;Modules=OE"))));
		// Without a password load fails with code 327683; a wrong password fails with the HTTP
		// status 401, which also appears in the message.
		assertEquals(327683, missing.getCode());

		CatalogException refused = assertThrows(CatalogException.class, () -> new ODataViewCatalog()
				.load(new HttpConnection(new ConnectionProperties("Url=" + url + ";User=ADMIN;Password=WRONG;Modules=OE"))));
		assertEquals(401, refused.getCode());
		assertTrue(refused.getMessage().contains("401"), refused.getMessage());
	}

	@Test
	void readerAddsTableViewAndOptionalFieldColumns() throws Exception {
		Map<String, ColumnInfo> columns = columns("IncludeCustomFields=true");

		// Base table columns are not dynamic but view columns are, and a field inside a complex
		// value is flattened to Address_City, keeping its path Address/City as sourceField.
		assertEquals(Types.DECIMAL, columns.get("OEOrders.OrderTotal").getDataType());
		assertFalse(columns.get("OEOrders.OrderNumber").dynamic);
		assertTrue(columns.get("OEOrders_OrderDetails.Item").dynamic);
		assertEquals("Address/City", columns.get("ARCustomers.Address_City").sourceField);

		// the optional fields of the first row only (RowScanDepth 1)
		assertOptionalField(columns.get("OEOrders.COLOR_OF"), Types.VARCHAR, "TextValue");
		// The column is named after the OptionalField value plus _OF, its SQL type follows the
		// typed value used, and it records the collection it came from.
		assertEquals("OrderOptionalFields", columns.get("OEOrders.COLOR_OF").sourceField);
		assertEquals("False", columns.get("OEOrders.COLOR_OF").otherAttributes.get("IsStandardColumn"));
		assertOptionalField(columns.get("OEOrders.DUEDATE_OF"), Types.DATE, "DateValue");
		assertOptionalField(columns.get("OEOrders.PRIORITY_OF"), Types.INTEGER, "IntegerValue");
		assertOptionalField(columns.get("OEOrders_OrderDetails.WEIGHT_OF"), Types.NUMERIC, "NumberValue");
		assertOptionalField(columns.get("OEOrders_OrderDetails.HANDLING_OF"), Types.DOUBLE, "AmountValue");
		assertOptionalField(columns.get("ARCustomers.REGION_OF"), Types.VARCHAR, "TextValue");
		// RUSH and PACKTIME appear only in later rows, so a scan depth of 1 misses them.
		assertFalse(columns.containsKey("OEOrders.RUSH_OF"));
		assertFalse(columns.containsKey("OEOrders_OrderDetails.PACKTIME_OF"));

		// left out: update operations, batch procedures, the currency-rate detail
		for (String key : columns.keySet()) {
			assertFalse(key.endsWith(".UpdateOperation") || key.startsWith("ARPostInvoices.")
					|| key.startsWith("CSCurrencyRates_"), key);
		}
	}

	@Test
	void readerScansAsManyRowsAsRowScanDepth() throws Exception {
		Map<String, ColumnInfo> columns = columns("IncludeCustomFields=true;RowScanDepth=150");
		// Depth 150 reaches the later rows, adding YesNoValue as BOOLEAN and TimeValue as TIME,
		// while first-row fields stay.
		assertOptionalField(columns.get("OEOrders.RUSH_OF"), Types.BOOLEAN, "YesNoValue");
		assertOptionalField(columns.get("OEOrders_OrderDetails.PACKTIME_OF"), Types.TIME, "TimeValue");
		assertTrue(columns.containsKey("OEOrders.COLOR_OF"));
	}

	@Test
	void readerNarrowsToOneViewAndSkipsOptionalFieldsWhenAsked() throws Exception {
		Map<String, ColumnInfo> view = columns("IncludeCustomFields=true;tablename=OEOrders_OrderDetails");
		// tablename narrows the result to one view, whose optional-field columns come before its
		// ordinary ones.
		assertEquals(List.of("OEOrders_OrderDetails.WEIGHT_OF", "OEOrders_OrderDetails.HANDLING_OF",
				"OEOrders_OrderDetails.LineNumber", "OEOrders_OrderDetails.Item", "OEOrders_OrderDetails.QuantityOrdered"),
				new ArrayList<String>(view.keySet()));
		assertTrue(view.get("OEOrders_OrderDetails.Item").dynamic);

		// With IncludeCustomFields=false no _OF column is produced, but view columns still are.
		Map<String, ColumnInfo> plain = columns("IncludeCustomFields=false");
		assertTrue(plain.containsKey("OEOrders_OrderDetails.Item"));
		for (String key : plain.keySet())
			assertFalse(key.endsWith("_OF"), key);
	}

	@Test
	void companyComesFromTheSettingOrTheService(@TempDir Path empty) throws Exception {
		HttpConnection conn = connect("Company=samltd ");
		Params p = conn.newRequest();
		// The Company setting has a trailing space; checkConnectionProperties trims it into the
		// request params, and resolveCompanyId still yields SAMLTD.
		SageUtil.checkConnectionProperties(conn.getProperties(), p);
		assertEquals("samltd", p.get("Company"));
		assertEquals("SAMLTD", SageUtil.resolveCompanyId(conn, p));

		// the first of Companies
		conn = connect("");
		assertEquals("SAMLTD", SageUtil.resolveCompanyId(conn, conn.newRequest()));

		// A stub with an empty Companies list makes resolution fail when no Company is set;
		// finally stops that server even if an assertion fails.
		Files.writeString(empty.resolve("Companies.json"), "[]");
		Sage300WebApiServer none = new Sage300WebApiServer(empty, "ADMIN", "SECRET");
		HttpConnection noCompanies = new HttpConnection(new ConnectionProperties("Url=" + none.start() + ";User=ADMIN;Password=SECRET"));
		try {
			CatalogException error = assertThrows(CatalogException.class,
					() -> SageUtil.resolveCompanyId(noCompanies, noCompanies.newRequest()));
			assertEquals("No Companies found.", error.getMessage());
		} finally {
			none.stop();
		}
	}

	@Test
	void loadOptionalFieldsTakesTheTypedValues() throws Exception {
		TableDefinition columns = read("IncludeCustomFields=true");
		Params p = new Params();
		// Quoting is loose, with single quotes and an unquoted key accepted. Each entry yields
		// NAME_OF holding the value type its column was found with, so DUEDATE takes DateValue,
		// not the empty TextValue.
		p.set("OrderOptionalFields", "[{'OptionalField': 'COLOR', 'TextValue': 'Blue', 'DateValue': null},"
				+ " {OptionalField: 'DUEDATE', TextValue: '', DateValue: '2024-04-01'}]");
		SageUtil.loadOptionalFields(p, "OrderOptionalFields", columns);
		assertEquals("Blue", p.get("COLOR_OF"));
		assertEquals("2024-04-01", p.get("DUEDATE_OF"));

		// no value under the key: nothing is read
		SageUtil.loadOptionalFields(p, "InvoiceOptionalFields", columns);
		// p holds the original key plus COLOR_OF and DUEDATE_OF, so a size of 3 shows nothing was
		// added.
		assertEquals(3, p.size());
	}

	@Test
	void modulesAndViews() {
		// * expands to nine modules; names are upper-cased and trimmed, and the empty entry after
		// the last comma is dropped.
		assertEquals(9, SageUtil.parseModuleList("*").length);
		assertArrayEquals(new String[] { "OE", "AR" }, SageUtil.parseModuleList("oe, ar,"));

		// A table counts as a view by type VIEW, by other:TableKind view, or by other:isView TRUE,
		// with case ignored in the attribute values.
		assertTrue(SageUtil.isView(new TableInfo(null, null, "V", "VIEW")));
		TableInfo table = new TableInfo(null, null, "T", "TABLE");
		assertFalse(SageUtil.isView(table));
		table.setAttribute("other:TableKind", "view");
		assertTrue(SageUtil.isView(table));
		table = new TableInfo(null, null, "T", "TABLE");
		table.setAttribute("other:isView", "TRUE");
		assertTrue(SageUtil.isView(table));
	}
}
