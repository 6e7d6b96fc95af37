/*
 * Process-wide holder of a single int, created lazily on first access; the value is 0 until set
 * and is gone when the process ends.
 */
package com.zaldelix.handigo.configuration;

/**
 * Holds the page shown full screen, so the dining detail's pager can follow it.
 */
public class SingletonHandigo {

    private static SingletonHandigo mInstance;

    private int mCurrentPositionViewPager;

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized SingletonHandigo getInstance() {
        if (mInstance == null) {
            mInstance = new SingletonHandigo();
        }
        return mInstance;
    }

    public int getCurrentPositionViewPager() {
        return mCurrentPositionViewPager;
    }

    public void setCurrentPositionViewPager(int position) {
        mCurrentPositionViewPager = position;
    }
}
