/*
 * Builds the account server's endpoint addresses by appending each path to BASE.
 */
package com.jalbelor.aelos.manager;

/**
 * Addresses of the account server. BASE comes from the system property "aelos.server"
 * (read once, when this class is first used) and points at this machine by default.
 */
public class HttpUrl {

    /**
     * Paths are appended with no separator, so a value given in aelos.server needs its trailing
     * slash.
     */
    public static final String BASE = System.getProperty("aelos.server", "http://127.0.0.1:8080/");

    //邮箱注册，发送激活邮件
    public static final String REGISTER_USER_SEND_EMAIL = BASE + "registerEmail";

    //邮箱重置密码，发送邮件
    public static final String RESET_USER_SEND_EMAIL = BASE + "resetEmail";
}
