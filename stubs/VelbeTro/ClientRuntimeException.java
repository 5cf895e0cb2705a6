package VelbeTro;

/**
 * Stand-in for the outside client component library: a {@link ClientException}
 * carried as an unchecked error.
 * */

public class ClientRuntimeException extends RuntimeException {

    public ClientRuntimeException( ClientException cause ) {
	super( cause.getMessage(), cause ) ;
    }
}
