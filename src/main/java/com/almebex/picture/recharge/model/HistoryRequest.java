/*
 * Gson request body that sends only a uid under the JSON key "uid".
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class HistoryRequest {
    @Expose
    @SerializedName("uid")
    private String uid;

    public final void setuid(String str) {
        this.uid = str;
    }
}
