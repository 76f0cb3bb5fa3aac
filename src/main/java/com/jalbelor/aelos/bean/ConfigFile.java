/*
 * Holds a key with its titlestream and total size, all kept as strings.
 */
package com.jalbelor.aelos.bean;

public class ConfigFile {
    public String key;
    public String titlestream;
    public String totalSize;
}
