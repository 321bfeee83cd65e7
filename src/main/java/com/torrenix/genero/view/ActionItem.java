/*
 * Contract for an action bar entry: a resource id and a click callback.
 */
package com.torrenix.genero.view;

import android.view.View;

public interface ActionItem {

	public int getItemId();

	public void onItemClick(View view); 

}
