package com.almebex.picture.recharge.model;

import com.almebex.picture.q3.a;
import com.almebex.picture.q3.c;

import java.util.List;

public final class HistoryResponce {
    @a
    @c("ex")
    private String ex;
    @a
    @c("wlist")
    private List<WdAppealList> wdAppealLists;

    public final String getEx() {
        return this.ex;
    }

    /**
     * Unlike getEx, this throws NullPointerException when the list was never set, instead of
     * returning null.
     */
    public final List<WdAppealList> getWdAppealLists() {
        List<WdAppealList> list = this.wdAppealLists;
        if (list != null) {
            return list;
        }
        throw new NullPointerException();
    }

    public final void setWdAppealLists(List<WdAppealList> list) {
        this.wdAppealLists = list;
    }

    /**
     * Inner, non-static class, so each entry needs an enclosing HistoryResponce.
     */
    public final class WdAppealList {
        @a
        @c("requestDate")
        private String date;
        @a
        @c("isWithdraw")
        private String isGiven;
        @a
        @c("mobileNumber")
        private String no;
        /**
         * The amount is kept as a string, so it must be parsed before any arithmetic.
         */
        @a
        @c("withDrawAmt")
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
