/*
 * Serializable help entry holding an index, a question with its answer and a url, all given to its
 * single constructor.
 */
package com.jalbelor.aelos.bean;

import java.io.Serializable;

public class MainHelpData implements Serializable {
    public int index;
    public String question;
    public String answer;
    public String url;
    public MainHelpData(int index, String question, String answer, String url) {
        this.index = index;
        this.question = question;
        this.answer = answer;
        this.url = url;
    }
}
