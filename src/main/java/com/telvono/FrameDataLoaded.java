/*
 * Callback taking loaded folder names and, separately, an online-status flag.
 */
package com.telvono;

public interface FrameDataLoaded {
    void onFrameLoaded(String[] folders);

    void isOnline(boolean isOnline);
}
