/*
 * Holds one driver-shift record for a vehicle as Gson reads it, each field bound by SerializedName
 * to its capitalized JSON key. Row keeps these in its LimosineDrivers list, so they are built
 * while a Row is parsed. Nothing here computes or checks values, and times and durations stay
 * strings.
 */
package com.zalterel.passenger.network.limolist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LimosineDriver {

    /**
     * A boxed Integer, null when absent, unlike the string ids below.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("LimosineId")
    @Expose
    private String limosineId;
    @SerializedName("DriverId")
    @Expose
    private String driverId;
    /**
     * workingDriver and driverName are typed Object, so Gson fills them with whatever the JSON
     * holds: a string, a Double for numbers, a map for objects, a list for arrays, or null.
     * Callers must check the type before casting.
     */
    @SerializedName("WorkingDriver")
    @Expose
    private Object workingDriver;
    @SerializedName("DriverName")
    @Expose
    private Object driverName;
    /**
     * Start, end and duration are independent strings; nothing checks that endTime agrees with
     * startTime plus shiftDurationHours.
     */
    @SerializedName("StartTime")
    @Expose
    private String startTime;
    @SerializedName("ShiftDurationHours")
    @Expose
    private String shiftDurationHours;
    @SerializedName("EndTime")
    @Expose
    private String endTime;
    /**
     * A boxed Boolean, so it can be null as well as true or false, and unboxing it in a condition
     * throws when the key was missing. The getter keeps the is prefix in its name,
     * getIsOverrunToNextDay.
     */
    @SerializedName("IsOverrunToNextDay")
    @Expose
    private Boolean isOverrunToNextDay;
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    @SerializedName("RecordStatus")
    @Expose
    private Integer recordStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLimosineId() {
        return limosineId;
    }

    public void setLimosineId(String limosineId) {
        this.limosineId = limosineId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public Object getWorkingDriver() {
        return workingDriver;
    }

    public void setWorkingDriver(Object workingDriver) {
        this.workingDriver = workingDriver;
    }

    public Object getDriverName() {
        return driverName;
    }

    public void setDriverName(Object driverName) {
        this.driverName = driverName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getShiftDurationHours() {
        return shiftDurationHours;
    }

    public void setShiftDurationHours(String shiftDurationHours) {
        this.shiftDurationHours = shiftDurationHours;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getIsOverrunToNextDay() {
        return isOverrunToNextDay;
    }

    public void setIsOverrunToNextDay(Boolean isOverrunToNextDay) {
        this.isOverrunToNextDay = isOverrunToNextDay;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public Integer getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(Integer recordStatus) {
        this.recordStatus = recordStatus;
    }

}
