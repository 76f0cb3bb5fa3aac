/*
 * Plain record of one t_action row as DbHelper.findSettingTypeDataByType reads it; that query
 * never sets isFlag, so it stays 0.
 */
package com.jalbelor.aelos.bean;

/**
 * An action of the catalogue as the key configuration screens show it. isFlag: 0 not on the
 * robot, 1 on the robot, 2 assigned to a key.
 */
public class SettingTypeData {
    public String id;
    public String title;
    public String titlestream;
    public String filestream;
    public String type;
    public int isFlag;
}
