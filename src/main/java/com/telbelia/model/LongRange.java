/*
 * Serializable holder of two long bounds; start is not checked against end.
 */
package com.telbelia.model;

import java.io.Serializable;

public class LongRange implements Serializable {
    public long start;
    public long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
