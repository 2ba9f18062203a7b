/*
 * Holds a long, an int and a String-to-Long ArrayMap; the no-argument constructor sets them to
 * 60000, 10 and a map sized for 10.
 */
package com.google.android.gms.common.a;

import android.support.v4.util.ArrayMap;

public class d {
    private final long a;
    private final int b;
    private final ArrayMap<String, Long> c;

    public d() {
        this.a = 60000;
        this.b = 10;
        this.c = new ArrayMap(10);
    }

    public d(int maxEntries, long intervalMillis) {
        this.a = intervalMillis;
        this.b = maxEntries;
        this.c = new ArrayMap();
    }
}
