/*
 * A Parcelable that carries no fields: writing puts nothing into the parcel, and CREATOR hands
 * back a fresh empty instance for each read.
 */
package com.mivorio.dev741887.app857792;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    /**
     * Private, so CREATOR is the only way to make instances.
     */
    private AudioItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
