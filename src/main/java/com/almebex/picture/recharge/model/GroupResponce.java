/*
 * Gson response model holding the "ex" string and the "child" array, each element mapped into a
 * Childs object. Each getter has a duplicate with the $app_release suffix that returns the same
 * field, and only the suffixed setters can replace values after parsing. Both fields are null when
 * the matching keys are missing from the JSON.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GroupResponce {
    @Expose
    @SerializedName("child")
    private List<Childs> childs;
    @Expose
    @SerializedName("ex")
    private String ex;

    public final List<Childs> getChilds() {
        return this.childs;
    }

    /**
     * Returns the same list reference as getChilds.
     */
    public final List<Childs> getChilds$app_release() {
        return this.childs;
    }

    public final String getEx() {
        return this.ex;
    }

    public final String getEx$app_release() {
        return this.ex;
    }

    public final void setChilds$app_release(List<Childs> list) {
        this.childs = list;
    }

    public final void setEx$app_release(String str) {
        this.ex = str;
    }

    /**
     * Each element of the "child" array; childCount is kept as a string, so any count arithmetic
     * needs parsing by the caller.
     */
    public final class Childs {
        @Expose
        @SerializedName("childCount")
        private String childCount;
        @Expose
        @SerializedName("firstName")
        private String firstName;
        @Expose
        @SerializedName("username")
        private String username;

        public final String getChildCount() {
            return this.childCount;
        }

        public final String getFirstname() {
            return this.firstName;
        }

        public final String getUsername() {
            return this.username;
        }
    }
}
