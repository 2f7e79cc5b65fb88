/*
 * One dialog within content data: title, message, colours, image, list items and a button group.
 * It also holds a condition stored as JSON text, which getConditions parses on demand into a
 * key-value map.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDialog implements Serializable {

    @Json(name = "buttons")
    ContentButtonGroup buttonGroup;

    /**
     * Raw JSON object text, kept as a string and only parsed in getConditions.
     */
    @Json(name = "condition")
    String conditionString;

    @Json(name = "image")
    Image image;

    @Json(name = "listItems")
    ContentListItem[] listItems;

    @Json(name = "message")
    String message;

    @Json(name = "messageColor")
    String messageColor;

    @Json(name = "name")
    String name;

    @Json(name = "title")
    String title;

    @Json(name = "titleColor")
    String titleColor;

    public ContentDialog() {
    }

    public ContentButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    /**
     * Each call reparses the string into a new map of its top-level keys, with values as org.json
     * returns them, so nested objects stay JSONObject or JSONArray; for example {"a":1,"b":"x"}
     * gives a=1 and b=x.
     */
    public HashMap<String, Object> getConditions() {
        HashMap<String, Object> conditionMap = new HashMap<>();
        // Null or empty text returns null, not an empty map.
        if (conditionString == null || conditionString.isEmpty()) {
            return null;
        } else {
            try {
                JSONObject jobj = new JSONObject(conditionString);
                for (Iterator<String> iter = jobj.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    conditionMap.put(key, jobj.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return conditionMap;
        }
    }

    public Image getImage() {
        return image;
    }

    public ContentListItem[] getListItems() {
        return listItems;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageColor() {
        return messageColor;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

}
