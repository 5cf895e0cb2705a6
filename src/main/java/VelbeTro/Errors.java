package VelbeTro;

import java.text.MessageFormat;

/**
 * Creates the SQL errors.
 */
final class Errors {

	/**
	 * An error of the given category; the arguments fill the message's {n}
	 * places.
	 */
	public static SqlError create(String category, String message, Object[] args) {
		return new SqlError(args.length == 0 ? message : MessageFormat.format(message, args));
	}

	public static SqlError create(ErrorDetail detail) {
		return new SqlError(detail.message, detail.code, null);
	}

	public static SqlError wrap(Exception cause, ErrorDetail detail) {
		return new SqlError(detail.message, detail.code, cause);
	}

	/**
	 * Messages are in English only.
	 */
	public static String localize(String message) {
		return message;
	}
}
