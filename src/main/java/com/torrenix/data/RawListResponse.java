/*
 * Parses a JSON string, prints the raw input to standard output, and keeps the root "list" value
 * exactly as parsed.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RawListResponse implements Serializable {

    ArrayList list = new ArrayList();

    public RawListResponse(Object o) throws JsonException {
        System.out.println(o);
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        parseList(rootData);
    }

    private void parseList(HashMap rootData) {
        HashMap val = new HashMap();
        // This replaces the initial empty list, so getList returns null when the root has no
        // "list" key.
        list = (ArrayList) rootData.get("list");

    }

    public ArrayList getList() {
        return list;
    }

}
