/*
 * Holds one popup configuration: when and how often it appears, its title, content and tips, and
 * nested link, buttons, final-page jump and close button. It serializes through Parcel by
 * position: three ints, two strings, a string list, then the nested objects. The Parcel
 * constructor must read them back in that exact order. Single nested objects go through
 * readParcelable with their own class loader, while buttons use the typed-list form with
 * ButtonInfo.CREATOR.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PopItem implements Parcelable {
    public int type;// 弹窗逻辑type
    /**
     * Its comment says it limits how often the popup appears; this class does not interpret the
     * value.
     */
    public int onlyFirst;// 控制弹窗出现次数
    public int moment;// 什么时候弹窗
    public String title;
    public String content;
    public ArrayList<String> tips;
    public LinkInfo link; // 二级弹窗的链接地址(网页)
    public ArrayList<ButtonInfo> buttons; // 二级弹窗第二按钮链接地址(网页)
    public FinalInfo finalInfo; // 二级弹窗最终页跳转链接(客服等系统提供的网页)
    public CloseButtonInfo closeButton;

    public PopItem(Parcel in) {
        type = in.readInt();
        onlyFirst = in.readInt();
        moment = in.readInt();
        title = in.readString();
        content = in.readString();
        // createStringArrayList pairs with writeStringList in writeToParcel.
        tips = in.createStringArrayList();
        // readParcelable pairs with writeParcelable, which records the class name, so a class
        // loader is passed in for the lookup.
        link = in.readParcelable(LinkInfo.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList, which stores no class names, so the
        // CREATOR is given directly.
        buttons = in.createTypedArrayList(ButtonInfo.CREATOR);
        finalInfo = in.readParcelable(FinalInfo.class.getClassLoader());
        closeButton = in.readParcelable(CloseButtonInfo.class.getClassLoader());
    }

    /**
     * Leaves every field at its default, for callers that fill them in later.
     */
    public PopItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(onlyFirst);
        dest.writeInt(moment);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(tips);
        dest.writeParcelable(link, flags);
        dest.writeTypedList(buttons);
        dest.writeParcelable(finalInfo, flags);
        dest.writeParcelable(closeButton, flags);
    }

    public static final Creator<PopItem> CREATOR = new Creator<PopItem>() {
        public PopItem createFromParcel(Parcel in) {
            return new PopItem(in);
        }

        public PopItem[] newArray(int size) {
            return new PopItem[size];
        }
    };

    public String toString() {
        // The printed prefix is PopConfigBean rather than the class name.
        return "PopConfigBean{" +
                "type=" + type +
                ", onlyFirst=" + onlyFirst +
                ", moment=" + moment +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", tips=" + tips +
                ", link=" + link +
                ", buttons=" + buttons +
                ", finalInfo=" + finalInfo +
                ", closeButton=" + closeButton +
                '}';
    }
}
