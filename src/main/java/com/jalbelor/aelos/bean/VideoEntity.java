/*
 * Serializable video record with a title, file path and integer duration and size.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    public int id;
    public String title;
    public String filePath;
    public int duration, size;// 时长和大小

}
