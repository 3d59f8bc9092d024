/*
 * Holds one vehicle entry from a list reply, which Gson reads with each field bound to its
 * capitalized JSON key by SerializedName. While parsing, Gson builds a LimosineDriver for every
 * element of the LimosineDrivers array, so driver shifts arrive nested inside their row. Ratings
 * and schedule stay untyped lists of Object. Descriptive, rate and time fields are only stored and
 * returned, and nothing here computes or cross-checks values.
 */
package com.zalterel.passenger.network.limolist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Row {

    /**
     * A string, the same type as LimosineDriver.limosineId; nothing here checks that nested
     * drivers carry this row's id.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Typed Object, so a JSON string, number, object or null can all land here; callers must check
     * the runtime type before use.
     */
    @SerializedName("Description_Arabic")
    @Expose
    private Object descriptionArabic;
    /**
     * numberOfPassengers, hourlyRate and totalWorkingHours are boxed, so each is null when missing
     * and throws if unboxed in that state.
     */
    @SerializedName("NumberOfPassengers")
    @Expose
    private Integer numberOfPassengers;
    @SerializedName("HourlyRate")
    @Expose
    private Double hourlyRate;
    @SerializedName("TotalWorkingHours")
    @Expose
    private Integer totalWorkingHours;
    /**
     * Coordinates are kept as one string; splitting it into numbers is left to the caller.
     */
    @SerializedName("FallbackCoordinates")
    @Expose
    private String fallbackCoordinates;
    /**
     * The explicit null matches the default: a reply without the key leaves null, not an empty
     * list, so guard before iterating. The getter returns this same list without copying it.
     */
    @SerializedName("LimosineDrivers")
    @Expose
    private List<LimosineDriver> limosineDrivers = null;
    /**
     * Elements are plain Object, so Gson turns each JSON object into a map rather than a typed
     * class; the same applies to limosineSchedule.
     */
    @SerializedName("RatingsByPassengers")
    @Expose
    private List<Object> ratingsByPassengers = null;
    /**
     * Stored separately from limosineDrivers; nothing here picks it from that list.
     */
    @SerializedName("CurrentDriver")
    @Expose
    private Object currentDriver;
    /**
     * The working-time bounds are raw strings, left for callers to parse if they need them.
     */
    @SerializedName("StartWorkingTime")
    @Expose
    private String startWorkingTime;
    @SerializedName("EndWorkingTime")
    @Expose
    private String endWorkingTime;
    @SerializedName("LimosineSchedule")
    @Expose
    private List<Object> limosineSchedule = null;
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    @SerializedName("RecordStatus")
    @Expose
    private Integer recordStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDescriptionArabic() {
        return descriptionArabic;
    }

    public void setDescriptionArabic(Object descriptionArabic) {
        this.descriptionArabic = descriptionArabic;
    }

    public Integer getNumberOfPassengers() {
        return numberOfPassengers;
    }

    public void setNumberOfPassengers(Integer numberOfPassengers) {
        this.numberOfPassengers = numberOfPassengers;
    }

    public Double getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(Double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public Integer getTotalWorkingHours() {
        return totalWorkingHours;
    }

    public void setTotalWorkingHours(Integer totalWorkingHours) {
        this.totalWorkingHours = totalWorkingHours;
    }

    public String getFallbackCoordinates() {
        return fallbackCoordinates;
    }

    public void setFallbackCoordinates(String fallbackCoordinates) {
        this.fallbackCoordinates = fallbackCoordinates;
    }

    public List<LimosineDriver> getLimosineDrivers() {
        return limosineDrivers;
    }

    public void setLimosineDrivers(List<LimosineDriver> limosineDrivers) {
        this.limosineDrivers = limosineDrivers;
    }

    public List<Object> getRatingsByPassengers() {
        return ratingsByPassengers;
    }

    public void setRatingsByPassengers(List<Object> ratingsByPassengers) {
        this.ratingsByPassengers = ratingsByPassengers;
    }

    public Object getCurrentDriver() {
        return currentDriver;
    }

    public void setCurrentDriver(Object currentDriver) {
        this.currentDriver = currentDriver;
    }

    public String getStartWorkingTime() {
        return startWorkingTime;
    }

    public void setStartWorkingTime(String startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }

    public String getEndWorkingTime() {
        return endWorkingTime;
    }

    public void setEndWorkingTime(String endWorkingTime) {
        this.endWorkingTime = endWorkingTime;
    }

    public List<Object> getLimosineSchedule() {
        return limosineSchedule;
    }

    public void setLimosineSchedule(List<Object> limosineSchedule) {
        this.limosineSchedule = limosineSchedule;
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
