/*
 * Collects POST fields in two insertion-ordered maps, one for text and one for files, which
 * HttpClient reads to build the body.
 */
package com.torrenix.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a POST request, in the order they were put. String fields are sent form-encoded;
 * with a File among them the request is sent as multipart/form-data.
 */
public class RequestParams {
	private final Map<String, String> strings = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	// A null value is left out.
	public void put(String key, String value) {
		if (key != null && value != null) {
			// A repeated key replaces the earlier value but keeps its first position.
			strings.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			files.put(key, file);
		}
	}

	/**
	 * Returns the field's own map, not a copy.
	 */
	public Map<String, String> getStrings() {
		return strings;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	@Override
	public String toString() {
		return "strings=" + strings + ", files=" + files;
	}
}
