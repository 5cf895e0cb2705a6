package VelbeTro;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Use the OData catalog to create views for each Object/Table in the schema.
 * */

public class ODataViewCatalog extends ODataCatalogBase implements CatalogProvider {

    /**
     * Base connection properties
     * */

    private String schemaName, catalogName ;

    /**
     * Path of the module currently being processed, relative to the base URL
     * */

    private String currentModulePath ;

    /**
     * Name of the module currently being processed
     * */

    private String currentModuleName ;

    /**
     * All the table names currently being used. This catalog will not add a view
     * on a currently used name.
     * */

    private ArrayList existingTableNames ;


    @Override
    public void load( HttpConnection stmt ) throws CatalogException {
	// When shouldLoad rejects the connection, nothing is loaded and no views are added.
	if ( !ConfigParser.shouldLoad( stmt ) )
	    return ;
    	
	
        // Runs before connectionInfo, properties and baseUrl are read below.
        super.initialize( stmt ) ;
      
        // Set after initialize, so this is the version in effect for the module loads below.
        odataVersion = "4.0" ;
        
        // Views whose name is already in this list are skipped in loadViews.
        existingTableNames = SageUtil
                .getCurrencyRateTables() ;
        SageUtil.checkConnectionProperties( connectionInfo, properties ) ;
      
        
        schemaName = connectionInfo.getSchema() ;
        catalogName = connectionInfo.getCatalog() ;
        String companyId = SageUtil
                .resolveCompanyId( stmt, properties ) ;
        // Ends with "/" so that module names can be appended directly. For example, company "C1"
        // and module "AR" give urlBase + "AR" and the module path "C1/AR/".
        String urlBase = baseUrl + companyId + "/" ;
        setAutoLoad( false ) ;
        String[] modules = SageUtil
                .parseModuleList( connectionInfo.get( "Modules" ) ) ;
        for ( int x = 0 ; x < modules.length ; x++ ) {
            // loadViews collects from properties, so "url" must point at the current module before
            // each call.
            properties.put( "url", urlBase + modules[ x ] ) ;
            currentModulePath = companyId + "/" + modules[ x ] + "/" ;
            currentModuleName = modules[ x ] ;
            loadViews( stmt ) ;
        }
        // "url" is restored to the base URL before the finalizer runs, instead of being left on
        // the last module.
        properties.put( "url", baseUrl ) ;
        stmt.collect( new CatalogFinalizer(), properties ) ;
    }


    /**
     * Loads the metadata/views and starts the job of creating the views in the
     * jdbc driver.
     * 
     * @param stmt
     *            Currently executing metadata call.
     * @throws CatalogException
     *             If something occurs while getting the metadata. This should
     *             abort creating these views.
     * */

    public void loadViews( HttpConnection stmt )
            throws CatalogException {

        // fall back to the configured url when no base url is set
        if ( Settings.isBlank( baseUrl ) )
            baseUrl = properties.get( "url" ) ;

        // scan the metadata to get all the views and their columns
        MetadataCollector mdCollector = new MetadataCollector() ;
        // Collects from the module URL that load placed in properties.
        stmt.collect( mdCollector, properties ) ;

        // add each view based on the metadata
        Iterator schemas = mdCollector.getModel().schemas.iterator() ;
        while ( schemas.hasNext() ) {
            ODataSchema schema = ( ODataSchema ) schemas.next() ;
            Iterator tables = schema.entitySets.iterator() ;
            while ( tables.hasNext() ) {
                ODataEntitySet oTable = ( ODataEntitySet ) tables.next() ;
                Iterator cols = oTable.entityType.properties.iterator() ;
                while ( cols.hasNext() ) {
                    ODataProperty oCol = ( ODataProperty ) cols.next() ;

                    // skip the ones that do not have information, skip subtables
                    if ( oCol.type instanceof SubTableType )
                        continue ;
                    if ( oCol.expandable == false )
                        continue ;
		    // Only complex, expandable properties that are not subtables become views. The null
		    // check also keeps oCol.type.properties below from being read on a null type.
		    if ( oCol.type == null || oCol.type instanceof ODataPrimitiveType ) continue ;
                    if ( oCol.name.contains("OptionalField") ) continue ;
                    if ( oCol.name.contains("Warnings") ) continue ;

                    // compute the table name and see if it already exists
                    String tableName = oTable.name + "_" + oCol.name ;
                    // The view name is the entity set and property joined by "_", e.g.
                    // "Orders_Lines". A name already in use is skipped.
                    if ( existingTableNames.contains( tableName ) )
                        continue ;

                    // create the 'filter' for the url so it is just returning the
                    // one column
                    String requestUrl = baseUrl + currentModulePath + oTable.name
                            + "?$select=" + oCol.name ;

                    // Used both as the repeat path of the view and as the prefix of the aggregate
                    // paths, e.g. "/json/value/Lines".
                    String colJsonBase = "/json/value/" + oCol.name ;
                   
                    // mark the nested collections as aggregates and the nested
                    // optional field collections as optional field columns
                	Iterator nestedIt = oCol.type.properties.iterator();
                	
                    	
                	// set is called once for each matching nested property, with the same key each
                	// time.
                	while ( nestedIt.hasNext() ) {
                    		ODataProperty nestedCol = ( ODataProperty ) nestedIt.next() ;
                    		if ( nestedCol.typeName.contains("Collection(") ) {
						metadataRow.set("other:aggregate", colJsonBase + "/" + nestedCol.name);
                    		}
				if ( nestedCol.name.contains("OptionalField") && nestedCol.typeName.contains("Collection(") ) {
					metadataRow.set( "other:optionalFieldColumn", nestedCol.name);
				}


                	    	
                	    }

		    // set up the meta data row, there are some non-standard columns
		    // that are used to know the type of store the data is being
		    // created in.
                    
		    metadataRow.set( "TableName", tableName ) ;
		    metadataRow.set( "other:requestUrl", requestUrl ) ;
		    metadataRow.set( "BaseSchemaName", schemaName ) ;
		    metadataRow.set( "BaseCatalogName", catalogName ) ;

		    // Each view row is marked as a view, and the three Is... flags below make it read
		    // only.
		    metadataRow.set( "TableType", "VIEW" ) ;
		    metadataRow.set( "other:isView", "true" ) ;
		    metadataRow.set( "other:RepeatElementXPath", colJsonBase) ;
		    metadataRow.set( "other:module", currentModuleName ) ;
		    metadataRow.set( "other:TableKind", "VIEW" ) ;

		    // disable any updates/deletes/inserts
		    metadataRow.set( "IsInsertable", "false" ) ;
		    metadataRow.set( "IsUpdateable", "false" ) ;
		    metadataRow.set( "IsDeletable", "false" ) ;

		    // add the row to the fake metadata
		    metadataRow.addRow() ;
		}
	    }
	}
    }

    @Override
    public String getName() {
        // Always the empty string.
        return "" ;
    }
}
