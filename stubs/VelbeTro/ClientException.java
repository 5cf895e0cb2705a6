package VelbeTro;

/**
 * Stand-in for the outside client component library: the checked error of its
 * SSH and SFTP clients.
 * */

public class ClientException extends Exception {

    public ClientException( String message ) {
	super( message ) ;
    }

    public ClientException( String message, Throwable cause ) {
	super( message, cause ) ;
    }
}
