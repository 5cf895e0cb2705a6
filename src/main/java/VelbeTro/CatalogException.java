package VelbeTro;

/**
 * Error raised while reading or building the catalog, with its code.
 */
public class CatalogException extends ProviderException {
	private final int code;

	public CatalogException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
