/*
 * Offers three tutorial screens (voice interaction, messaging and offline functions) plus a way to
 * leave, and shows a finish menu item once all three have reported success. Each tutorial is
 * started for a result with its own request code (1 voice, 2 message, 3 offline) and the
 * deviceType field as an extra. onActivityResult sets the matching done flag on RESULT_OK and
 * invalidates the menu so that onCreateOptionsMenu recomputes the item's visibility. Both "no
 * thanks" and the finish item go through finishTutorial, whose behaviour depends on the source
 * extra read in onCreate.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import mms.BaseDeviceActivity;

public class NewbeeTutorial extends BaseDeviceActivity {
    /**
     * The flags start false and are only ever set to true, so once the finish item is shown it
     * stays visible.
     */
    private boolean voiceInteractDone;
    private boolean messageTutorialDone;
    private boolean offlineTutorialDone;
    /**
     * Read in onCreate; it is 0 when the intent carries no "source" extra.
     */
    private int source;

    @OnClick({R.id.no_thanks, R.id.message_talk, R.id.voice_interaction, R.id.offline_function})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_thanks:
                finishTutorial();
                break;
            case R.id.message_talk:
                Intent messageIntent = new Intent(this, MessageTutorial.class);
                messageIntent.putExtra("device_type", deviceType);
                // The request codes 2, 1 and 3 used here must match the cases in onActivityResult,
                // or a finished tutorial will not be counted.
                startActivityForResult(messageIntent, 2);
                break;
            case R.id.voice_interaction:
                Intent voiceInteractIntent = new Intent(this, VoiceInteractTutorial.class);
                voiceInteractIntent.putExtra("device_type", deviceType);
                startActivityForResult(voiceInteractIntent, 1);
                break;
            case R.id.offline_function:
                Intent offlineIntent = new Intent(this, OfflineTutorial.class);
                offlineIntent.putExtra("device_type", deviceType);
                startActivityForResult(offlineIntent, 3);
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newbee_menu, menu);
        MenuItem item = menu.findItem(R.id.finish);
        // The item is visible only when all three flags are true; the null checks cover a menu
        // resource that lacks R.id.finish.
        if (allTutorialsDone()) {
            if (null != item)
                item.setVisible(true);
        } else {
            if (null != item)
                item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.finish) {
            // The super call still receives every item, including finish.
            finishTutorial();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only RESULT_OK counts, so backing out of a tutorial leaves its flag false.
                if (Activity.RESULT_OK == resultCode) {
                    voiceInteractDone = true;
                    invalidateOptionsMenu();
                }
                break;
            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    messageTutorialDone = true;
                    invalidateOptionsMenu();
                }
                break;
            case 3:
                if (Activity.RESULT_OK == resultCode) {
                    offlineTutorialDone = true;
                    invalidateOptionsMenu();
                }
                break;
            default:
                break;
        }

    }

    private boolean allTutorialsDone() {
        return messageTutorialDone && offlineTutorialDone && voiceInteractDone;
    }

    private void finishTutorial() {
        // A source of 0, which is the default, just closes this screen. Any other value starts
        // MainActivity without finishing this one.
        if (source == 0) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.newbee_tutorial);

        source = getIntent().getIntExtra("source", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newbee_tutorial;
    }

    @Override
    public String getPageName() {
        return "tichome_newbee_tutorial";
    }

    @Override
    public String getCategory() {
        return "tichome";
    }
}
