/*
 * Fetches a service's $metadata document through the connection and turns its CSDL XML into an
 * ODataMetadata tree of schemas, entity sets, types and properties. collect is the entry point
 * that the connection calls. It stores the parsed model, which getModel then returns, so getModel
 * gives null before any collect has run. Parsing makes two passes over the schemas. The first
 * creates one ODataEntityType for each EntityType or ComplexType. The second fills in their
 * properties and the entity sets, so a property or set may refer to a type declared later or in
 * another schema.
 */
package VelbeTro;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the OData model of the service at the request's url from its
 * $metadata (CSDL).
 * */

public class MetadataCollector implements HttpConnection.Collector {

    /**
     * Null until a collect succeeds; each collect replaces it.
     */
    private ODataMetadata model ;


    @Override
    public void collect( HttpConnection conn, Params p ) throws CatalogException {
        // The suffix is appended as is, so a url that already ends in a slash gets a double slash
        // before $metadata.
        String url = p.get( "url" ) + "/$metadata" ;
        // The settings are copied, so the caller's p keeps its own url.
        Params request = new Params() ;
        request.setAll( p ) ;
        request.set( "url", url ) ;
        model = parse( conn.fetch( request, "application/xml" ) ) ;
    }


    public ODataMetadata getModel() {
        return model ;
    }


    private static ODataMetadata parse( String xml ) throws CatalogException {
        Document doc ;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance() ;
            // Without namespace awareness getLocalName returns null, and every name match in
            // children and property relies on it.
            factory.setNamespaceAware( true ) ;
            // DOCTYPE declarations are refused, so a document that carries one fails to parse and
            // ends in the error below.
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ) ;
            doc = factory.newDocumentBuilder().parse( new InputSource( new StringReader( xml ) ) ) ;
        } catch ( Exception e ) {
            // Every parse failure, whatever its cause, becomes one CatalogException with code 0.
            throw CatalogErrors.create( 0, "Invalid metadata: " + e.getMessage() ) ;
        }

        // all types first, by qualified name, so that any property may name them
        List<Element> schemas = new ArrayList<Element>() ;
        // Keyed by Namespace.Name. A repeated qualified name keeps the last object made for it, so
        // the second pass adds the properties of both elements to that one object.
        Hashtable<String, ODataEntityType> types = new Hashtable<String, ODataEntityType>() ;
        for ( Element services : children( doc.getDocumentElement(), "DataServices" ) )
            schemas.addAll( children( services, "Schema" ) ) ;
        for ( Element schema : schemas ) {
            for ( Element typeElement : children( schema, "EntityType", "ComplexType" ) ) {
                ODataEntityType type = new ODataEntityType() ;
                type.name = typeElement.getAttribute( "Name" ) ;
                types.put( schema.getAttribute( "Namespace" ) + "." + type.name, type ) ;
            }
        }

        ODataMetadata result = new ODataMetadata() ;
        for ( Element schema : schemas ) {
            ODataSchema oSchema = new ODataSchema() ;
            result.schemas.add( oSchema ) ;
            for ( Element typeElement : children( schema, "EntityType", "ComplexType" ) ) {
                // Uses the same key as the first pass, so it finds the object made there.
                ODataEntityType type = types.get( schema.getAttribute( "Namespace" ) + "." + typeElement.getAttribute( "Name" ) ) ;
                for ( Element propElement : children( typeElement, "Property", "NavigationProperty" ) )
                    type.properties.add( property( propElement, types ) ) ;
            }
            for ( Element container : children( schema, "EntityContainer" ) ) {
                for ( Element setElement : children( container, "EntitySet" ) ) {
                    ODataEntitySet set = new ODataEntitySet() ;
                    set.name = setElement.getAttribute( "Name" ) ;
                    // EntityType holds a qualified name that is matched against the keys above; a
                    // name that is not among them leaves entityType null.
                    set.entityType = types.get( setElement.getAttribute( "EntityType" ) ) ;
                    oSchema.entitySets.add( set ) ;
                }
            }
        }
        return result ;
    }


    private static ODataProperty property( Element element, Hashtable<String, ODataEntityType> types ) {
        ODataProperty prop = new ODataProperty() ;
        prop.name = element.getAttribute( "Name" ) ;
        prop.typeName = element.getAttribute( "Type" ) ;
        boolean collection = prop.typeName.startsWith( "Collection(" ) ;
        boolean navigation = element.getLocalName().equals( "NavigationProperty" ) ;
        // Strips the 11 characters of "Collection(" and the closing parenthesis, so
        // "Collection(OE.OrderDetail)" becomes "OE.OrderDetail".
        String typeName = collection ? prop.typeName.substring( 11, prop.typeName.length() - 1 ) : prop.typeName ;
        // A collection of primitives such as Collection(Edm.String) is expandable too, even though
        // the type below is primitive.
        prop.expandable = collection || navigation ;
        // Edm types become primitive types, and a navigation property to a known type is wrapped
        // as a sub-table. Anything else takes the type looked up by name, which is null when the
        // name is unknown.
        if ( typeName.startsWith( "Edm." ) )
            prop.type = new ODataPrimitiveType( typeName ) ;
        else if ( navigation && types.containsKey( typeName ) )
            prop.type = new SubTableType( types.get( typeName ) ) ;
        else
            prop.type = types.get( typeName ) ;
        return prop ;
    }


    private static List<Element> children( Element parent, String... names ) {
        List<Element> result = new ArrayList<Element>() ;
        for ( Node node = parent.getFirstChild() ; node != null ; node = node.getNextSibling() ) {
            // Only direct children match, by local name in any namespace, and they are kept in
            // document order.
            if ( node instanceof Element && List.of( names ).contains( node.getLocalName() ) )
                result.add( ( Element ) node ) ;
        }
        return result ;
    }
}
