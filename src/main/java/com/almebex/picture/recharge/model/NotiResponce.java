package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

import java.util.List;

public final class NotiResponce {
    @a
    @c("ex")
    private String ex;
    @a
    @c("noteList")
    private List<Notificationlist> notificationlists;

    public final String getEx() {
        return this.ex;
    }

    /**
     * Returns the raw list with no null check, so it is null when never set. HistoryResponce
     * instead throws.
     */
    public final List<Notificationlist> getNotificationlists() {
        return this.notificationlists;
    }

    public final void setNotificationlists(List<Notificationlist> list) {
        this.notificationlists = list;
    }

    /**
     * Inner, non-static class tied to an enclosing NotiResponce.
     */
    public final class Notificationlist {
        @a
        @c("note")
        private String note;

        public final String getNote() {
            return this.note;
        }
    }
}
