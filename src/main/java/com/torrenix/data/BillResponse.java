/*
 * Turns a JSON bill string into one bill's fields. The constructor parses the text and reads the
 * top-level "status". parseBill then copies the fields of the final object in the "list" array
 * into the fields that the getters return. Gas, electricity and water stay as nested maps, while
 * the other charges are kept as strings.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BillResponse implements Serializable {

    /**
     * These are package-private and are assigned only inside the constructor and parseBill, so
     * they never change after construction.
     */
    String status,date,estate,parking,garbage,total;
    private HashMap gas, electricity, water;
    private final String CLASS_NAME = BillResponse.class.getName();

    public BillResponse(Object o) throws JsonException {
        // The cast assumes the JSON root is an object; any other root type throws
        // ClassCastException here.
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        status = (String) rootData.get("status");
        parseBill(rootData);
    }

    // Only the last entry of the list is used
    private void parseBill(HashMap rootData) {
        // It starts as an empty map so that a missing or empty "list" still reaches the reads
        // below, which then leave every bill field null instead of throwing.
        HashMap val = new HashMap();
        ArrayList content = (ArrayList) rootData.get("list");
        if (content != null && content.size() > 0) {
            Iterator iterator = content.iterator();
            while (iterator.hasNext()) {
                val = (HashMap) iterator.next();
             
            }
        }
        gas = (HashMap) val.get("gas");
        electricity = (HashMap) val.get("electricity");
        water = (HashMap) val.get("water");
        date = (String) val.get("date");
        estate = (String) val.get("estate");
        total = (String) val.get("total");
        parking = (String) val.get("parking");
        garbage = (String) val.get("garbage");
       
    }

    public String getStatus() {
        return status;
    }

    public String getEstate() {
        return estate;
    }

    public String getParking() {
        return parking;
    }

    public String getGarbage() {
        return garbage;
    }

    public String getTotal() {
        return total;
    }

    public HashMap getElectricity() {
        return electricity;
    }

    public HashMap getGas() {
        return gas;
    }

    public HashMap getWater() {
        return water;
    }
    
    
}
