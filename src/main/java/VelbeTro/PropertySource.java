package VelbeTro;

/**
 * Object with named string properties.
 * */

public interface PropertySource {

    public String getProperty( String name ) ;

    /**
     * The names getProperty can be asked for.
     */
    public String[] getPropertyNames() ;
}
