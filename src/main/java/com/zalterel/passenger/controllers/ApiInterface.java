/*
 * Declares the Retrofit endpoints for the passenger and payment APIs. Relative paths resolve
 * against the base URL of whichever ApiClient instance creates the proxy.
 */
package com.zalterel.passenger.controllers;

import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.model.ConfirmMobileNo;
import com.zalterel.passenger.model.ConfirmReservationModel;
import com.zalterel.passenger.model.FortSdkReq;
import com.zalterel.passenger.model.FortSdkResponse;
import com.zalterel.passenger.model.ReserveResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    String CALL_LOGIN = "login/";
    String CONFIRM_MOBILE ="ConfirmMobileNo/";
    String RESEND_CODE ="ResendMobileNoConfirmationCode/";
    /**
     * Constants.language is read once, when this constant is initialized, so a later language
     * change does not show up here.
     */
    String REGISTER = "register?culture=" + Constants.language + "&ui-culture="+Constants.language ;
    String RESERVE = "reserve/";

    @POST("ConfirmMobileNo/")
    @FormUrlEncoded
    Call<ConfirmMobileNo> callConfirm(@Field("MobileNo") String mobileno,
                                      @Field("ConfirmationCode") String confirmationcode);

    @GET
    Call<ConfirmMobileNo> callResend(@Url String url);

    @GET
    Call<ConfirmReservationModel> callConfirmReservation(@Url String url);

    /**
     * Every parameter goes in the query string and the body is empty. Against the getReserveURL
     * base, the path becomes .../reservation/reserve/.
     */
    @POST("reserve/")
    Call<ReserveResponseModel> callReserve(@Query("LimosineId")     String limosineId,
                                    @Query("Duration")              String duration,
                                    @Query("Name")                  String name,
                                    @Query("MobileNo")              String mobileno,
                                    @Query("Day")                   String day,
                                    @Query("OriginCoordinates")     String originCoordinates,
                                    @Query("DestinationCoordinates")String destinationCoordinates);




    /**
     * The Gson converter serializes the request object to JSON as the body.
     */
    @POST("paymentApi")
    Call<FortSdkResponse> getSDK_TOKEN(@Body FortSdkReq sdktoken);


}
