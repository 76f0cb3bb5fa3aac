/*
 * Turns a hex-encoded settings string into a map from two-character key to the list of title
 * fields found under that key. configFileSerialize strips a 36-character header and repeatedly
 * hands the remainder to getKeyBinding, which cuts one record off the front and returns it with
 * the rest. updateSettingData files each record under its key in arrival order, and the static
 * settingMap is replaced on every call.
 */
package com.jalbelor.aelos.util;

import com.jalbelor.aelos.bean.ConfigFile;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigFileUtils {
    private static HashMap<String,ArrayList<String>> settingMap = new HashMap<String, ArrayList<String>>();
    public static class ParsedKeyBinding{
        public String content = null;
        public ConfigFile settingData = new ConfigFile();
    }
    public  static  ParsedKeyBinding getKeyBinding(String settingdata){
        ParsedKeyBinding parsed = new ParsedKeyBinding();
        // Skips any number of 36-character blocks starting with "70" until a "BBBB" marker is in
        // front; any other prefix returns with content null, which ends the caller's loop. Input
        // shorter than four characters makes substring throw.
        while (true){
            String head =settingdata.substring(0,4);
            String halfhead = settingdata.substring(0,2);
            if(head.equals("BBBB")||halfhead.equals("70")){
                if(halfhead.equals("70")){
                    settingdata=settingdata.substring(36,settingdata.length());
                }else {
                    break;
                }
            }else {
                return  parsed;
            }
        }
        ConfigFile keySettingData=new ConfigFile();
        keySettingData.key = settingdata.substring(4,6);
        String lengthstr = settingdata.substring( 10,12);
        byte[] lengthbyte = CommomUtil.hexStringToBytes(lengthstr) ;
        // The length is one hex byte counting bytes, doubled to hex characters: "05" gives 10, so
        // the title is characters 12 to 22 and the rest starts at 28 after six more skipped
        // characters.
        int length = lengthbyte[0];
        length = length *2;
        keySettingData.titlestream = settingdata.substring(12,length+12);
        parsed.content = settingdata.substring(length+12+6,settingdata.length());
        parsed.settingData = keySettingData;
        return  parsed;
    }

    public static HashMap<String,ArrayList<String>> configFileSerialize(String settingData){
        settingMap = new HashMap<String, ArrayList<String>>();
        // Null or empty input gives an empty map; a non-empty string shorter than 36 characters
        // throws.
        if(settingData == null||settingData.isEmpty()) {
            return  settingMap;
        }
        //去掉头部36个字符
        int HEADLENGTH = 36;
        String content = settingData.substring(HEADLENGTH,settingData.length());  //去掉头部36个字符

        while (true) {
            ParsedKeyBinding parsed = getKeyBinding(content);
            if (parsed == null || parsed.content == null) {
                break;
            }
            settingMap = updateSettingData(settingMap, parsed.settingData);
            if (parsed.content.length() <= 0) {
                break;
            }
            content = parsed.content;
        }

        return  settingMap;
    }


    private static  HashMap<String,ArrayList<String>> updateSettingData(HashMap<String,ArrayList<String>> settingMap,ConfigFile keySettingData){
        if(settingMap==null){
            settingMap = null;
        }else {
            ArrayList<String> arrayList = settingMap.get(keySettingData.key);
            // A missing or empty list is replaced by a new one, and put stores it back either way.
            if(arrayList!=null&&arrayList.size()>0){
                arrayList.add(keySettingData.titlestream);
            }else {
                arrayList=new ArrayList<>();
                arrayList.add(keySettingData.titlestream);
            }
            settingMap.put(keySettingData.key,arrayList);
        }

        return  settingMap;
    }


}
