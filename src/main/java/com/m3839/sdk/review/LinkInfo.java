/*
 * Holds a secondary-popup link, with its display name, web URL and open mode, and serializes it
 * through Parcel in the fixed order name, url, target. Both the Parcel constructor and
 * writeToParcel follow that order, and PopItem nests this type through readParcelable and
 * writeParcelable.
 */
package com.m3839.sdk.review;

import android.os.Parcel;
import android.os.Parcelable;

public final class LinkInfo implements Parcelable {
    public String name;
    public String url;
    public String target; // 二级弹窗的打开方式

    public LinkInfo(String name, String url, String target) {
        this.name = name;
        this.url = url;
        this.target = target;
    }

    /**
     * The read order must match writeToParcel, or the strings land in the wrong fields.
     */
    public LinkInfo(Parcel in) {
        name = in.readString();
        url = in.readString();
        target = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(target);
    }

    public static final Creator<LinkInfo> CREATOR = new Creator<LinkInfo>() {
        @Override
        public LinkInfo createFromParcel(Parcel in) {
            return new LinkInfo(in);
        }

        @Override
        public LinkInfo[] newArray(int size) {
            return new LinkInfo[size];
        }
    };

    @Override
    public String toString() {
        // The printed prefix is LinkBean rather than the class name.
        return "LinkBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
