package io.rong.common;

import android.os.Parcel;

/** Stand-in for RongCloud's ParcelUtils (see io.rong.imkit.RongIM): writes and reads a nullable string. */
public class ParcelUtils {
    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
