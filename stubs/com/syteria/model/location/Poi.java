// Stand-in for the Qzone host's place object, which its place picker hands back as the
// "output_poi" extra: a name, an address and the server's type code.
package com.syteria.model.location;

import android.os.Parcel;
import android.os.Parcelable;

public class Poi implements Parcelable {

    private final String name;
    private final String address;
    private final int type;

    public Poi(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(type);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
