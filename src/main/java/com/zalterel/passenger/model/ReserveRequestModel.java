/*
 * Collects the inputs for one reservation as seven String fields with plain accessors; no value is
 * validated, trimmed or converted, so Duration and Day pass on as whatever text was set, and any
 * field left unset stays null.
 */
package com.zalterel.passenger.model;

public class ReserveRequestModel {

    private String LimosineId;
    private String Duration;
    private String Name;
    private String MobileNo;
    private String Day;
    private String OriginCoordinates;
    private String DestinationCoordinates;

    public String getLimosineId() {
        return LimosineId;
    }

    /**
     * Each setter assigns the field directly without this, which works only because the parameter
     * name differs from the field in case.
     */
    public void setLimosineId(String limosineId) {
        LimosineId = limosineId;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getOriginCoordinates() {
        return OriginCoordinates;
    }

    public void setOriginCoordinates(String originCoordinates) {
        OriginCoordinates = originCoordinates;
    }

    public String getDestinationCoordinates() {
        return DestinationCoordinates;
    }

    public void setDestinationCoordinates(String destinationCoordinates) {
        DestinationCoordinates = destinationCoordinates;
    }
}
