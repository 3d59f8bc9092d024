/*
 * Wraps a list of countries, each with a short code, a name and a numeric calling code; it only
 * stores what a JSON mapper puts in and hands it back.
 */
package com.zalterel.passenger.network;

import java.util.List;

public class CountryList {
    /**
     * Null when no list was supplied; the getter returns this same list without copying it.
     */
    private List<CountryBean> country;

    public List<CountryBean> getCountry() {
        return country;
    }

    public void setCountry(List<CountryBean> country) {
        this.country = country;
    }

    public static class CountryBean {

        private String country_short_code;
        private String country_name;
        /**
         * An int, so a missing value reads as 0, and any leading plus sign or zero must be added
         * back when shown.
         */
        private int country_calling_code;

        public String getCountry_short_code() {
            return country_short_code;
        }

        public void setCountry_short_code(String country_short_code) {
            this.country_short_code = country_short_code;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public int getCountry_calling_code() {
            return country_calling_code;
        }

        public void setCountry_calling_code(int country_calling_code) {
            this.country_calling_code = country_calling_code;
        }
    }
}
