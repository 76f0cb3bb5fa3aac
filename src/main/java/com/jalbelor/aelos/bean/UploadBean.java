/*
 * Serializable record of an uploaded item with media links, state and counts; every field,
 * including downloadCount and flags like iscollect, is a string.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class UploadBean implements Serializable {
    public String id;
    public String title;
    public String type;
    public String video;
    public String thumbnails;
    public String content;
    public String second;
    public String picurl;
    public String state;
    public String downloadCount;
    public String iscollect;
    public String isdownload;
    public String hasAction;
}
