package com.igexin.push.core.bean;

import java.util.HashMap;
import java.util.Map;

// the extension config: the extensions by their id
public class ExtConfig {
    /**
     * getExtensions() hands out this map itself, so callers fill it directly.
     */
    private final Map<String, ExtensionBean> extensions = new HashMap<String, ExtensionBean>();

    public Map<String, ExtensionBean> getExtensions() {
        return extensions;
    }
}
