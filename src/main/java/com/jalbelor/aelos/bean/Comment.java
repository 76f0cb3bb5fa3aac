/*
 * Serializable comment record with author details and text; replyCount is its only numeric field.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    public String id;
    public String userid;
    public String nickname;
    public String content;
    public String avatar;
    public int replyCount;
    public String updateTime;
}
