package VelbeTro;

/**
 * Reads JSON text that the caller already holds, as a response of the
 * connection would be read.
 */
class JsonReader extends JsonResponseHandler {

	public JsonReader(HttpConnection connection) {
	}
}
