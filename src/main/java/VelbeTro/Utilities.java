package VelbeTro;

import java.util.List;

/**
 * Helpers of the metadata readers; the string helpers are those of Settings.
 */
class Utilities extends Settings {

	public static boolean containsIgnoreCase(List<String> values, String value) {
		for (String v : values) {
			if (equalsIgnoreCase(v, value))
				return true;
		}
		return false;
	}
}
