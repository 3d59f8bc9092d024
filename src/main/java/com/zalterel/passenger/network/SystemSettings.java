/*
 * Holds server-side settings that Gson reads from JSON, each field bound to its capitalized key by
 * SerializedName. Fields marked Expose are still included when Gson is built to skip unexposed
 * fields. Values are only stored and returned here.
 */
package com.zalterel.passenger.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemSettings {

    /**
     * This minute count and minimumReservationMinutes arrive as strings, so callers parse them and
     * must handle null or non-numeric text.
     */
    @SerializedName("LimosineCleanupMinutes")
    @Expose
    private String limosineCleanupMinutes;
    @SerializedName("MinimumReservationMinutes")
    @Expose
    private String minimumReservationMinutes;
    /**
     * A boxed Double, so fractional days such as 0.5 fit; it is null when absent, and unboxing
     * that null throws NullPointerException.
     */
    @SerializedName("MinimumDaysToCancelReservation")
    @Expose
    private Double minimumDaysToCancelReservation;
    /**
     * This Integer and pagingSize below are boxed: null when the key is missing, and auto-unboxing
     * that null into an int throws.
     */
    @SerializedName("CancellationRefundPercent")
    @Expose
    private Integer cancellationRefundPercent;
    @SerializedName("PagingSize")
    @Expose
    private Integer pagingSize;
    @SerializedName("SiteAdministratorEmail")
    @Expose
    private String siteAdministratorEmail;

    public String getLimosineCleanupMinutes() {
        return limosineCleanupMinutes;
    }

    public void setLimosineCleanupMinutes(String limosineCleanupMinutes) {
        this.limosineCleanupMinutes = limosineCleanupMinutes;
    }

    public String getMinimumReservationMinutes() {
        return minimumReservationMinutes;
    }

    public void setMinimumReservationMinutes(String minimumReservationMinutes) {
        this.minimumReservationMinutes = minimumReservationMinutes;
    }

    public Double getMinimumDaysToCancelReservation() {
        return minimumDaysToCancelReservation;
    }

    public void setMinimumDaysToCancelReservation(Double minimumDaysToCancelReservation) {
        this.minimumDaysToCancelReservation = minimumDaysToCancelReservation;
    }

    public Integer getCancellationRefundPercent() {
        return cancellationRefundPercent;
    }

    public void setCancellationRefundPercent(Integer cancellationRefundPercent) {
        this.cancellationRefundPercent = cancellationRefundPercent;
    }

    public Integer getPagingSize() {
        return pagingSize;
    }

    public void setPagingSize(Integer pagingSize) {
        this.pagingSize = pagingSize;
    }

    public String getSiteAdministratorEmail() {
        return siteAdministratorEmail;
    }

    public void setSiteAdministratorEmail(String siteAdministratorEmail) {
        this.siteAdministratorEmail = siteAdministratorEmail;
    }

}
