package VelbeTro;

/**
 * SQL error with its message and code.
 */
public class SqlError extends Exception {
	private final int code;

	public SqlError(String message) {
		this(message, 0, null);
	}

	public SqlError(String message, int code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
