/*
 * Parses a JSON string and exposes its status, message, key and "content" block. It also flattens
 * the content's "community" map into three parallel lists: the map keys, the entry maps
 * themselves, and ids formed as "community_" plus each entry's "id". The same index in all three
 * lists belongs to one community, in whatever order the map's entry set yields. The constructor
 * runs parse once; later calls overwrite the fields and refill the lists.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import com.torrenix.genero.utils.LogUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Response holding the "community" entries of the content block.
 */
public class CommunityResponse implements Serializable {

    private String status;
    private String message;
    private String key;
    private HashMap content;
    private final String CLASS_NAME = ListResponse.class.getName();
    private ArrayList communityKeys = new ArrayList();
    private ArrayList communities = new ArrayList();
    private List communityIds = new ArrayList();

    public CommunityResponse(Object data) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) data);
        parse(rootData);

        System.out.println(rootData);
    }

    public String getStatus() {
        return status;
    }

    /**
     * Public so it can run again on new data. communityKeys, communities and communityIds are
     * cleared before refilling.
     */
    public void parse(HashMap data) {

        status = (String) data.get("status");
        message = (String) data.get("message");
        key = (String) data.get("key");


        content = (HashMap) data.get("content");
        // With no "content" block the lists are not cleared. A repeated parse then keeps the
        // previous lists while status, message and key are overwritten.
        if (content != null) {
            HashMap val;

            communityKeys.clear();
            communities.clear();
            communityIds.clear();
            HashMap communityMap = (HashMap) content.get("community");

            // An absent or empty "community" map returns after the clear, leaving the three lists
            // empty.
            if (communityMap == null || communityMap.size() < 1) {
                return;
            }

            Set entries = communityMap.entrySet();
            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                Map.Entry element = (Map.Entry) iter.next();
                // This local shadows the key field, which still holds the top-level "key" read
                // above.
                String key = (String) element.getKey();
                val = (HashMap) element.getValue();

                LogUtils.logError(CLASS_NAME, "val = " + val);

                // An entry without "id" gives "community_null" through string concatenation, while
                // a null entry value throws NullPointerException at val.get.
                communityIds.add("community_" + val.get("id"));

                communityKeys.add(key);
                communities.add(val);
            }

        }
    }

    public String getKey() {
        return key;
    }

    public HashMap getContent() {
        return content;
    }
    
    /**
     * Returns the live list, so callers see any changes made by a later parse.
     */
    public ArrayList getCommunities() {
        return communities;
    }
    
    public ArrayList getCommunityKeys() {
        return communityKeys;
    }

    public List getCommunityIds() {
        return communityIds;
    }

}
