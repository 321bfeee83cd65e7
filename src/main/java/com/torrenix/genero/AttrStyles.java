package com.torrenix.genero;

/** Exposes the R.styleable arrays that views read their attributes with. */
public final class AttrStyles {
	public static final int[] ActionBar = R.styleable.ActionBar;
}
