// Stand-in for the HTTP library's request priority, which is not served here.
// OkHttp has no priorities, so the value is only passed and not kept.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only HIGH exists here; the library also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
