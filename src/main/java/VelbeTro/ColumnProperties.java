package VelbeTro;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The additional properties of a column, in the order they were given.
 * */

final class ColumnProperties {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>() ;


    /**
     * @param keysAndValues
     *            keys and values one after another. May be null.
     * @return the properties, or null when there are none.
     * */

    public static ColumnProperties of( List<String> keysAndValues ) {
	if ( keysAndValues == null || keysAndValues.size() < 2 )
	    return null ;
	ColumnProperties result = new ColumnProperties() ;
	for ( int i = 0 ; i + 1 < keysAndValues.size() ; i += 2 )
	    result.values.put( keysAndValues.get( i ), keysAndValues.get( i + 1 ) ) ;
	return result ;
    }


    /**
     * @return a new object holding the properties of both, the added ones
     *         last; null when both are empty.
     * */

    public static ColumnProperties merge( ColumnProperties base, Hashtable added ) {
	ColumnProperties result = new ColumnProperties() ;
	if ( base != null )
	    result.values.putAll( base.values ) ;
	if ( added != null ) {
	    Enumeration keys = added.keys() ;
	    while ( keys.hasMoreElements() ) {
		Object key = keys.nextElement() ;
		result.values.put( String.valueOf( key ), String.valueOf( added.get( key ) ) ) ;
	    }
	}
	return result.values.isEmpty() ? null : result ;
    }


    public static String get( ColumnProperties properties, String name ) {
	return properties == null ? null : properties.values.get( name ) ;
    }


    public static String[] keys( ColumnProperties properties ) {
	return properties == null ? new String[ 0 ] : properties.values.keySet().toArray( new String[ 0 ] ) ;
    }


    public List<String> keyList() {
	return new ArrayList<String>( values.keySet() ) ;
    }
}
