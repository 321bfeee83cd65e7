/*
 * Base for actions with a fixed id, leaving onItemClick to subclasses.
 */
package com.torrenix.genero.view;

public abstract class BaseActionItem implements ActionItem {

	private final int itemId;

	public BaseActionItem(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public int getItemId() {
		return itemId;
	}
}
