/*
 * Gson request body carrying an amount under "enamt" and a uid under "uid", with the amount kept
 * as a string.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RechargeRequest {
    @Expose
    @SerializedName("enamt")
    private String enamt;
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setEnamt(String str) {
        this.enamt = str;
    }

    public final void setuId(String str) {
        this.uid = str;
    }
}
