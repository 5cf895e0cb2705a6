package VelbeTro;

/**
 * Turns any throwable into an exception that can be thrown on.
 */
final class ExceptionWrapper {

	public static Exception wrap(Throwable t) {
		return t instanceof Exception ? (Exception) t : new Exception(t);
	}
}
