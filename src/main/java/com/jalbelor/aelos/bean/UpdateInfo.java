/*
 * Holds an update's version, description and url as plain strings.
 */
package com.jalbelor.aelos.bean;

public class UpdateInfo {
    public String version;
    public String description;
    public String url;
}
