/*
 * Static helpers that build the numbered-field layout: beginHeader and finishHeader bracket the
 * whole object, and each write method brackets one field the same way, writing a zero size first
 * and patching it once the value is in. Calls must nest in order: beginHeader, then the field
 * writes, then finishHeader with the position beginHeader returned.
 */
package com.almebex.picture.parcel;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Writes a parcelable as numbered fields: a header (HEADER, then the byte size of what follows),
 * then per field its id, its byte size and its value. A reader skips the ids it does not know by
 * their size, and a field that is not written keeps the reader's default.
 */
public final class ParcelFieldWriter {

    public static final int HEADER = 0x4f45;

    private ParcelFieldWriter() {
    }

    /**
     * Returns the position that finishHeader takes.
     */
    public static int beginHeader(Parcel parcel) {
        parcel.writeInt(HEADER);
        return beginSized(parcel);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishSized(parcel, start);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        // Example: a long field is its id, the size 8, then the 8 bytes, 16 bytes in all.
        int start = beginField(parcel, id);
        parcel.writeLong(value);
        finishSized(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value ? 1 : 0);
        finishSized(parcel, start);
    }

    /**
     * A null value is left out unless writeNull is set; then it is written and reads back as null.
     */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        // A skipped field takes no bytes at all, and ConfigCreator then keeps null for it.
        if (value == null && !writeNull) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishSized(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeBundle(value);
        finishSized(parcel, start);
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        return beginSized(parcel);
    }

    /**
     * Writes a size placeholder and returns the position after it.
     */
    private static int beginSized(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishSized(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The placeholder is the 4-byte int just before start; it is overwritten in place and the
        // position is put back at the end for the next write.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
