/*
 * Parses a JSON string and keeps only the root's "status" and "message" strings. An absent key
 * leaves its field null, and every other key is ignored.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.HashMap;

public class StatusMessageResponse implements Serializable{

    private final String CLASS_NAME = StatusMessageResponse.class.getName();
    private String status,message;

    public StatusMessageResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        status = (String) rootData.get("status");
        message = (String) rootData.get("message");
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
