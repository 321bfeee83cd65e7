/*
 * Shows a screen with a back-arrow title bar and a single list whose rows come entirely from
 * ShoppingImageAdapter, which is built from the context alone with no data passed in.
 */
package com.torrenix.genero;

import android.os.Bundle;
import android.widget.ListView;

import com.torrenix.genero.adapter.ShoppingImageAdapter;
import com.torrenix.genero.base.BaseActivity;

public class Shopping extends BaseActivity {
	private ListView listView;

	private ShoppingImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_layout);
		setTitleBar(getString(R.string.menu_shopping),
				R.drawable.arrow_back, -1, -1, -1);

		listView=(ListView)findViewById(R.id.list);
		adapter = new ShoppingImageAdapter(Shopping.this);
		listView.setAdapter(adapter);
	}
}
