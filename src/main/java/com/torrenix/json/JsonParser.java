/*
 * Turns JSON text into plain Java collections, reporting null input and syntax errors alike as
 * JsonException.
 */
package com.torrenix.json;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Parses JSON text with json-simple: objects come back as HashMap, arrays as ArrayList, and
 * values as String, Long, Double, Boolean or null.
 */
public class JsonParser {

	public static Object parse(String text) throws JsonException {
		if (text == null) {
			throw new JsonException("no JSON text", null);
		}
		try {
			// A new parser is made for each call, so no parser state is shared between threads.
			return new JSONParser().parse(text);
		} catch (ParseException e) {
			throw new JsonException("bad JSON: " + e, e);
		}
	}
}
