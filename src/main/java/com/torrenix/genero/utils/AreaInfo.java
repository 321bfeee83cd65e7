/*
 * Serializable so that AreaManager can write it whole with Java serialization; areas holds DataRow
 * objects in a raw list.
 */
package com.torrenix.genero.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The communities the user has chosen (DataRows) and the id of the current one.
 */
public class AreaInfo implements Serializable {
	public ArrayList areas = new ArrayList();
	public String currentId;
}
