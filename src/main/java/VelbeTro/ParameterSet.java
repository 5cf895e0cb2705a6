package VelbeTro;

/**
 * The values of a statement's parameters, in order.
 * */

public class ParameterSet {

    private final Object[] values ;

    public ParameterSet( Object... values ) {
        this.values = values ;
    }

    public Object[] getValues() {
        return values ;
    }
}
