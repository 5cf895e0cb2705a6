package VelbeTro;

/**
 * Conversions shared by the functions and the metadata readers.
 */
final class Context {

	/**
	 * A number, or the text of a number; anything else gives the default.
	 */
	public static int toInt(Object value, int defaultValue) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
