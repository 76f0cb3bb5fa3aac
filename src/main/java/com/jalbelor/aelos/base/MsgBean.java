package com.jalbelor.aelos.base;

/**
 * This is a plain record with public mutable fields. avatar is not listed in the field notes
 * below.
 */
public class MsgBean {/**
 * id : 个人动作id
 * goodsid : 商品id
 * goodsname : 商品名称
 * opUserid : 操作人id
 * opUserNickname : 操作人昵称
 * type : 操作类型
 * updateTime : 更新时间
 * commentid : 评论id
 * content : 评论内容
 * state : 状态
 * commented : 被评论人
 */

    public String id;
    public String goodsid;
    public String goodsname;
    public String opUserid;
    public String opUserNickname;
    /**
     * type is the only int field. The notes below call it the operation type.
     */
    public int type;
    public String updateTime;
    public String commentid;
    public String content;
    public String state;
    public String commented;
    public String avatar;
}
