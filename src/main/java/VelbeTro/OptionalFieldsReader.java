package VelbeTro;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OptionalFieldsReader extends MetadataReader implements SchemaReader {
    private Hashtable fieldSubstitutions = new Hashtable();
    private Hashtable fieldSourceNames = new Hashtable();
    private final ArrayList<String> customFieldNames = new ArrayList<String>();
    private ArrayList excludedNames;
    private String moduleName;
    private String currentModule;
    private TableInfo tableMetadata = null;
    private boolean includeCustomFields = false;
    private ArrayList skipFields;
    private ArrayList excludedLowerNames;
    private boolean usesTableName = false;

    @Override
    public void initialize(HttpConnection connectionInfo) throws ProviderException {
        super.prepare(connectionInfo);
        
        protocolVersion = "4.0";

        excludedNames = SageUtil.getExcludedTables();
        skipFields = SageUtil.getCurrencyRateTables();
        excludedLowerNames = SageUtil.getBatchProcedures();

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

        moduleName = SageUtil.resolveCompanyId(connectionInfo, requestSettings);

        String baseUrl = serviceUrl + moduleName + "/";

        fieldSubstitutions = SageUtil.getOptionalFieldTables();
        fieldSourceNames = SageUtil.getOptionalFieldTypes();

        String[] modules = SageUtil.parseModuleList(connection.get("Modules"));

        if (usesTableName) {
            modules = new String[1];
            modules[0] = tableMetadata.getAttribute("other:module");
        }

        for (int i = 0; i < modules.length; ++i) {
            currentModule = modules[i];
            currentPath = "";
            requestSettings.set("url", baseUrl + currentModule);
            super.process(connectionInfo);
        }
    }

    @Override
    protected void addOptionalFields(ODataMetadata tables, HttpConnection connectionInfo) throws ProviderException {
        Iterator containers = tables.schemas.iterator();

        while (containers.hasNext()) {
            ODataSchema container = (ODataSchema) containers.next();

            for (ODataEntitySet dataTable : container.entitySets) {

                for (ODataProperty column : dataTable.entityType.properties) {

                    if (column.type instanceof ODataPrimitiveType || column.type == null ||
                            column.name.contains("OptionalField")) {
                        continue;
                    }

                    boolean tableHasField = true;
                    String fieldName = dataTable.name + "_" + column.name;

                    if (usesTableName) {
                        tableHasField = Utilities.equalsIgnoreCase(tableMetadata.getName(), fieldName);
                    }

                    if (skipFields.contains(fieldName) || !tableHasField)
                        continue;

                    List columns = new ArrayList();

                    ODataEntityType newField = buildOptionalField(column, fieldName);
                    TableInfo columnInfo = TableInfoLoader.load(connectionInfo, fieldName, true);
                    String optionalFieldColumn = columnInfo.getAttribute("other:optionalFieldColumn");
                    String requestUrl = columnInfo.getAttribute("other:requestUrl");
                    String rowPath = columnInfo.getAttribute("other:RepeatElementXPath");
                    Hashtable optionalFields = readOptionalFields(optionalFieldColumn, requestUrl, rowPath, fieldName);
                    addOptionalColumns(optionalFields);

                    collectColumns(columns, tables, dataTable.name, 
                           newField, null, "", "", true, fieldName,
                           new Hashtable<String, Boolean>(), newField.name);

                    for (ODataProperty childProperty : newField.properties) {
                        collectChildColumns(columns, tables, dataTable.name, newField, childProperty,
                            "", "", true, fieldName, 
                            new Hashtable<String, Boolean>(), newField.name);
                    }

                    Iterator columnsIterator = columns.iterator();

                    while (columnsIterator.hasNext()) {
                        ColumnInfo addColumn = (ColumnInfo) columnsIterator.next();
                        addColumn(addColumn);
                    }

                    pendingColumns.clear();
                }
            }
        }
    }

    private ODataEntityType buildOptionalField(ODataProperty column, String fieldName) {
        ODataEntityType newField = new ODataEntityType();
        newField.properties = column.type.properties;
        newField.name = fieldName;
        return newField;
    }

    @Override
    protected void processField(ODataMetadata tables, String fieldName,
            ODataEntityType optionalField, ODataSchema objectContainer, ODataEntitySet dataTable,
            String parentName) throws ProviderException {
        if (!excludedLowerNames.contains(fieldName.toLowerCase())) {
            boolean tableHasField = true;

            if (usesTableName) {
                tableHasField = Utilities.equalsIgnoreCase(tableMetadata.getName(), fieldName);
            }

            if (tableHasField) {
                super.processField(tables, fieldName, optionalField, objectContainer,
                    dataTable, parentName);

                if (fieldSubstitutions.containsKey(fieldName
                        .toLowerCase())) {
                    String optionalFieldsClause = (String) fieldSubstitutions
                        .get(fieldName.toLowerCase());

                    String requestUrl = serviceUrl + moduleName + "/"
                        + currentModule + "/" + fieldName + "?";

                    String rowPath = "/json/value/";
                    Hashtable optionalFields = readOptionalFields(optionalFieldsClause,
                        requestUrl, rowPath, fieldName);
                    addOptionalColumns(optionalFields);
                }
            }
        }
    }

    private void loadFieldNames() throws ProviderException {
        for (TableInfo record : connection.listTables(null, null, null, true).getTables()) {
            if (SageUtil.isView(record)) {
                this.customFieldNames.add(record.getName());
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
            Context.setColumnAttribute("other:supportsfilter", "false");

            addColumn(newColumn);
        }
    }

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

            if ((usesTableName && SageUtil.isView(tableMetadata))
                    || Utilities.containsIgnoreCase(customFieldNames,
                        newColumn.tableName)) {
                newColumn.dynamic = true;
            }

            super.addColumn(newColumn);
        }
    }

    private Hashtable readOptionalFields(String fieldsClause, String requestUrl, String rowPath,
            String fieldName) throws ProviderException {
        Hashtable fields = new Hashtable();

        if (!includeCustomFields) {
            return fields;
        }

        Params dtdInput = Context.newInput();
        HttpConnection rowScanner = new HttpConnectionFactory().create();

        if (!Utilities.isEmpty(fieldsClause)) {
            dtdInput.setAll(requestSettings);
            dtdInput.set("RepeatElementXPath", rowPath + "/" + fieldsClause);
            dtdInput.set("requesttype", "get");

            int rowCount = 0;
            int maxRowCount = Context.toInt(connection.get("RowScanDepth"), 1);
            int batchCount = 0;

            // pages hold at most 100 rows
            int batchSize = maxRowCount <= 100 ? maxRowCount : 100;

            do {
                String fullUrl = requestUrl + "&$count=true&$top="
                    + batchSize + "&$skip="
                    + (batchCount * batchSize);

                if (!fullUrl.contains("$select"))
                    fullUrl += "&$select=" + fieldsClause;

                dtdInput.set("url", fullUrl);
                JsonResponseHandler dtdOutput = new JsonResponseHandler();

                for (Params row : rowScanner.execute(dtdOutput, dtdInput)) {
                    ColumnInfo newColumn = new ColumnInfo();
                    newColumn.name = row.get("OptionalField") + "_OF";
                    newColumn.tableName = fieldName;
                    newColumn.dynamic = true;
                    newColumn.sourceField = fieldsClause;

                    if (fieldSourceNames.containsKey(fieldName
                            .toLowerCase())) {
                        setFieldType(newColumn,
                            row.get((String) fieldSourceNames
                                .get(fieldName.toLowerCase()))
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

                Vector countValues = (Vector) dtdOutput.getValues()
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
