/*
 * Reads only the root "list" array of a parsed JSON string and converts each object in it, in
 * order, into a DataRow of its keys and values. A missing or empty array yields an empty items
 * list.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ListResponse implements Serializable {
    private final String className = ListResponse.class.getName();
    ArrayList items = new ArrayList();

    public ListResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        parseList(rootData);
    }

    private void parseList(HashMap rootData) {
        HashMap val = new HashMap();
        ArrayList content = (ArrayList) rootData.get("list");
        if (content != null && content.size() > 0) {
                Iterator iterator = content.iterator();
                while (iterator.hasNext()) {
                    val = (HashMap) iterator.next();
                    // Copied from one map, the key and value lists line up index by index. Values
                    // that are not Strings make populate stop early for that row.
                    ArrayList keyList = new ArrayList(val.keySet());
                    ArrayList valueList = new ArrayList(val.values());
                    DataRow dataRow = new DataRow();
                    dataRow.populate(keyList,valueList);
                    items.add(dataRow);
                }
        }

    }

    /**
     * Callers receive the internal list itself, so changes they make are visible here.
     */
    public ArrayList getItems() {
        return items;
    }

}
