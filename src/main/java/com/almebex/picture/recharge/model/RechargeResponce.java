package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

public final class RechargeResponce {
    @a
    @c("msg")
    private String msg;
    @a
    @c("success")
    private String success;

    public final String getMsg() {
        return this.msg;
    }

    /**
     * success is held as a String, not a boolean.
     */
    public final String getSuces() {
        return this.success;
    }
}
