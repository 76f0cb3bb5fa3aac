/*
 * Profile record with the same string fields as User but without the password.
 */
package com.jalbelor.aelos.bean;

public class UserBean {
    public String id;
    public String nickname;
    public String avatar;
    public String selfInfo;
    public String address;
    public String hobby;
    public String birth;
    public String age;
    public String gender;
    public String mailbox;
    public String phone;
    public String qq;
}
