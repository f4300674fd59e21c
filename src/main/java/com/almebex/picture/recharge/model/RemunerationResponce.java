package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

public final class RemunerationResponce {
    @a
    @c("ex")
    private String ex;
    @a
    @c("msg")
    private String msg;
    @a
    @c("success")
    private String success;
    @a
    @c("totalEarn")
    private String totalEarn;

    /**
     * Returns the totalEarn field.
     */
    public final String getEnCrnt() {
        return this.totalEarn;
    }

    public final String getEx() {
        return this.ex;
    }

    public final String getMsg() {
        return this.msg;
    }

    /**
     * success is a String here too, returned unparsed.
     */
    public final String getSuces() {
        return this.success;
    }
}
