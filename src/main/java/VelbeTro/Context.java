package VelbeTro;

import java.util.Hashtable;

/**
 * Conversions shared by the functions and the metadata readers.
 */
final class Context {

	// Attributes of the next column that a metadata reader adds
	private static final ThreadLocal<Hashtable<String, String>> columnAttributes = ThreadLocal.withInitial(Hashtable::new);

	/**
	 * The settings of a new request.
	 */
	public static Params newInput() {
		return new Params();
	}

	/**
	 * Sets an attribute of the next column that a metadata reader adds.
	 */
	public static void setColumnAttribute(String name, String value) {
		columnAttributes.get().put(name, value);
	}

	/**
	 * The attributes set since the last column was added; they are cleared.
	 */
	static Hashtable<String, String> takeColumnAttributes() {
		Hashtable<String, String> attributes = columnAttributes.get();
		columnAttributes.remove();
		return attributes;
	}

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
