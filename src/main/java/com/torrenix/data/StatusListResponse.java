/*
 * Parses a JSON string, keeps the top-level "status" string, and turns each object of the "list"
 * array into a DataRow of its keys and values, in array order. Status is read before the list, so
 * an absent or empty list leaves items empty while status is still set.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StatusListResponse implements Serializable {
    private final String className = StatusListResponse.class.getName();

    ArrayList items = new ArrayList();
    String status;

    public StatusListResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        // A non-String status value throws ClassCastException; an absent one leaves status null.
        status = (String) rootData.get("status");
        parseList(rootData);
    }

    private void parseList(HashMap rootData) {
        ArrayList content = (ArrayList) rootData.get("list");
        if (content != null && content.size() > 0) {
            HashMap val = new HashMap();
            Iterator iterator = content.iterator();
            while (iterator.hasNext()) {
                val = (HashMap) iterator.next();

                // Copies of one map's keySet and values iterate in the same order, so index i is a
                // single key/value pair.
                ArrayList keyList = new ArrayList(val.keySet());
                ArrayList valueList = new ArrayList(val.values());
                DataRow dataRow = new DataRow();
                dataRow.populate(keyList,valueList);
                items.add(dataRow);
            }
        }

    }

    public String getStatus() {
        return status;
    }

    public ArrayList getItems() {
        return items;
    }
}
