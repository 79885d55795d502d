/*
 * Activity that turns on the action bar's up arrow and closes itself when that arrow is tapped.
 */
package mms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/** Base of a plain settings page: its action bar leads back. */
public class BaseSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme without an action bar gives null here, so the arrow is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity instead of navigating to a parent, so the user returns to
            // the screen below.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
