/*
 * Gson request body with two exposed string fields, serialized under the keys "alterkey" and
 * "uid". Each field stays null, and is left out of the JSON by Gson's default settings, until its
 * setter is called.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GroupRequest1 {
    @Expose
    @SerializedName("alterkey")
    private String alterkey;
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setalterkey(String alterkey2) {
        this.alterkey = alterkey2;
    }

    public final void setuid(String uid2) {
        this.uid = uid2;
    }
}
