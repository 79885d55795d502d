/*
 * Describes one pager page as the fragment class, a tag and an arguments bundle that lives as long
 * as this object.
 */
package com.torsazo.vpa.vpacommonlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One pager page: the fragment class to create (or a ready fragment), its tag and the arguments
 * bundle that the pager hands on to it.
 */
public class FragmentData {
    private final Class fragmentClass;
    private final String tag;
    /**
     * Made once per page, so every putBundle adds to the same bundle that getArguments later
     * returns.
     */
    private final Bundle arguments = new Bundle();
    private Fragment fragment;

    public FragmentData(Class fragmentClass, String tag) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }

    /**
     * A second call with the same key replaces the bundle stored under that key.
     */
    public void putBundle(String key, Bundle value) {
        arguments.putBundle(key, value);
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
