// Stand-in for the Android support library (not served here): its array map, as a HashMap.
package android.support.v4.h;

import java.util.HashMap;

public class i<K, V> extends HashMap<K, V> {
    public i() {
    }

    public i(int capacity) {
        super(capacity);
    }
}
