/*
 * Gson response model for a list of withdrawal records under "wlist", plus an "ex" string.
 * getWdAppealLists throws a NullPointerException when the list was never set or parsed, whereas
 * getEx can return null.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HistoryResponce {
    @Expose
    @SerializedName("ex")
    private String ex;
    @Expose
    @SerializedName("wlist")
    private List<WdAppealList> wdAppealLists;

    public final String getEx() {
        return this.ex;
    }

    public final List<WdAppealList> getWdAppealLists() {
        List<WdAppealList> list = this.wdAppealLists;
        if (list != null) {
            return list;
        }
        // Thrown when "wlist" was missing from the JSON and setWdAppealLists was never called.
        throw new NullPointerException();
    }

    public final void setWdAppealLists(List<WdAppealList> list) {
        this.wdAppealLists = list;
    }

    /**
     * Java field names differ from the JSON keys: date comes from "requestDate", isGiven from
     * "isWithdraw", no from "mobileNumber" and reqstAmt from "withDrawAmt", all kept as strings.
     */
    public final class WdAppealList {
        @Expose
        @SerializedName("requestDate")
        private String date;
        @Expose
        @SerializedName("isWithdraw")
        private String isGiven;
        @Expose
        @SerializedName("mobileNumber")
        private String no;
        @Expose
        @SerializedName("withDrawAmt")
        private String reqstAmt;

        public final String getDate() {
            return this.date;
        }

        public final String getIsGiven() {
            return this.isGiven;
        }

        public final String getNo() {
            return this.no;
        }

        public final String getReqstAmt() {
            return this.reqstAmt;
        }
    }
}
