/*
 * Names the authority of the app's file provider, which is built from the package name.
 */
package com.torsazo.companion.utils;

import android.content.Context;
import android.support.v4.content.FileProvider;

/** The app's file provider (declared in the manifest), which shares the photos the browser takes. */
public class TicwearFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        // For package "a.b" this gives "a.b.fileprovider", and it has to match the authority the
        // provider is declared with.
        return context.getPackageName() + ".fileprovider";
    }
}
