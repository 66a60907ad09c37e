/*
 * Holds one secondary-popup button (name, function type, web URL and open mode) so it can travel
 * in a Parcel. writeToParcel and the Parcel constructor must keep the same field order, name,
 * func, url, target, because Parcel reads values back by position, not by name.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public final class ButtonInfo implements Parcelable {
    public String name;   // 二级弹窗按钮名称
    public String func;   // 二级弹窗按钮类型
    public String url;    // 二级弹窗按钮链接地址(网页)
    public String target; // 二级弹窗按钮打开方式

    public ButtonInfo(String name, String func, String url, String target) {
        this.name = name;
        this.func = func;
        this.url = url;
        this.target = target;
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; swapping any two
     * would silently mix up the fields.
     */
    public ButtonInfo(Parcel in) {
        name = in.readString();
        func = in.readString();
        url = in.readString();
        target = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(func);
        dest.writeString(url);
        dest.writeString(target);
    }

    /**
     * Lets readParcelable and createTypedArrayList, as used by PopItem, rebuild instances.
     */
    public static final Creator<ButtonInfo> CREATOR = new Creator<ButtonInfo>() {
        @Override
        public ButtonInfo createFromParcel(Parcel in) {
            return new ButtonInfo(in);
        }

        @Override
        public ButtonInfo[] newArray(int size) {
            return new ButtonInfo[size];
        }
    };

    @Override
    public String toString() {
        // The printed prefix is ButtonBean rather than the class name.
        return "ButtonBean{" +
                "name='" + name + '\'' +
                ", func='" + func + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
