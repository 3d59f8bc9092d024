/*
 * Each value is the same text as its constant's name, so a tag read back from
 * Constants.NAVIGATE_TO or from a back stack compares equal to the constant with equals().
 */
package com.zalterel.passenger.constants;

/**
 * Fragment tags and back-stack names; also the values of Constants.NAVIGATE_TO.
 */
public class FragmentActivityTags {
    public static final String HomeFragment = "HomeFragment";
    public static final String ReservationHistoryFragment = "ReservationHistoryFragment";
    public static final String GiftFragment = "GiftFragment";
    public static final String FAQFragment = "FAQFragment";
    public static final String SettingsFragment = "SettingsFragment";
    public static final String ContactUsFragment = "ContactUsFragment";
    public static final String SendGift = "SendGift";
    public static final String SendGiftActivity = "SendGiftActivity";
    public static final String EditReservationDialogue = "EditReservationDialogue";
    /**
     * Renaming a value changes every lookup that goes through the constant, but a tag already
     * stored under the old text no longer matches.
     */
    public static final String Login = "Login";
    public static final String Register = "Register";
    public static final String Forgot_Password = "Forgot_Password";
    public static final String OTP = "OTP";
    public static final String LuxuryServicesFragment = "LuxuryServicesFragment";
    public static final String ChauffeurServicesFragment = "ChauffeurServicesFragment";
    public static final String EasyBookingsFragment = "EasyBookingsFragment";
    public static final String EasyPaymentFragment = "EasyPaymentFragment";
}
