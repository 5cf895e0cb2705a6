/*
 * An entity set: its name, used as a table name, and its row type.
 */
package VelbeTro;

public class ODataEntitySet {
    public String name;
    public ODataEntityType entityType;
}
