/*
 * Serializable holder for the notice list, so the whole list can be saved and loaded as one
 * object.
 */
package com.torrenix.genero.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home notices (DataRows); read_type "0" marks an unread one.
 */
public class NoticeInfo implements Serializable {
	public ArrayList notices = new ArrayList();
}
