package VelbeTro;

/**
 * Error raised by a metadata provider.
 */
public class ProviderException extends Exception {

	public ProviderException(String message) {
		super(message);
	}
}
