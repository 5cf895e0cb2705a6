package VelbeTro;

/**
 * Marks the connection's catalog as loaded.
 * */

public class CatalogFinalizer implements HttpConnection.Collector {

    @Override
    public void collect( HttpConnection conn, Params p ) {
        conn.getProperties().loaded = true ;
    }
}
