package com.ralveto.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the update check.
 */
public class UpdateApp implements Parcelable {
    /** version id, reported back after the update */
    public String l;
    /** 1 = download on wifi without asking */
    public int o;
    /** 1 = ask first on mobile data */
    public int n;
    /** 1 = review mode */
    public int mode;
    public String appName;
    public String title;
    public String content;
    public String downloadUrl;
    /** "2" = forced */
    private String updateType;
    private String description;

    public UpdateApp() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order: a Parcel holds no
     * names, so any mismatch shifts every later value.
     */
    protected UpdateApp(Parcel in) {
        l = in.readString();
        o = in.readInt();
        n = in.readInt();
        mode = in.readInt();
        appName = in.readString();
        title = in.readString();
        content = in.readString();
        downloadUrl = in.readString();
        updateType = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs a write here and a read at the same position in the constructor.
        dest.writeString(l);
        dest.writeInt(o);
        dest.writeInt(n);
        dest.writeInt(mode);
        dest.writeString(appName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(downloadUrl);
        dest.writeString(updateType);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR; it must stay public, static and final.
     */
    public static final Creator<UpdateApp> CREATOR = new Creator<UpdateApp>() {
        @Override
        public UpdateApp createFromParcel(Parcel in) {
            return new UpdateApp(in);
        }

        @Override
        public UpdateApp[] newArray(int size) {
            return new UpdateApp[size];
        }
    };

    public String getUpdateType() {
        return updateType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Leaves out title, content and description.
        return "UpdateApp{l=" + l + ", appName=" + appName + ", updateType=" + updateType + ", downloadUrl=" + downloadUrl + "}";
    }
}
