// Stand-in for the HTTP library's error, which is not served here: a message,
// the HTTP status when a reply came (0 otherwise) and the cause if any.
package com.a.c;

public class a_2 extends Exception {

    private final int code;

    public a_2(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
