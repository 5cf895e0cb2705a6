package VelbeTro;

import java.util.HashMap;

/**
 * Finds the registered scalar functions by name (ignoring case).
 */
final class FunctionBuilder {

    private final HashMap<String, ScalarFunction> functions = new HashMap<String, ScalarFunction>() ;


    void register( ScalarFunction function ) {
        functions.put( function.name.toUpperCase(), function ) ;
    }


    /**
     * @return the function, or null when none has that name
     */
    public ScalarFunction find( String name ) {
        return functions.get( name.toUpperCase() ) ;
    }

}
