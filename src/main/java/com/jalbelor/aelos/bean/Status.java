/*
 * Serializable state with a 16-element int array of zeros, hidden by default, with progress
 * starting at 15.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class Status implements Serializable {
    public int id;
    public int actionId;
    public int[] arr = new int[16];
    public boolean isShow = false;
    public int progress = 15;

}
