/*
 * Reply record with author, content and timestamp, plus an integer linkid paired with a
 * linkidNickname.
 */
package com.jalbelor.aelos.bean;

public class Reply {
    public String id;
    public String userid;
    public String nickname;
    public String content;
    public String avatar;
    public int linkid;
    public String linkidNickname;
    public String updateTime;
}
