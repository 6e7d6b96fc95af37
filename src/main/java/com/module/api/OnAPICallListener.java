/*
 * Callback pair for an API call: onResponse gets the call and its parsed body, and onFailure gets
 * a status code and two strings.
 */
package com.module.api;

import retrofit2.Call;

/**
 * Result of an API call made through LFragment: the body on success, otherwise the HTTP or
 * envelope status, its message and the request URL.
 */
public interface OnAPICallListener<T> {

    void onResponse(Call<T> call, T body);

    void onFailure(int code, String message, String errorBody);
}
