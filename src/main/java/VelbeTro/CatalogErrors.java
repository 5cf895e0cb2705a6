package VelbeTro;

/**
 * Creates the errors of the catalog.
 */
class CatalogErrors {

	public static CatalogException create(int code, String message) {
		return new CatalogException(code, message);
	}
}
