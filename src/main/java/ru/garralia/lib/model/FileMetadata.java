/*
 * File name, id and size that can be passed between Android components as a Parcel. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order (name, id, then
 * size), because a Parcel is read back in sequence.
 */
package ru.garralia.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMetadata implements Parcelable {
    private String name;
    private String id;
    private double size;

    public FileMetadata(String name, String id, double size) {
        this.name = name;
        this.id = id;
        this.size = size;
    }

    /**
     * Android needs this static CREATOR field to rebuild instances, and it delegates to the
     * private Parcel constructor.
     */
    public static final Creator<FileMetadata> CREATOR = new Creator<FileMetadata>() {
        @Override
        public FileMetadata createFromParcel(Parcel in) {
            return new FileMetadata(in);
        }

        @Override
        public FileMetadata[] newArray(int size) {
            return new FileMetadata[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(id);
        parcel.writeDouble(size);
    }

    private FileMetadata(Parcel in) {
        name = in.readString();
        id = in.readString();
        size = in.readDouble();
    }
}
