/*
 * A mutable pair of fields with getters and setters; both fields start null until they are set.
 */
package com.torrenix.genero.utils;

/**
 * A row of the city list: the key is the shown name, the value its sort letter. Bounded by String
 * so the raw type also reads Strings.
 */
public class KeyValuePair<K extends String, V extends String> {
	private K key;
	private V value;

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}
}
