/*
 * Parses a JSON string and turns each object of the root "list" array into a DataRow holding that
 * object's keys and values, in array order. A missing or empty array leaves items empty, and other
 * root keys are ignored.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ItemListResponse implements Serializable {
    private final String className = ItemListResponse.class.getName();
    ArrayList items = new ArrayList();

    public ItemListResponse(Object o) throws JsonException {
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
                    // Both lists come from the same map, so key i pairs with value i. A non-String
                    // value, such as a number, leaves that row only partly filled (see
                    // DataRow.populate).
                    ArrayList keyList = new ArrayList(val.keySet());
                    ArrayList valueList = new ArrayList(val.values());
                    DataRow dataRow = new DataRow();
                    dataRow.populate(keyList,valueList);
                    items.add(dataRow);
                }
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getItems() {
        return items;
    }

}
