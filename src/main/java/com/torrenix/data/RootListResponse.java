/*
 * Parses a JSON string, prints the parsed root to standard output, and keeps the root "list" value
 * as parsed, without converting its elements.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RootListResponse implements Serializable {
    private final String className = RootListResponse.class.getName();
    ArrayList list = new ArrayList();

    public RootListResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        System.out.println("rootData rootData = " + rootData);
        parseList(rootData);
    }

    private void parseList(HashMap rootData) {
        // This overwrites the initial empty list, so with no "list" key getList returns null; a
        // non-array value throws ClassCastException.
        list = (ArrayList) rootData.get("list");
    }

    public ArrayList getList() {
        return list;
    }

}
