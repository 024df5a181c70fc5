// Stand-in for the HTTP library's error, which is not served here: a message
// and the cause if any.
package com.androidnetworking.error;

/**
 * Unlike the library's ANError, this carries no error code, body or detail.
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
