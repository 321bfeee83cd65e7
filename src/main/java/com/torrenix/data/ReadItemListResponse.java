/*
 * Parses a JSON string and turns each object of the root "list" array into a DataRow. Before
 * conversion, each object gets read_type set to "1", so every row reports that value through
 * getValue("read_type"). A missing or empty array leaves items empty.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ReadItemListResponse implements Serializable {
    private final String className = ReadItemListResponse.class.getName();
    ArrayList items = new ArrayList();

    public ReadItemListResponse(Object o) throws JsonException {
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
                    // The put is made before the key and value lists are copied, so the new pair
                    // sits at matching indexes. It overwrites any read_type the object already
                    // had.
                    val.put("read_type", "1");
                    ArrayList keyList = new ArrayList(val.keySet());
                    ArrayList valueList = new ArrayList(val.values());
                    DataRow dataRow = new DataRow();
                    dataRow.populate(keyList,valueList);
                    items.add(dataRow);
                }
        }

    }

    public ArrayList getItems() {
        return items;
    }

}
