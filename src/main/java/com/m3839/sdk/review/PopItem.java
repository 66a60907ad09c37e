package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PopItem implements Parcelable {
    public int type;// 弹窗逻辑type
    public int onlyFirst;// 控制弹窗出现次数
    public int moment;// 什么时候弹窗
    public String title;
    public String content;
    public ArrayList tips;
    public LinkInfo linkBean; // 二级弹窗的链接地址(网页)
    public ArrayList buttonBeanList; // 二级弹窗第二按钮链接地址(网页)
    public FinalInfo finalBean; // 二级弹窗最终页跳转链接(客服等系统提供的网页)
    public CloseButtonInfo closeButtonBean;

    public PopItem(Parcel in) {
        type = in.readInt();
        onlyFirst = in.readInt();
        moment = in.readInt();
        title = in.readString();
        content = in.readString();
        tips = in.createStringArrayList();
        linkBean = in.readParcelable(LinkInfo.class.getClassLoader());
        buttonBeanList = in.createTypedArrayList(ButtonInfo.CREATOR);
        finalBean = in.readParcelable(FinalInfo.class.getClassLoader());
        closeButtonBean = in.readParcelable(CloseButtonInfo.class.getClassLoader());
    }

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
        dest.writeParcelable(linkBean, flags);
        dest.writeTypedList(buttonBeanList);
        dest.writeParcelable(finalBean, flags);
        dest.writeParcelable(closeButtonBean, flags);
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
        return "PopConfigBean{" +
                "type=" + type +
                ", onlyFirst=" + onlyFirst +
                ", moment=" + moment +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", tips=" + tips +
                ", linkBean=" + linkBean +
                ", buttonBeanList=" + buttonBeanList +
                ", finalBean=" + finalBean +
                ", closeButtonBean=" + closeButtonBean +
                '}';
    }
}
