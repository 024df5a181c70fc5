/*
 * Mutable error record around an OkHttp Response that is fixed at construction; message, code and
 * body start as null, 0 and null and are filled later through setters, for example by
 * ResponseWrapper.fillHolder.
 */
package com.telbelia.error;

import okhttp3.Response;

public class ResultHolder {
    private final Response response;
    private String message;
    private int code;
    private String body;

    public ResultHolder(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
