/*
 * Part of the Genero server stand-in (see StubServer): one request, with the key/value pairs of
 * its path (e.g. community_id/1/key/K), its form fields and its uploaded files.
 */
package stubs.server;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

class Request {
	/** module/action, e.g. "users/login" for users/api/login/... */
	final String action;
	final Map<String, String> path = new HashMap<String, String>();
	final Map<String, String> form = new HashMap<String, String>();
	final Map<String, Upload> files = new TreeMap<String, Upload>();

	Request(String route) {
		String[] parts = route.split("/");
		action = parts.length > 2 ? parts[0] + "/" + parts[2] : route;
		for (int i = 3; i + 1 < parts.length; i += 2) {
			path.put(parts[i], parts[i + 1]);
		}
	}

	/** A path value, else a form field, else "". */
	String get(String name) {
		String value = path.containsKey(name) ? path.get(name) : form.get(name);
		return value == null ? "" : value.trim();
	}

	static class Upload {
		final String fileName;
		final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}
}
