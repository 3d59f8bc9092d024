package com.zalterel.passenger.controllers;

import com.zalterel.passenger.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static final String ResendMobileNoConfirmationCode = "http://203.0.113.10/api/v1/passenger/ResendMobileNoConfirmationCode/";
    private static final String BaseUrl = "http://203.0.113.10/api/v1/passenger/";

    public static final String TEST_URL = "https://sbpaymentservices.payfort.com/FortAPI/";
    public static final String PRODUCTION_URL = "https://paymentservices.payfort.com/FortAPI/";


    public static Retrofit getRegisterURL(){

        return retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static Retrofit getResendURL(){

        return retrofit = new Retrofit.Builder()
                .baseUrl(ResendMobileNoConfirmationCode)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static Retrofit getBaseURL(){
        return retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getReserveURL(String user, String password){

        String ReserveBaseUrl = BaseUrl+user+"/"+password+"/reservation/";

        return retrofit = new Retrofit.Builder()
                .baseUrl(ReserveBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static String GET_PAYFORT_URL(){
        return  BuildConfig.RELEASE_MODE ? PRODUCTION_URL :TEST_URL;
    }

    public static Retrofit getPayfortBaseURL(){
        return retrofit = new Retrofit.Builder()
                .baseUrl(GET_PAYFORT_URL())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
