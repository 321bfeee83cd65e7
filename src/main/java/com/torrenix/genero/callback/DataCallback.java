/*
 * Receives a request's outcome: a result object on success, or an exception with or without a
 * message.
 */
package com.torrenix.genero.callback;

public interface DataCallback {
	public void onSuccess(Object object);
	
	public void onErrorMessage(Exception exception, String msg);
	
	public void onError(Exception exception);
}
