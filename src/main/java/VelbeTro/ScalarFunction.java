package VelbeTro;

/**
 * A function of the connection session that registers itself with a
 * FunctionBuilder.
 */
abstract class ScalarFunction extends FunctionBase {

    protected ScalarFunction( FunctionBuilder fb, String name, int sqlType,
            int minArgs, int maxArgs ) {
        super( name, sqlType, minArgs, maxArgs ) ;
        fb.register( this ) ;
    }


    /**
     * Evaluate the function using the inputs; their number is checked first.
     */
    @Override
    public Object evaluate( EvaluationContext context, Object[] inputs )
            throws Exception {
        validateArguments( inputs ) ;
        return evaluate( ( ConnectionSession ) context, inputs ) ;
    }


    public abstract Object evaluate( ConnectionSession sess, Object[] inputs )
            throws Exception ;

}
