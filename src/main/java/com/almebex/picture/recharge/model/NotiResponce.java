/*
 * Gson response model holding an "ex" string and a "noteList" array whose elements each carry one
 * "note" string. Unlike HistoryResponce, getNotificationlists returns null when the list is
 * missing instead of throwing.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NotiResponce {
    @Expose
    @SerializedName("ex")
    private String ex;
    @Expose
    @SerializedName("noteList")
    private List<Notificationlist> notificationlists;

    public final String getEx() {
        return this.ex;
    }

    public final List<Notificationlist> getNotificationlists() {
        return this.notificationlists;
    }

    public final void setNotificationlists(List<Notificationlist> list) {
        this.notificationlists = list;
    }

    public final class Notificationlist {
        @Expose
        @SerializedName("note")
        private String note;

        public final String getNote() {
            return this.note;
        }
    }
}
