package VelbeTro;

/**
 * A named set of allowed values.
 */
public interface ValueSource {

	/**
	 * @return the value matching the key in its own spelling, or null.
	 */
	String lookup(String key);

	/**
	 * The allowed values; lookup returns one of these or null.
	 */
	String[] getValues();
}
