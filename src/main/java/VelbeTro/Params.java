package VelbeTro;

import java.util.LinkedHashMap;

/**
 * The settings of a request, or one row of its result.
 */
public class Params extends LinkedHashMap<String, String> {

	/**
	 * Sets a value; null removes it.
	 */
	public void set(String name, String value) {
		if (value == null)
			remove(name);
		else
			put(name, value);
	}

	public void setAll(Params other) {
		putAll(other);
	}
}
