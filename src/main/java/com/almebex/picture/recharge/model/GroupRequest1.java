package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

/**
 * Like GroupRequest but adds alterkey. Both fields are set-only here.
 */
public final class GroupRequest1 {
    @a
    @c("alterkey")
    private String alterkey;
    @a
    @c("uid")
    private String uid;

    public final void setalterkey(String alterkey2) {
        this.alterkey = alterkey2;
    }

    public final void setuid(String uid2) {
        this.uid = uid2;
    }
}
