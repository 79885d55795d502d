/*
 * Loads the account's QQ Music state once, using the session token, and fills the shared list
 * layout from it: the header gets the VIP line and the list gets one line per speaker. The request
 * runs on the io scheduler and its result is handled on the main thread. The loading indicator
 * shows from the call until either outcome. The subscription is kept so that onDestroy can drop a
 * reply arriving after the screen is gone.
 */
package com.torsazo.assistant.ui.music;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.DeviceQqMusicResponse;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.QqMusicInfo;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.TicHomeInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mms.ApiClient;
import mms.BaseActivity;
import mms.SessionInfo;
import rx.subscriptions.CompositeSubscription;

/**
 * The account's QQ Music authorisation: whether it is a QQ Music VIP and until when, and which of
 * its speakers are connected to QQ Music.
 */
public class QQMusicInfoActivity extends BaseActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_list;
    }

    @Override
    protected String getPageName() {
        return "user";
    }

    @Override
    protected String getPageId() {
        return "qq_music_info";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_qq_music);
        showLoading();
        subscriptions.add(ApiClient.getInstance().getQqMusicInfo(SessionInfo.getToken())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(this::showInfo, error -> {
                    // Any failure ends the loading and shows the server error; the header and list
                    // stay as the layout left them.
                    dismissLoading();
                    showServerError();
                }));
    }

    private void showInfo(DeviceQqMusicResponse response) {
        dismissLoading();
        QqMusicInfo info = response.getQqInfo();
        TextView header = (TextView) findViewById(R.id.settings_header);
        header.setVisibility(View.VISIBLE);
        // Only a flag of exactly 1 counts as VIP. endTime is taken as milliseconds since the epoch
        // and formatted in the default locale's date style.
        header.setText(info.getQqVipInfo().getVipFlag() == 1
                ? getString(R.string.settings_qq_vip_until, DateFormat.getDateInstance()
                        .format(new Date(info.getQqVipInfo().getEndTime())))
                : getString(R.string.settings_qq_not_vip));
        List<String> speakers = new ArrayList<>();
        for (TicHomeInfo speaker : info.getTicHomeInfosList()) {
            // Each speaker becomes one text line, with its name formatted into the connected or
            // not-connected string; with no speakers the list stays empty.
            speakers.add(getString(speaker.getConnectedQq() ? R.string.settings_qq_connected
                    : R.string.settings_qq_not_connected, speaker.getName()));
        }
        ((ListView) findViewById(R.id.settings_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, speakers));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
