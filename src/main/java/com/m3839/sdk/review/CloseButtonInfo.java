/*
 * Carries the secondary popup's close-button settings, whether it shows and its text, and packs
 * them into a Parcel in the order enabled then label.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public final class CloseButtonInfo implements Parcelable {
    public boolean enabled;   // 二级弹窗关闭按钮是否显示
    public String label;   // 二级弹窗关闭按钮显示文字

    public CloseButtonInfo(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }

    public CloseButtonInfo(Parcel in) {
        // enabled travels as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        enabled = in.readByte() != 0;
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with the byte read in the Parcel constructor, and must come before the
        // label.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(label);
    }

    public static final Creator<CloseButtonInfo> CREATOR = new Creator<CloseButtonInfo>() {
        @Override
        public CloseButtonInfo createFromParcel(Parcel in) {
            return new CloseButtonInfo(in);
        }

        @Override
        public CloseButtonInfo[] newArray(int size) {
            return new CloseButtonInfo[size];
        }
    };
}
