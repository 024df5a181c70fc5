/*
 * Two result kinds: a plain string or a raw OkHttp response.
 */
package com.telbelia.common;

public enum ResultType {
    STRING,
    OK_HTTP_RESPONSE
}
