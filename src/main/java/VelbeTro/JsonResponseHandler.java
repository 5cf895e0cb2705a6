package VelbeTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONParserConfiguration;
import org.json.JSONTokener;

/**
 * Turns JSON text into rows: the objects at a path such as "/json/value",
 * where "/json" is the document and each next segment a member; arrays are
 * walked element by element and an empty segment is skipped.
 */
public class JsonResponseHandler {
	private boolean lenient = false;
	private final List<Params> rows = new ArrayList<Params>();
	private final Hashtable<String, Vector<String>> values = new Hashtable<String, Vector<String>>();

	/**
	 * Whether text that is not strict JSON (single quotes, unquoted names) is
	 * read too.
	 */
	public void setLenient(boolean lenient) {
		this.lenient = lenient;
	}

	public void parse(String text, String path) throws CatalogException {
		rows.clear();
		values.clear();
		Object document;
		try {
			document = new JSONTokener(text, new JSONParserConfiguration().withStrictMode(!lenient)).nextValue();
		} catch (JSONException e) {
			throw CatalogErrors.create(0, "Invalid JSON: " + e.getMessage());
		}
		if (document instanceof JSONObject) {
			JSONObject object = (JSONObject) document;
			for (String name : object.keySet()) {
				Object value = object.get(name);
				if (!(value instanceof JSONObject || value instanceof JSONArray)) {
					Vector<String> v = new Vector<String>();
					v.add(String.valueOf(value));
					values.put(name, v);
				}
			}
			if (values.containsKey("@odata.count"))
				values.put("__count", values.get("@odata.count"));
		}
		// the segments after "" and "json"
		walk(document, Settings.split(path, "/"), 2);
	}

	private void walk(Object node, String[] path, int next) {
		if (node instanceof JSONArray) {
			for (Object element : (JSONArray) node)
				walk(element, path, next);
		} else if (next < path.length && path[next].length() == 0) {
			walk(node, path, next + 1);
		} else if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			if (next == path.length) {
				Params row = new Params();
				for (String name : object.keySet()) {
					if (!object.isNull(name))
						row.set(name, String.valueOf(object.get(name)));
				}
				rows.add(row);
			} else if (object.has(path[next])) {
				walk(object.get(path[next]), path, next + 1);
			}
		}
	}

	public Params[] getRows() {
		return rows.toArray(new Params[0]);
	}

	/**
	 * The document's top-level values, the OData count also under "__count".
	 */
	public Hashtable<String, Vector<String>> getValues() {
		return values;
	}
}
