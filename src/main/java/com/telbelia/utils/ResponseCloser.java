/*
 * Closes the body source of an OkHttp response, except when the wrapper's result type says the raw
 * response is the result, in which case it stays open. A null response, body or source is skipped,
 * and any exception from close is ignored.
 */
package com.telbelia.utils;

import com.telbelia.common.ResponseWrapper;
import com.telbelia.common.ResultType;

import okhttp3.Response;

public final class ResponseCloser {

    public static void closeQuietly(Response okHttpResponse, ResponseWrapper response) {

        if (response.getResultType() == ResultType.OK_HTTP_RESPONSE) {
            return;
        }

        if(okHttpResponse==null || okHttpResponse.body()==null || okHttpResponse.body().source()==null){
            return;
        }

        try {
            okHttpResponse.body().source().close();
        } catch (Exception e) { //NOSONAR
        }

    }
}
