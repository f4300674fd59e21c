/*
 * Gson response model with "ex", "msg", "success" and "totalEarn" strings. The total earnings
 * value is read through getEnCrnt, and all four fields are null when their keys are absent.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RemunerationResponce {
    @Expose
    @SerializedName("ex")
    private String ex;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("totalEarn")
    private String totalEarn;

    /**
     * Returns the value parsed from "totalEarn".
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

    public final String getSuces() {
        return this.success;
    }
}
