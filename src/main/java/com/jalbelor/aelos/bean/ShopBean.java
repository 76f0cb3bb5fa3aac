/*
 * Serializable listing entry; flags such as iscollect, isdownload and hasAction are held as
 * strings, not booleans.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
    public String id;
    public String title;
    public String titlestream;
    public String second;
    public String type;
    public String picurl;
    public String iscollect;
    public String isdownload;
    public String hasAction;
}
