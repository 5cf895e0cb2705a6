package VelbeTro;

import java.util.List;

/**
 * Lookups in lists of values.
 */
final class ValueLists {

	/**
	 * @return the entry equal to the key ignoring case, in its own spelling, or
	 *         null.
	 */
	public static String find(List<String> values, String key) {
		if (values != null) {
			for (String value : values) {
				if (value.equalsIgnoreCase(key))
					return value;
			}
		}
		return null;
	}

	public static String[] toArray(List<String> values) {
		return values == null ? new String[0] : values.toArray(new String[0]);
	}
}
