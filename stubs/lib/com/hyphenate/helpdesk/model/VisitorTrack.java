/**
 * Stand-in for the Hyphenate customer-service chat SDK (not served): the product or order card a visitor brings into
 * the chat; passed to the chat screen in a Bundle.
 */
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitorTrack implements Parcelable {

    private String title;
    private String price;
    private String desc;
    private String imageUrl;

    public VisitorTrack title(String title) {
        this.title = title;
        return this;
    }

    public VisitorTrack price(String price) {
        this.price = price;
        return this;
    }

    public VisitorTrack desc(String desc) {
        this.desc = desc;
        return this;
    }

    public VisitorTrack imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(price);
        out.writeString(desc);
        out.writeString(imageUrl);
    }

    public static final Creator<VisitorTrack> CREATOR = new Creator<VisitorTrack>() {
        @Override
        public VisitorTrack createFromParcel(Parcel in) {
            return new VisitorTrack().title(in.readString()).price(in.readString()).desc(in.readString())
                    .imageUrl(in.readString());
        }

        @Override
        public VisitorTrack[] newArray(int size) {
            return new VisitorTrack[size];
        }
    };
}
