/*
 * Parses a JSON string, keeps its top-level "status" and "contact" strings, and turns every object
 * in the "list" array into a DataRow of its keys and values, in array order. A missing or empty
 * array leaves items empty.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ContactListResponse implements Serializable {
    private final String className = ContactListResponse.class.getName();

    ArrayList items = new ArrayList();
    String status;
    String contact;

    public ContactListResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        status = (String) rootData.get("status");
        contact = (String) rootData.get("contact");
        parseList(rootData);
    }

    private void parseList(HashMap rootData) {
        ArrayList content = (ArrayList) rootData.get("list");
        if (content != null && content.size() > 0) {
            HashMap val = new HashMap();
            Iterator iterator = content.iterator();
            while (iterator.hasNext()) {
                val = (HashMap) iterator.next();

                // Copies of one unchanged map's keySet and values iterate in matching order, so
                // index i of both lists is one key/value pair, which DataRow.populate relies on.
                ArrayList keyList = new ArrayList(val.keySet());
                ArrayList valueList = new ArrayList(val.values());
                DataRow dataRow = new DataRow();
                dataRow.populate(keyList,valueList);
                System.out.println(dataRow.getValues());
                items.add(dataRow);
            }
        }

    }

    public String getContact() {
        return contact;
    }

    public ArrayList getItems() {
        return items;
    }
}
