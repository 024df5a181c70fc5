// Stand-in for the HTTP library's request priority, which is not served here.
// OkHttp has no priorities, so the value is only passed and not kept.
package com.a.a;

public enum e {
    HIGH
}
