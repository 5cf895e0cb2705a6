package VelbeTro;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Runs the requests of a connection over HTTP with Basic authentication.
 */
public class HttpConnection {

	/**
	 * A step of the connection's work, given the connection and the request
	 * settings.
	 */
	public interface Collector {
		void collect(HttpConnection conn, Params p) throws CatalogException;
	}

	private final ConnectionProperties properties;

	public HttpConnection(ConnectionProperties properties) {
		this.properties = properties;
	}

	public ConnectionProperties getProperties() {
		return properties;
	}

	/**
	 * A new request to the service: the Url, User and Password settings.
	 */
	public Params newRequest() {
		Params p = Context.newInput();
		// Settings are copied under lower-case keys, because fetch reads "url", "user" and
		// "password".
		p.set("url", properties.get("Url"));
		p.set("user", properties.get("User"));
		p.set("password", properties.get("Password"));
		return p;
	}

	/**
	 * Sends the request and returns the rows that the handler reads from the
	 * response at "RepeatElementXPath".
	 */
	public Params[] execute(JsonResponseHandler handler, Params p) throws CatalogException {
		// The body is asked for as JSON, and its rows are taken at the path in RepeatElementXPath.
		handler.parse(fetch(p, "application/json"), p.get("RepeatElementXPath"));
		return handler.getRows();
	}

	public void collect(Collector collector, Params p) throws CatalogException {
		collector.collect(this, p);
	}

	/**
	 * Sends "requesttype" (GET by default) to "url" and returns the body; an
	 * HTTP error status is an error with the status as its code.
	 */
	String fetch(Params p, String accept) throws CatalogException {
		String url = p.get("url");
		try {
			HttpURLConnection http = (HttpURLConnection) URI.create(url).toURL().openConnection();
			// An empty requesttype means GET; any other value is upper-cased, so "post" is sent as
			// POST.
			http.setRequestMethod(Settings.isEmpty(p.get("requesttype")) ? "GET" : p.get("requesttype").toUpperCase());
			// Basic authentication: "user:password" as UTF-8 bytes, then Base64-encoded.
			String credentials = p.get("user") + ":" + p.get("password");
			http.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			http.setRequestProperty("Accept", accept);
			// The OData-Version header is sent only when ODataVersion is set.
			if (!Settings.isEmpty(p.get("ODataVersion")))
				http.setRequestProperty("OData-Version", p.get("ODataVersion"));
			// getResponseCode sends the request. Any status of 400 or above is raised before the
			// body is read.
			int status = http.getResponseCode();
			if (status >= 400) {
				http.disconnect();
				throw CatalogErrors.create(status, "HTTP " + status + " " + http.getResponseMessage() + ": " + url);
			}
			try (InputStream in = http.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			// I/O failures get code 0, which no HTTP status uses, and keep the exception as their
			// cause.
			CatalogException error = CatalogErrors.create(0, "Request to " + url + " failed: " + e);
			error.initCause(e);
			throw error;
		}
	}
}
