/*
 * Plain mutable holder of an action's fields, all public strings except the integer _id, with no
 * behaviour of its own.
 */
package com.jalbelor.aelos.bean;

public class ActionData {
    public String id;
    public String title;
    public String titlestream;
    public String filestream;
    public String content;
    public int _id;
    public String audioName;
    public String second;
    public String type;
    public String video;
    public String picurl;
    public String thumbnails;
    public String isEnable;
}
