/*
 * Reads service metadata for one or more modules and adds the resulting columns to the schema,
 * including columns for user-defined optional fields found by querying data rows. initialize fills
 * the exclusion lists, company, lookup tables and custom-field switch, then runs the inherited
 * processing once per module with the request URL pointed at that module. The overrides
 * processField and addOptionalFields each call readOptionalFields, which pages through rows and
 * turns each optional field into a dynamic ColumnInfo. Columns go through addColumn, which drops
 * excluded names and marks view columns dynamic. When a tablename property is given, the work is
 * narrowed to that one table.
 */
package VelbeTro;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OptionalFieldsReader extends MetadataReader implements SchemaReader {
    /**
     * Looked up by lowercase table name. The value is the field clause used both as $select and in
     * the row path for that table's optional fields.
     */
    private Hashtable optionalFieldTables = new Hashtable();
    /**
     * Looked up by lowercase table name. The value names the row field whose content gives each
     * optional field's type.
     */
    private Hashtable optionalFieldTypes = new Hashtable();
    /**
     * Names of tables that are views. It is filled only when no tablename property is given, and
     * addColumn matches it ignoring case.
     */
    private final ArrayList<String> viewNames = new ArrayList<String>();
    /**
     * Entries of the form table_column or _column; addColumn drops any column that matches.
     */
    private ArrayList excludedNames;
    private String companyId;
    /**
     * Module of the current pass; processField builds its request URL from it.
     */
    private String currentModule;
    /**
     * Metadata of the single requested table. It is set together with usesTableName, and only when
     * the tablename property is present.
     */
    private TableInfo tableMetadata = null;
    /**
     * Taken from the IncludeCustomFields setting, default false. While it is false,
     * readOptionalFields returns an empty table and sends no requests.
     */
    private boolean includeCustomFields = false;
    /**
     * Nested table names of the form set_property that addOptionalFields skips.
     */
    private ArrayList skippedTables;
    /**
     * Table names, compared in lowercase, that processField skips entirely.
     */
    private ArrayList excludedLowerNames;
    private boolean usesTableName = false;

    /**
     * Sets every field the overrides read before the module loop runs. addColumn needs the
     * exclusion and view data, readOptionalFields needs includeCustomFields, and processField
     * needs companyId and the lookup tables.
     */
    @Override
    public void initialize(HttpConnection connectionInfo) throws ProviderException {
        super.prepare(connectionInfo);
        
        protocolVersion = "4.0";

        excludedNames = SageUtil.getExcludedTables();
        skippedTables = SageUtil.getCurrencyRateTables();
        excludedLowerNames = SageUtil.getBatchProcedures();

        // With a tablename property, the table's metadata is loaded and later steps narrow to it.
        // Otherwise the view names are collected for addColumn. In the first mode viewNames stays
        // empty, and addColumn tests tableMetadata instead.
        String inputTableName = connectionInfo.getProperties().get("tablename");

        if (inputTableName != null) {
            tableMetadata = TableInfoLoader.load(connectionInfo, inputTableName, true);
            usesTableName = true;
        } else {
            loadFieldNames();
        }

        setCacheEnabled(false);
        SageUtil.checkConnectionProperties(connection, requestSettings);
        includeCustomFields = Utilities.toBoolean(connection.get("IncludeCustomFields"), false);

        companyId = SageUtil.resolveCompanyId(connectionInfo, requestSettings);

        // For example, module AR gives a request URL of serviceUrl + companyId + "/AR".
        String baseUrl = serviceUrl + companyId + "/";

        optionalFieldTables = SageUtil.getOptionalFieldTables();
        optionalFieldTypes = SageUtil.getOptionalFieldTypes();

        String[] modules = SageUtil.parseModuleList(connection.get("Modules"));

        // In single-table mode the Modules setting is replaced by the table's own other:module
        // attribute, so only one pass runs.
        if (usesTableName) {
            modules = new String[1];
            modules[0] = tableMetadata.getAttribute("other:module");
        }

        for (int i = 0; i < modules.length; ++i) {
            currentModule = modules[i];
            // The path is cleared and the URL replaced before each pass, so each pass starts from
            // its own module URL.
            currentPath = "";
            requestSettings.set("url", baseUrl + currentModule);
            super.process(connectionInfo);
        }
    }

    /**
     * Walks every entity set of every schema and treats each complex-typed property as a nested
     * table named set_property; for example, set Orders with property Lines gives Orders_Lines.
     * For each such table it loads that table's metadata, reads its optional fields and adds those
     * along with the nested type's columns.
     */
    @Override
    protected void addOptionalFields(ODataMetadata model, HttpConnection connectionInfo) throws ProviderException {
        Iterator schemas = model.schemas.iterator();

        while (schemas.hasNext()) {
            ODataSchema schema = (ODataSchema) schemas.next();

            for (ODataEntitySet dataTable : schema.entitySets) {

                for (ODataProperty column : dataTable.entityType.properties) {

                    // Primitive, untyped and optional-field properties are not nested tables, so
                    // they are passed over.
                    if (column.type instanceof ODataPrimitiveType || column.type == null ||
                            column.name.contains("OptionalField")) {
                        continue;
                    }

                    boolean tableHasField = true;
                    String tableName = dataTable.name + "_" + column.name;

                    // In single-table mode only the nested table whose name equals the requested
                    // one, ignoring case, is built.
                    if (usesTableName) {
                        tableHasField = Utilities.equalsIgnoreCase(tableMetadata.getName(), tableName);
                    }

                    if (skippedTables.contains(tableName) || !tableHasField)
                        continue;

                    List columns = new ArrayList();

                    ODataEntityType viewType = buildViewType(column, tableName);
                    // The nested table's metadata supplies the optional-field column, request URL
                    // and row path that readOptionalFields needs.
                    TableInfo viewInfo = TableInfoLoader.load(connectionInfo, tableName, true);
                    String optionalFieldColumn = viewInfo.getAttribute("other:optionalFieldColumn");
                    String requestUrl = viewInfo.getAttribute("other:requestUrl");
                    String rowPath = viewInfo.getAttribute("other:RepeatElementXPath");
                    Hashtable optionalFields = readOptionalFields(optionalFieldColumn, requestUrl, rowPath, tableName);
                    addOptionalColumns(optionalFields);

                    // Columns are gathered once for the view type as a whole and then once per
                    // child property, each call with a fresh Hashtable, before any are added.
                    collectColumns(columns, model, dataTable.name, 
                           viewType, null, "", "", true, tableName,
                           new Hashtable<String, Boolean>(), viewType.name);

                    for (ODataProperty childProperty : viewType.properties) {
                        collectChildColumns(columns, model, dataTable.name, viewType, childProperty,
                            "", "", true, tableName, 
                            new Hashtable<String, Boolean>(), viewType.name);
                    }

                    Iterator columnsIterator = columns.iterator();

                    while (columnsIterator.hasNext()) {
                        ColumnInfo newColumn = (ColumnInfo) columnsIterator.next();
                        addColumn(newColumn);
                    }

                    // The inherited pendingColumns list is emptied after each nested table is
                    // done.
                    pendingColumns.clear();
                }
            }
        }
    }

    /**
     * The new type shares the property type's properties list rather than copying it, and is named
     * after the nested table.
     */
    private ODataEntityType buildViewType(ODataProperty column, String tableName) {
        ODataEntityType viewType = new ODataEntityType();
        viewType.properties = column.type.properties;
        viewType.name = tableName;
        return viewType;
    }

    /**
     * Adds the table's own fields through the base class first. Then, when the lowercase table
     * name has an entry in optionalFieldTables, it queries that table's rows for optional fields.
     * Tables in excludedLowerNames are skipped, and so is, in single-table mode, any table other
     * than the requested one.
     */
    @Override
    protected void processField(ODataMetadata model, String tableName,
            ODataEntityType entityType, ODataSchema schema, ODataEntitySet dataTable,
            String parentName) throws ProviderException {
        if (!excludedLowerNames.contains(tableName.toLowerCase())) {
            boolean tableHasField = true;

            if (usesTableName) {
                tableHasField = Utilities.equalsIgnoreCase(tableMetadata.getName(), tableName);
            }

            if (tableHasField) {
                super.processField(model, tableName, entityType, schema,
                    dataTable, parentName);

                if (optionalFieldTables.containsKey(tableName
                        .toLowerCase())) {
                    String optionalFieldsClause = (String) optionalFieldTables
                        .get(tableName.toLowerCase());

                    // For example, module AR and table Customers give serviceUrl + companyId +
                    // "/AR/Customers?". readOptionalFields then appends its query options, each
                    // starting with &.
                    String requestUrl = serviceUrl + companyId + "/"
                        + currentModule + "/" + tableName + "?";

                    // readOptionalFields appends "/" and the field clause to this to form the
                    // repeat-element path.
                    String rowPath = "/json/value/";
                    Hashtable optionalFields = readOptionalFields(optionalFieldsClause,
                        requestUrl, rowPath, tableName);
                    addOptionalColumns(optionalFields);
                }
            }
        }
    }

    /**
     * Lists every table through the connection and keeps the names of those SageUtil reports as
     * views.
     */
    private void loadFieldNames() throws ProviderException {
        for (TableInfo record : connection.listTables(null, null, null, true).getTables()) {
            if (SageUtil.isView(record)) {
                this.viewNames.add(record.getName());
            }
        }
    }

    private void addOptionalColumns(Hashtable optionalFieldList)
            throws ProviderException {
        Enumeration enu = optionalFieldList.keys();

        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            ColumnInfo newColumn = (ColumnInfo) optionalFieldList
                .get(key);
            // other:supportsfilter is set to false through Context just before each optional-field
            // column is added.
            Context.setColumnAttribute("other:supportsfilter", "false");

            addColumn(newColumn);
        }
    }

    /**
     * A column is dropped when table_column or _column is in excludedNames; the underscore form
     * excludes that column name from every table. For example, Id on Orders is dropped if
     * Orders_Id or _Id is listed. Otherwise each otherAttributes entry is pushed into Context
     * before the base addColumn runs.
     */
    @Override
    protected void addColumn(ColumnInfo newColumn) throws ProviderException {
        if (!excludedNames.contains(newColumn.tableName + "_"
                + newColumn.name)
                && !excludedNames.contains("_" + newColumn.name)) {
            Hashtable otherAttributes = newColumn.otherAttributes;

            if (otherAttributes != null) {
                Enumeration en = otherAttributes.keys();
                
                while (en.hasMoreElements()) {
                    String key = (String) en.nextElement();
                    String value = (String) otherAttributes.get(key);
                    Context.setColumnAttribute(key, value);
                }
            }

            // In single-table mode, view columns are found by testing the requested table's
            // metadata. Otherwise they are found by looking up the column's table in viewNames,
            // ignoring case.
            if ((usesTableName && SageUtil.isView(tableMetadata))
                    || Utilities.containsIgnoreCase(viewNames,
                        newColumn.tableName)) {
                newColumn.dynamic = true;
            }

            super.addColumn(newColumn);
        }
    }

    /**
     * Returns optional-field columns keyed by column name, so a field seen in several rows yields
     * one entry, and the last such row decides its type. When custom fields are off or the clause
     * is empty, the table comes back empty and no request is executed.
     */
    private Hashtable readOptionalFields(String fieldsClause, String requestUrl, String rowPath,
            String tableName) throws ProviderException {
        Hashtable fields = new Hashtable();

        if (!includeCustomFields) {
            return fields;
        }

        Params input = Context.newInput();
        HttpConnection rowScanner = new HttpConnectionFactory().create();

        if (!Utilities.isEmpty(fieldsClause)) {
            input.setAll(requestSettings);
            input.set("RepeatElementXPath", rowPath + "/" + fieldsClause);
            input.set("requesttype", "get");

            int rowCount = 0;
            // RowScanDepth, default 1, caps how many rows are scanned. The page size is that
            // value, limited to 100.
            int maxRowCount = Context.toInt(connection.get("RowScanDepth"), 1);
            int batchCount = 0;

            // pages hold at most 100 rows
            int batchSize = maxRowCount <= 100 ? maxRowCount : 100;

            // Pages are requested with $count=true, $top set to the page size and $skip advancing
            // one page at a time. With RowScanDepth 250, pages of 100 start at skip 0, 100 and
            // 200. If __count reports 180, the loop stops after the second page because 180 <=
            // 200. With a larger total it stops after the third page, because rowCount reaches
            // 300.
            do {
                String fullUrl = requestUrl + "&$count=true&$top="
                    + batchSize + "&$skip="
                    + (batchCount * batchSize);

                // $select with the field clause is added only when the request URL does not
                // already contain one.
                if (!fullUrl.contains("$select"))
                    fullUrl += "&$select=" + fieldsClause;

                input.set("url", fullUrl);
                JsonResponseHandler output = new JsonResponseHandler();

                for (Params row : rowScanner.execute(output, input)) {
                    ColumnInfo newColumn = new ColumnInfo();
                    // Each row names one optional field. The column takes that name plus _OF, is
                    // flagged dynamic and keeps the clause as its source field.
                    newColumn.name = row.get("OptionalField") + "_OF";
                    newColumn.tableName = tableName;
                    newColumn.dynamic = true;
                    newColumn.sourceField = fieldsClause;

                    // When the table has a type field configured, that row's value, lowercased,
                    // picks the SQL type. Because setFieldType replaces otherAttributes, the map
                    // below is created only for columns that got no type.
                    if (optionalFieldTypes.containsKey(tableName
                            .toLowerCase())) {
                        setFieldType(newColumn,
                            row.get((String) optionalFieldTypes
                                .get(tableName.toLowerCase()))
                                .toLowerCase());
                    }

                    if (newColumn.otherAttributes == null) {
                        newColumn.otherAttributes = new Hashtable();
                    }

                    newColumn.otherAttributes.put("IsStandardColumn", "False");
                    
                    if( newColumn.name != null )
                    	fields.put(newColumn.name, newColumn);
                }

                rowCount += batchSize;

                // The first __count value, read as an int with default 0, is the total the service
                // reports for the query. It is compared with the rows covered by the pages
                // requested so far.
                Vector countValues = (Vector) output.getValues()
                    .get("__count");

                // stop once the reported total or the scan depth is reached
                if (Context.toInt(countValues.get(0), 0) <= (batchCount * batchSize) + batchSize
                        || rowCount >= maxRowCount) {
                    break;
                }

                ++batchCount;
            } while (true);
        }

        return fields;
    }

    /**
     * Maps the lowercase type name to a java.sql.Types code and an other:typeAttribute naming the
     * value field. For example, amount gives DOUBLE with AmountValue, and any unrecognized name
     * such as text falls back to VARCHAR with TextValue.
     */
    private void setFieldType(ColumnInfo column, String type) {
        if (type.equals("date")) {
            column.dataType = Types.DATE;
            column.otherAttributes = typeValueMap("DateValue");
        } else if (type.equals("number")) {
            column.dataType = Types.NUMERIC;
            column.otherAttributes = typeValueMap("NumberValue");
        } else if (type.equals("time")) {
            column.dataType = Types.TIME;
            column.otherAttributes = typeValueMap("TimeValue");
        } else if (type.equals("integer")) {
            column.dataType = Types.INTEGER;
            column.otherAttributes = typeValueMap("IntegerValue");
        } else if (type.equals("yesno")) {
            column.dataType = Types.BOOLEAN;
            column.otherAttributes = typeValueMap("YesNoValue");
        } else if (type.equals("amount")) {
            column.dataType = Types.DOUBLE;
            column.otherAttributes = typeValueMap("AmountValue");
        } else {
            column.dataType = Types.VARCHAR;
            column.otherAttributes = typeValueMap("TextValue");
        }
    }

    /**
     * Builds a new single-entry map, so each column gets its own attribute table.
     */
    private Hashtable<String, String> typeValueMap(String attributeValue) {
        Hashtable<String, String> result = new Hashtable<String, String>();
        result.put("other:typeAttribute", attributeValue);
        return result;
    }

    @Override
    public String getPrefix() {
        return "";
    }
}
