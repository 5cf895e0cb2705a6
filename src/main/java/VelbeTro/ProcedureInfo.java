/*
 * Holds the catalog, schema and name of a stored procedure, all fixed at construction and returned
 * unchanged by the getters.
 */
package VelbeTro;

/**
 * A stored procedure.
 * */

public class ProcedureInfo {

    private final String catalog, schema, name ;

    public ProcedureInfo( String catalog, String schema, String name ) {
        this.catalog = catalog ;
        this.schema = schema ;
        this.name = name ;
    }

    public String getCatalog() {
        return catalog ;
    }

    public String getSchema() {
        return schema ;
    }

    public String getName() {
        return name ;
    }
}
