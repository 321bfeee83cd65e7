/*
 * A Fragment base whose empty onClick lets subclasses register themselves as the click listener of
 * their own views.
 */
package com.torrenix.genero.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The tabs' base: each tab takes the clicks of its own views in onClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
