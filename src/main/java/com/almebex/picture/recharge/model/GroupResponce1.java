/*
 * Gson response model for a task list together with one extra string. The field named ex is filled
 * from the JSON key "appSize", not "ex", and getChilds returns the "taskList" array. Each TaskList
 * element keeps every value as a string, including numeric fields such as point, seconds and
 * levelNo and the isDone flag, so callers must parse them. Several fields have duplicate getters
 * that read the same value, and setters on TaskList let a caller overwrite isDone, seconds,
 * taskName and url after parsing.
 */
package com.almebex.picture.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GroupResponce1 {
    @Expose
    @SerializedName("appSize")
    private String ex;
    @Expose
    @SerializedName("taskList")
    private ArrayList<TaskList> taskList;

    /**
     * Returns the taskList field, the same reference that getTaskList$app_release returns.
     */
    public final ArrayList<TaskList> getChilds() {
        return this.taskList;
    }

    /**
     * One entry of "taskList"; every field stays null when its key is missing from that JSON
     * object.
     */
    public final class TaskList {
        @Expose
        @SerializedName("adsTask")
        private String adsTask;
        @Expose
        @SerializedName("taskOn")
        private String taskOn;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("levelNo")
        private String levelNo;
        @Expose
        @SerializedName("point")
        private String point;
        @Expose
        @SerializedName("taskName")
        private String taskName;
        @Expose
        @SerializedName("seconds")
        private String seconds;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("isDone")
        private String isDone;

        public final String getAdstask() {
            return this.adsTask;
        }

        /**
         * Returns the same isDone field as isDone().
         */
        public final String getIsDone() {
            return this.isDone;
        }

        public final String getLevelNo() {
            return this.levelNo;
        }

        public final String getPoint() {
            return this.point;
        }

        public final String getSeconds() {
            return this.seconds;
        }

        /**
         * The _2 variants return the same fields as the getters above.
         */
        public final String getSeconds_2() {
            return this.seconds;
        }

        public final String getTaskName() {
            return this.taskName;
        }

        public final String getTaskName_2() {
            return this.taskName;
        }

        public final String getTaskOn() {
            return this.taskOn;
        }

        public final String getUrl() {
            return this.url;
        }

        public final String getUrl_2() {
            return this.url;
        }

        public final String getUserName() {
            return this.username;
        }

        /**
         * Despite its boolean-style name, returns the raw isDone string rather than a boolean.
         */
        public final String isDone() {
            return this.isDone;
        }

        public final void setDone(String str) {
            // Overwrites the parsed isDone value in memory only; nothing here writes it back to
            // the server.
            this.isDone = str;
        }

        public final void setSeconds(String str) {
            this.seconds = str;
        }

        public final void setTaskName(String str) {
            this.taskName = str;
        }

        public final void setUrl(String str) {
            this.url = str;
        }
    }

    /**
     * Returns the value parsed from "appSize".
     */
    public final String getEx$app_release() {
        return this.ex;
    }

    public final ArrayList<TaskList> getTaskList$app_release() {
        return this.taskList;
    }

    public final void setEx$app_release(String str) {
        this.ex = str;
    }

    public final void setTaskList$app_release(ArrayList<TaskList> arrayList) {
        this.taskList = arrayList;
    }
}
