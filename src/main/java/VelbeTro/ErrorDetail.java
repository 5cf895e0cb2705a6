/*
 * Builder for an SqlError: of sets the message, code sets the code (0 if never called) and returns
 * this, and build returns the same object.
 */
package VelbeTro;

/**
 * Message and code of an error: ErrorDetail.of(message).code(n).build().
 */
final class ErrorDetail {
	final String message;
	int code;

	private ErrorDetail(String message) {
		this.message = message;
	}

	public static ErrorDetail of(String message) {
		return new ErrorDetail(message);
	}

	public ErrorDetail code(int code) {
		this.code = code;
		return this;
	}

	public ErrorDetail build() {
		return this;
	}
}
