/*
 * Serializable picture entry with an id, ids, image url, name, link url and type.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class LoopPicData implements Serializable {
    public String id;
    //编号
    public String ids;
    public String picurl;
    public String name;
    public String url;
    public String type;
}
