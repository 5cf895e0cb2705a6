package VelbeTro;

public class ODataProperty {
    public String name;

    // The declared type, e.g. "Collection(OE.OrderDetail)".
    public String typeName;

    public ODataEntityType type;

    // The property holds several rows: a Collection, or a navigation property.
    public boolean expandable;
}
