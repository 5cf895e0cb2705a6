package VelbeTro;

/**
 * Creates connections that take the url and credentials from each request.
 */
class HttpConnectionFactory {

	public HttpConnection create() {
		return new HttpConnection(null);
	}
}
