// Stand-in for the HTTP library's error, which is not served here: a message
// and the cause if any.
package com.a.c;

public class a_2 extends Exception {

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
