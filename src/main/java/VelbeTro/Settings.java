package VelbeTro;

import java.util.ArrayList;

/**
 * Null-safe string helpers used by the catalog and the query classes.
 */
class Settings {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean equalsIgnoreCase(String value1, String value2) {
		return value1 == null ? value2 == null : value1.equalsIgnoreCase(value2);
	}

	/**
	 * "true", "yes" and "1" are true; an empty value gives the default.
	 */
	public static boolean toBoolean(String value, boolean defaultValue) {
		if (isBlank(value))
			return defaultValue;
		String v = value.trim();
		return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1");
	}

	public static String[] split(String value, String separator) {
		return split(value, false, separator, false);
	}

	/**
	 * Splits on a literal separator, optionally trimming the parts and dropping
	 * the empty ones.
	 */
	public static String[] split(String value, boolean trim, String separator, boolean dropEmpty) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		while (true) {
			int end = value.indexOf(separator, start);
			String part = end < 0 ? value.substring(start) : value.substring(start, end);
			if (trim)
				part = part.trim();
			if (!dropEmpty || part.length() > 0)
				parts.add(part);
			if (end < 0)
				break;
			start = end + separator.length();
		}
		return parts.toArray(new String[0]);
	}

	/**
	 * A company id: trimmed and upper case.
	 */
	public static String normalize(String value) {
		return value == null ? null : value.trim().toUpperCase();
	}
}
