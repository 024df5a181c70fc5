// Stand-in for the HTTP library's request priority, which is not served here.
// OkHttp has no priorities, so the value is only carried along.
package com.a.a;

public enum e {
    LOW,
    MEDIUM,
    HIGH
}
