/*
 * Checked exception that carries a parse failure's message and its cause.
 */
package com.torrenix.json;

/**
 * Thrown by JsonParser when the text is not valid JSON.
 */
public class JsonException extends Exception {

	public JsonException(String message, Throwable cause) {
		super(message, cause);
	}
}
