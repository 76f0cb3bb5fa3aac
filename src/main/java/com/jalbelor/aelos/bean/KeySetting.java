/*
 * Parcelable record that binds a handle key value to an action's id, title and titlestream so it
 * can travel through Android Parcels. writeToParcel writes id, key, title, titlestream in that
 * order, and both the protected constructor and CREATOR read them back in the same order, so all
 * three must change together. The public fields and the getters and setters give the same access
 * to the data.
 */
package com.jalbelor.aelos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置手柄遥控命令
 */
public class KeySetting implements Parcelable {

    public int id;//ID
    public String key;//手柄对应的键值
    public String title;//动作名称
    public String titlestream;//动作名称源代码

    public KeySetting() {
    }

    public KeySetting(int id, String key, String title, String titlestream) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.titlestream = titlestream;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; CREATOR does not call this
     * constructor but repeats the same sequence.
     */
    protected KeySetting(Parcel in) {
        id = in.readInt();
        key = in.readString();
        title = in.readString();
        titlestream = in.readString();
    }

    public static final Creator<KeySetting> CREATOR = new Creator<KeySetting>() {
        @Override
        public KeySetting createFromParcel(Parcel in) {
            // Starts from id 0 and empty strings, but every field is then overwritten from the
            // parcel, so those defaults never survive.
            KeySetting keySetting=new KeySetting(0,"","","");
            keySetting.id=in.readInt();
            keySetting.key=in.readString();
            keySetting.title=in.readString();
            keySetting.titlestream=in.readString();
            return keySetting;
        }

        @Override
        public KeySetting[] newArray(int size) {
            return new KeySetting[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only an int and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(titlestream);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlestream() {
        return titlestream;
    }

    public void setTitlestream(String titlestream) {
        this.titlestream = titlestream;
    }

    /**
     * titlestream is left out of this text.
     */
    @Override
    public String toString() {
        return "KeySetting{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
