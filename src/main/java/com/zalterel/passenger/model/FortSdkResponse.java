package com.zalterel.passenger.model;

/**
 * The payment API's SDK_TOKEN reply: the token, or a message when it is refused.
 */
public class FortSdkResponse {

    private String sdk_token;
    private String response_message;

    public String getSdk_token() {
        return sdk_token;
    }

    public String getResponse_message() {
        return response_message;
    }
}
