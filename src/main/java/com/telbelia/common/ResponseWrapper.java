/*
 * Pairs a ResultType with a helper that copies an OkHttp response body into a ResultHolder.
 */
package com.telbelia.common;

import com.telbelia.error.ResultHolder;

import java.io.IOException;

public class ResponseWrapper {
    private final ResultType resultType;

    public ResponseWrapper(ResultType resultType) {
        this.resultType = resultType;
    }

    public ResultType getResultType() {
        return resultType;
    }

    /**
     * Reading the body consumes it, so this works once per response; on IOException the body stays
     * unset and the same holder is returned.
     */
    public ResultHolder fillHolder(ResultHolder holder) {
        try {
            holder.setBody(holder.getResponse().body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return holder;
    }
}
