/*
 * Holds a mission's eleven values and moves them through a Parcel. writeToParcel writes ten
 * strings and one int in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is what Android uses to rebuild instances.
 */
package com.ixtafen.colorfit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A follow or download mission that unlocks a reward; handed to the MISSION dialog as a Parcelable.
 */
public class Mission implements Parcelable {

    public static final Parcelable.Creator<Mission> CREATOR = new MissionCreator();

    String type;
    String target;
    String category;
    String name;
    String platform;
    String account;
    String userId;
    String reward;
    String packageName;
    int level;
    String imageUri;

    /**
     * The reads must match writeToParcel field for field. Moving one line would shift values into
     * the wrong fields or misread level.
     */
    Mission(Parcel in) {
        type = in.readString();
        target = in.readString();
        category = in.readString();
        name = in.readString();
        platform = in.readString();
        account = in.readString();
        userId = in.readString();
        reward = in.readString();
        packageName = in.readString();
        level = in.readInt();
        imageUri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(target);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(platform);
        dest.writeString(account);
        dest.writeString(userId);
        dest.writeString(reward);
        dest.writeString(packageName);
        dest.writeInt(level);
        dest.writeString(imageUri);
    }
}
