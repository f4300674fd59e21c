package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

public final class RechargeRequest {
    @a
    @c("enamt")
    private String enamt;
    @a
    @c("uid")
    private String uid;

    public final void setEnamt(String str) {
        this.enamt = str;
    }

    /**
     * Spelled setuId with a capital I, unlike setuid in the other request classes.
     */
    public final void setuId(String str) {
        this.uid = str;
    }
}
