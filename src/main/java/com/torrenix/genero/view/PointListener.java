/*
 * Callback for a point given as two, three or four float values.
 */
package com.torrenix.genero.view;

public interface PointListener {

		public void onPoint(float x, float y);
		
		public void onPoint(float x, float y, float z);

		public void onPoint(float x, float y, float z,  float f);

}
