/*
 * Parses a JSON string and splits its root object into four parts. The "ads", "notice" and
 * "notice_roll" arrays each become a list of DataRows, one per object, in array order. The "flea"
 * object is kept as a raw map. The constructor calls the four parsers in a fixed order, but each
 * reads its own key and writes its own field, so the order does not change the result. Missing or
 * empty arrays leave their lists empty.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HomeResponse implements Serializable{
    private final String className = HomeResponse.class.getName();

    ArrayList notices = new ArrayList();
    ArrayList noticeRolls = new ArrayList();
    ArrayList ads = new ArrayList();
    /**
     * It starts empty but parseFlea replaces it, so it becomes null when the root has no "flea"
     * key.
     */
    private HashMap flea = new HashMap();

    public HomeResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);

        parseAds(rootData);
        parseNotices(rootData);
        parseFlea(rootData);
        parseNoticeRolls(rootData);

    }

    private void parseAds(HashMap rootData) {
        ArrayList content = (ArrayList) rootData.get("ads");
        if (content != null && content.size() > 0) {
            HashMap val = new HashMap();
            Iterator iterator = content.iterator();
            while (iterator.hasNext()) {
                val = (HashMap) iterator.next();

                ArrayList keyList = new ArrayList(val.keySet());
                ArrayList valueList = new ArrayList(val.values());
                DataRow dataRow = new DataRow();
                dataRow.populate(keyList,valueList);
                ads.add(dataRow);
            }
        }
    }

    private void parseFlea(HashMap rootData) {
        // A "flea" value that is not a JSON object throws ClassCastException from the constructor.
        flea = (HashMap) rootData.get("flea");
    }

    private void parseNotices(HashMap rootData) {
        ArrayList content = (ArrayList) rootData.get("notice");
        if (content != null && content.size() > 0) {
            HashMap val = new HashMap();
            Iterator iterator = content.iterator();
            while (iterator.hasNext()) {
                val = (HashMap) iterator.next();

                // Every notice row is tagged with read_type "0" by mutating the parsed map, which
                // overwrites any read_type the JSON already carried. ReadItemListResponse tags its
                // rows "1" the same way, so getValue("read_type") differs between the two sources.
                val.put("read_type", "0");

                // The lists are copied after the put so that the added pair lands at matching
                // indexes in both lists.
                ArrayList keyList = new ArrayList(val.keySet());
                ArrayList valueList = new ArrayList(val.values());
                DataRow dataRow = new DataRow();
                dataRow.populate(keyList,valueList);
                notices.add(dataRow);
            }
        }

    }

    private void parseNoticeRolls(HashMap rootData) {
        ArrayList content = (ArrayList) rootData.get("notice_roll");
        if (content != null && content.size() > 0) {
            HashMap val = new HashMap();
            Iterator iterator = content.iterator();
            while (iterator.hasNext()) {
                val = (HashMap) iterator.next();

                ArrayList keyList = new ArrayList(val.keySet());
                ArrayList valueList = new ArrayList(val.values());
                DataRow dataRow = new DataRow();
                dataRow.populate(keyList,valueList);
                noticeRolls.add(dataRow);
            }
        }

    }

    public ArrayList getNotices() {
        return notices;
    }

    public ArrayList getNoticeRolls() {
        return noticeRolls;
    }

    public ArrayList getAds() {
        return ads;
    }

    public HashMap getFlea() {
        return flea;
    }
}
