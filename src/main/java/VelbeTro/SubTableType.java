package VelbeTro;

// The entity type behind a navigation property: a table of its own.
public class SubTableType extends ODataEntityType {

    public SubTableType(ODataEntityType entityType) {
        name = entityType.name;
        properties = entityType.properties;
    }
}
