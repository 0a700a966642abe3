/*
 * Holds one extension's file name, fixed at construction.
 */
package com.igexin.push.core.bean;

public class ExtensionBean {
    private final String fileName;

    public ExtensionBean(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
