/*
 * Pairs a title with an int resId, both given to the constructor.
 */
package com.jalbelor.aelos.bean;

public class UploadType {
    public String title;
    public int resId;

    public UploadType(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }
}
