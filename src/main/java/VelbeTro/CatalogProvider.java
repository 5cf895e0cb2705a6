package VelbeTro;

/**
 * Adds tables or views to the catalog of a connection.
 * */

public interface CatalogProvider {

    void load( HttpConnection stmt ) throws CatalogException ;

    String getName() ;
}
