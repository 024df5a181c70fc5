/*
 * Immutable holder of either a result or a ResultHolder error, built only through the two of()
 * factories.
 */
package com.telbelia.common;

import com.telbelia.error.ResultHolder;

public class ResultValue<T> {
    private final T result;
    private final ResultHolder error;

    private ResultValue(T result, ResultHolder error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ResultValue<T> of(T value) {
        return new ResultValue<>(value, null);
    }

    public static <T> ResultValue<T> of(ResultHolder error) {
        return new ResultValue<>(null, error);
    }

    public T getResult() {
        return result;
    }

    public ResultHolder getError() {
        return error;
    }

    /**
     * Only error is checked, so a null value passed to of(T) still counts as success.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
