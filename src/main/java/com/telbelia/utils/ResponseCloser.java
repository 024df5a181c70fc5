package com.telbelia.utils;

import com.telbelia.common.ResponseWrapper;
import com.telbelia.common.ResultType;

import okhttp3.ac;

public final class ResponseCloser {

    public static void closeQuietly(ac okHttpResponse, ResponseWrapper response) {

        if (response.getResultType() == ResultType.OK_HTTP_RESPONSE) {
            return;
        }

        if(okHttpResponse==null || okHttpResponse.e()==null || okHttpResponse.e().c()==null){
            return;
        }

        try {
            okHttpResponse.e().c().close();
        } catch (Exception e) { //NOSONAR
        }

    }
}
