/*
 * Mutable profile record made only of strings, age included; it has the same fields as UserBean
 * plus a password.
 */
package com.jalbelor.aelos.bean;

/*
 * 个人信息
 * */
public class User {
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
    public String password;
}
