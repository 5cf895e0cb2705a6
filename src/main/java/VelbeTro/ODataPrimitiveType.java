/*
 * Maps an Edm primitive type name to a java.sql.Types code, chosen once in the constructor. It
 * starts with no properties of its own, and MetadataReader turns only properties of this type into
 * columns.
 */
package VelbeTro;

import java.sql.Types;

// An Edm type, with its java.sql.Types value.
public class ODataPrimitiveType extends ODataEntityType {
    public final int sqlType;

    public ODataPrimitiveType(String edmName) {
        name = edmName;
        switch (edmName) {
            case "Edm.Boolean": sqlType = Types.BOOLEAN; break;
            case "Edm.Int16": sqlType = Types.SMALLINT; break;
            case "Edm.Int32": sqlType = Types.INTEGER; break;
            case "Edm.Int64": sqlType = Types.BIGINT; break;
            case "Edm.Decimal": sqlType = Types.DECIMAL; break;
            case "Edm.Double": sqlType = Types.DOUBLE; break;
            case "Edm.Single": sqlType = Types.REAL; break;
            case "Edm.Date": sqlType = Types.DATE; break;
            case "Edm.TimeOfDay": sqlType = Types.TIME; break;
            case "Edm.DateTimeOffset": sqlType = Types.TIMESTAMP; break;
            case "Edm.Binary": sqlType = Types.VARBINARY; break;
            // Any name not listed, such as Edm.String or Edm.Guid, becomes VARCHAR; "Edm.Int64",
            // for example, gives BIGINT.
            default: sqlType = Types.VARCHAR;
        }
    }
}
