/*
 * Parses a JSON string and reads the root's "versioncode", "update_url" and "content" values into
 * fields for the getters.
 */
package com.torrenix.data;

import com.torrenix.json.JsonException;
import com.torrenix.json.JsonParser;
import java.io.Serializable;
import java.util.HashMap;

public class VersionResponse implements Serializable {
    private final String className = VersionResponse.class.getName();

    long versionCode;
    String updateUrl,content;

    public VersionResponse(Object o) throws JsonException {
        HashMap rootData = (HashMap) JsonParser.parse((String) o);
        // Unboxing into the primitive long throws NullPointerException when "versioncode" is
        // absent. The Long cast throws ClassCastException if the parser yields another type.
        versionCode = (Long) rootData.get("versioncode");
        updateUrl = (String) rootData.get("update_url");
        content = (String) rootData.get("content");
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getContent() {
        return content;
    }
}
