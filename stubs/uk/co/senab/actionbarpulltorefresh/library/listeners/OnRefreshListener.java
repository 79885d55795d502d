// Replacement for the pull-to-refresh library (this version is not served by any registry): told
// when the user has pulled a view far enough to refresh it.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

    void onRefreshStarted(View view);
}
