/*
 * Serializable action record whose new instances start with speed 20, editing enabled and a fixed
 * type label.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class CustomAction implements Serializable {
    public int id;
    public String title;
    public String titlestream;
    public String filestream;
    public int speed = 20;
    public boolean isEdit = true;
    public String fileName;
    public String type = "自定义";

}
