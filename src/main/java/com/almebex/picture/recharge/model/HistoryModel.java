/*
 * Plain mutable holder for thirteen string fields that describe one task or history entry, filled
 * and read only through its setters and getters. It has no Gson annotations, and every field stays
 * null until its setter is called.
 */
package com.almebex.picture.recharge.model;

public class HistoryModel {
    /**
     * Every field is a String, so numbers such as point, seconds and levelNo, and flags such as
     * isDone, must be parsed by the caller.
     */
    private String adType,adsTask, isDone, isPerform, levelNo,  point, seconds, taskName, taskOn,  url, username, appSize, taskString;

    /**
     * Leaves every field null, so callers must fill the fields through setters.
     */
    public HistoryModel() {
    }

    public String getAdType() {

        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;

    }

    public String getAdsTask() {

        return adsTask;
    }

    public void setAdsTask(String adsTask) {
        this.adsTask = adsTask;

    }
    /**
     * Reads the same adType field as getAdType; there is no separate adsType field or setter.
     */
    public String getAdsType() {

        return adType;
    }



    /**
     * appSize has no counterpart in GroupResponce1.TaskList, so any copying between the two must
     * set it separately.
     */
    public String getAppSize() {

        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;

    }

    public String getIsDone() {

        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;

    }
    public String getIsPerform() {

        return isPerform;
    }

    public void setIsPerform(String isPerform) {
        this.isPerform = isPerform;

    }
    public String getLevelNo() {

        return levelNo;
    }

    public void setLevelNo(String levelNo) {
        this.levelNo = levelNo;

    }
    public String getPoint() {

        return point;
    }

    public void setPoint(String point) {
        this.point = point;

    }public String getSeconds() {

        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;

    }
    public String getTaskName() {

        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;

    }
    public String getTaskOn() {

        return taskOn;
    }

    public void setTaskOn(String taskOn) {
        this.taskOn = taskOn;

    }
    /**
     * taskString is used only by this getter and setAlreadyPackage's sibling setter setTaskString,
     * with no Gson key attached.
     */
    public String getTaskString() {

        return taskString;
    }

    public void setTaskString(String taskString) {
        this.taskString = taskString;

    }
    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {
        this.url = url;

    }
    public String getUsername() {

        return username;
    }

    public void setUsername(String username) {
        this.username = username;

    }



}
