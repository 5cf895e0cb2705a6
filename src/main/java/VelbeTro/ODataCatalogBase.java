package VelbeTro;

import java.util.Map;

/**
 * Base of the catalogs built from an OData service's metadata.
 * */

abstract class ODataCatalogBase {

    /**
     * Settings and catalog of the connection
     * */

    protected ConnectionProperties connectionInfo ;

    /**
     * The Url setting
     * */

    protected String baseUrl ;

    /**
     * Settings of the requests: url, user, password
     * */

    protected Params properties ;

    /**
     * Sent as the OData-Version request header
     * */

    protected String odataVersion ;

    /**
     * The catalog row being set up
     * */

    protected final MetadataRow metadataRow = new MetadataRow() ;


    protected void initialize( HttpConnection stmt ) {
        connectionInfo = stmt.getProperties() ;
        baseUrl = connectionInfo.get( "Url" ) ;
        properties = stmt.newRequest() ;
    }


    /**
     * Whether a fetched model is kept for reuse: none is. The requests made
     * from here on carry the OData version.
     * */

    protected void setAutoLoad( boolean autoLoad ) {
        properties.set( "ODataVersion", odataVersion ) ;
    }


    /**
     * A table or view of the catalog: TableName, TableType and attributes.
     * */

    protected class MetadataRow {

        private Params values = new Params() ;


        public void set( String name, String value ) {
            values.set( name, value ) ;
        }


        /**
         * Adds the row to the connection's catalog and starts a new one.
         * */

        public void addRow() {
            TableInfo table = new TableInfo( values.get( "BaseCatalogName" ), values.get( "BaseSchemaName" ),
                    values.get( "TableName" ), values.get( "TableType" ) ) ;
            for ( Map.Entry<String, String> entry : values.entrySet() )
                table.setAttribute( entry.getKey(), entry.getValue() ) ;
            connectionInfo.addTable( table ) ;
            values = new Params() ;
        }
    }
}
