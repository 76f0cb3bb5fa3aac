/*
 * Serializable detail record of one action, covering its media links, counts and per-user flags,
 * with every field kept as a string.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

/**
 * Because it implements Serializable, any field added later must also be serializable.
 */
public class ActionDetailBean implements Serializable {
    public String id;
    public String title;
    public String titlestream;
    public String filestream;
    public String content;
    public String audio;
    public String second;
    public String type;
    public String video;
    public String picurl;
    public String thumbnails;
    public String isApplaud;
    public String commentCount;
    public String applaudCount;
    public String collectCount;
    public String downloadCount;
    public String iscollect;
    public String isdownload;
    public String hasAction;
    public String videopicurl;
}
