/*
 * Converts between ExtConfig and a flat JSON object that maps extension ids to file names. parse
 * builds one ExtensionBean per key. toJson collects each bean's file name back under its id. Only
 * the file name survives the round trip.
 */
package com.igexin.push.core.action;

import com.igexin.push.core.bean.ExtConfig;
import com.igexin.push.core.bean.ExtensionBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// the extension config as JSON: {"<extension id>": "<file name>", ...}
public class ExtConfigManager {

    private static ExtConfigManager instance;

    public static ExtConfigManager getInstance() {
        if (instance == null) {
            instance = new ExtConfigManager();
        }

        return instance;
    }

    public ExtConfig parse(JSONObject json) throws JSONException {
        ExtConfig config = new ExtConfig();
        Iterator<String> ids = json.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            config.getExtensions().put(id, new ExtensionBean(json.getString(id)));
        }

        return config;
    }

    public String toJson(ExtConfig config) {
        Map<String, String> files = new HashMap<String, String>();
        for (Map.Entry<String, ExtensionBean> entry : config.getExtensions().entrySet()) {
            files.put(entry.getKey(), entry.getValue().getFileName());
        }

        // Keys in the output follow the HashMap's iteration order, not the order in which they
        // were parsed.
        return new JSONObject(files).toString();
    }
}
