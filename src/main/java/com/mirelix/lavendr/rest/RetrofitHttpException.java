/*
 * Builds an exception from a failed Retrofit response, keeping its status code and message and
 * reading the error body into an ErrorEntity with the shared Retrofit instance from
 * RetrofitClient. If reading or parsing the body fails, a placeholder ErrorEntity whose detail
 * message is "Unknown error" is stored instead, so callers of getError still get an entity for an
 * unreadable body.
 */
package com.mirelix.lavendr.rest;

import com.google.gson.JsonSyntaxException;
import com.mirelix.lavendr.entity.ErrorDetailEntity;
import com.mirelix.lavendr.entity.ErrorEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitHttpException extends Exception {
    private final int statusCode;
    private final String statusMessage;
    private final ErrorEntity error;

    public RetrofitHttpException(Response<?> response) {
        // The exception message is built from the same two response values that are stored in
        // statusCode and statusMessage just below.
        super("HTTP " + response.b() + " " + response.f());
        statusCode = response.b();
        statusMessage = response.f();
        // The body is parsed eagerly in the constructor, which needs RetrofitClient.getRetrofit()
        // to be usable whenever this exception is created.
        error = parseErrorBody(response, RetrofitClient.getRetrofit());
    }

    private ErrorEntity parseErrorBody(Response<?> response, Retrofit retrofit) {
        try {
            // An IOException, NullPointerException or JsonSyntaxException raised while converting
            // the body is printed, and control falls through to the placeholder built below.
            return (ErrorEntity) retrofit.i(ErrorEntity.class, new Annotation[0]).a(response.d());
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The error body could not be read or parsed
        ErrorEntity e = new ErrorEntity();
        ErrorDetailEntity detail = new ErrorDetailEntity();
        detail.setMessage("Unknown error");
        e.setError(detail);
        return e;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ErrorEntity getError() {
        return error;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
