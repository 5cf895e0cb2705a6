package VelbeTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// Reads the columns of the tables of an OData service from its metadata.
public abstract class MetadataReader {
    protected ConnectionProperties connection;
    protected String serviceUrl;
    protected Params requestSettings;
    protected String protocolVersion;
    protected String currentPath = "";
    protected final Hashtable<String, Boolean> pendingColumns = new Hashtable<String, Boolean>();
    private final TableDefinition result = new TableDefinition();

    protected void prepare(HttpConnection conn) {
        connection = conn.getProperties();
        serviceUrl = connection.get("Url");
        requestSettings = conn.newRequest();
    }

    // Whether a fetched model is kept for reuse: none is.
    protected void setCacheEnabled(boolean enabled) {
    }

    public TableDefinition getResult() {
        return result;
    }

    // Reads the model at the "url" request setting and the columns of each entity set.
    protected void process(HttpConnection conn) throws ProviderException {
        requestSettings.set("ODataVersion", protocolVersion);
        MetadataCollector collector = new MetadataCollector();
        conn.collect(collector, requestSettings);
        ODataMetadata model = collector.getModel();

        for (ODataSchema schema : model.schemas) {
            for (ODataEntitySet set : schema.entitySets) {
                processField(model, set.name, set.entityType, schema, set, null);
            }
        }
        addOptionalFields(model, conn);
    }

    protected void addOptionalFields(ODataMetadata model, HttpConnection conn) throws ProviderException {
    }

    // Adds the columns of the entity type as the table fieldName (under parentName when that is
    // given).
    protected void processField(ODataMetadata model, String fieldName, ODataEntityType entityType,
            ODataSchema schema, ODataEntitySet set, String parentName) throws ProviderException {
        String tableName = parentName == null ? fieldName : parentName + "_" + fieldName;
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

        collectColumns(columns, model, set.name, entityType, null, "", currentPath, true, tableName,
            new Hashtable<String, Boolean>(), entityType.name);

        for (ODataProperty child : entityType.properties) {
            collectChildColumns(columns, model, set.name, entityType, child, "", currentPath, true, tableName,
                new Hashtable<String, Boolean>(), entityType.name);
        }

        for (ColumnInfo column : columns) {
            addColumn(column);
        }
        pendingColumns.clear();
    }

    // Turns the primitive properties of the type (of the parent property, when given) into columns
    // of the table, named after namePrefix and read from path. With unique, a column already
    // pending for the table is left out.
    protected void collectColumns(List<ColumnInfo> columns, ODataMetadata model, String setName,
            ODataEntityType type, ODataProperty parent, String namePrefix, String path, boolean unique,
            String tableName, Hashtable<String, Boolean> seenTypes, String typeName) {
        seenTypes.put(typeName, Boolean.TRUE);
        String prefix = parent == null ? namePrefix : namePrefix + parent.name + "_";
        String source = parent == null ? path : path + parent.name + "/";

        for (ODataProperty property : type.properties) {
            if (!(property.type instanceof ODataPrimitiveType) || property.expandable)
                continue;
            String name = prefix + property.name;
            if (unique && pendingColumns.containsKey(name))
                continue;
            pendingColumns.put(name, Boolean.TRUE);

            ColumnInfo column = new ColumnInfo();
            column.name = name;
            column.tableName = tableName;
            column.dataType = ((ODataPrimitiveType) property.type).sqlType;
            column.sourceField = source + property.name;
            columns.add(column);
        }
    }

    // Turns the primitive properties under a child property of a single complex type, and under its
    // own such children, into columns.
    protected void collectChildColumns(List<ColumnInfo> columns, ODataMetadata model, String setName,
            ODataEntityType type, ODataProperty child, String namePrefix, String path, boolean unique,
            String tableName, Hashtable<String, Boolean> seenTypes, String typeName) {
        seenTypes.put(typeName, Boolean.TRUE);
        if (child.type == null || child.type instanceof ODataPrimitiveType || child.expandable
                || seenTypes.containsKey(child.type.name))
            return;

        collectColumns(columns, model, setName, child.type, child, namePrefix, path, unique, tableName,
            seenTypes, child.type.name);

        for (ODataProperty grandChild : child.type.properties) {
            collectChildColumns(columns, model, setName, child.type, grandChild, namePrefix + child.name + "_",
                path + child.name + "/", unique, tableName, new Hashtable<String, Boolean>(seenTypes),
                child.type.name);
        }
    }

    // Adds the column, with the attributes set through Context.setColumnAttribute since the last
    // one, to the result.
    protected void addColumn(ColumnInfo column) throws ProviderException {
        if (column.otherAttributes == null) {
            column.otherAttributes = new Hashtable();
        }
        column.otherAttributes.putAll(Context.takeColumnAttributes());
        result.add(column);
    }
}
