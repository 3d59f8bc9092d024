/*
 * Declares an empty interface with no methods in the API client package.
 */
package com.zalterel.passenger.apiclient;

public interface MyJsonService {
}
