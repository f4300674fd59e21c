package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

/**
 * Holds only the uid, written through setuid.
 */
public final class HistoryRequest {
    @a
    @c("uid")
    private String uid;

    public final void setuid(String str) {
        this.uid = str;
    }
}
