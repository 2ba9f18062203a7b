// Stand-in for Android's hidden telephony interface (a device service, not rebuilt): the one
// member the call screens call, on releases before Android 5.
package com.android.internal.telephony;

public interface ITelephony {
    void setDialerEnabled(boolean enabled);
}
