/*
 * Pairs a title with its content text, both plain public strings.
 */
package com.jalbelor.aelos.bean;

/**
 * 指令说明索引
 */
public class Instructions {
    public String title;
    public String content;
}
