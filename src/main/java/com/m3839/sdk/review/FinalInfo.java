/*
 * Describes a popup's final-page jump: a delay, a function type, a web URL and how to open it. The
 * Parcel constructor and writeToParcel mirror each other, the int first and then three strings, so
 * a new field has to go at the same position in both.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public final class FinalInfo implements Parcelable {
    /**
     * The delay before the jump; this class does not fix its unit.
     */
    public int time;   // 过多久之后跳转
    public String func;   // 类型
    public String url;    // 最终页跳转(网页)
    public String target; // 最终页跳转打开方式

    public FinalInfo(int time, String func, String url, String target) {
        this.time = time;
        this.func = func;
        this.url = url;
        this.target = target;
    }

    public FinalInfo(Parcel in) {
        // The int is read first because writeToParcel writes it first.
        time = in.readInt();
        func = in.readString();
        url = in.readString();
        target = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(func);
        dest.writeString(url);
        dest.writeString(target);
    }

    public static final Creator<FinalInfo> CREATOR = new Creator<FinalInfo>() {
        @Override
        public FinalInfo createFromParcel(Parcel in) {
            return new FinalInfo(in);
        }

        @Override
        public FinalInfo[] newArray(int size) {
            return new FinalInfo[size];
        }
    };

    @Override
    public String toString() {
        // The printed prefix is FinalBean rather than the class name.
        return "FinalBean{" +
                "time=" + time +
                ", func='" + func + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
