/*
 * Shows the launch screen and swaps in an alternate welcome image only inside a fixed date window.
 * It then starts the heartbeat service, location updates, the start-event report, app and system
 * initialization, device id generation and the shortcut check. One second later a posted task
 * opens either the introduction or the home screen through URI intents, chosen by the device
 * manager's first-install flag, and finishes this activity. The resume and pause hooks bracket the
 * screen for analytics.
 */
package com.torsazo.baiding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.torsazo.baiding.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.service.HeartService;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.MiDate;
import com.torsazo.wenwen.core.util.ShortCutUtils;
import com.umeng.analytics.MobclickAgent;

public class LandingActivity extends Activity {
    /**
     * Created while the activity is constructed on the main thread, so the delayed task posted in
     * onCreate runs on the UI thread.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 特定日期区间内显示的欢迎页
        MiDate mStartDate = new MiDate("2015-02-12");
        MiDate mEndDate = new MiDate("2015-02-18");
        MiDate mToday = new MiDate();

        setContentView(R.layout.welcome);

        ImageView iv_welcome = (ImageView) findViewById(R.id.iv_welcome);

        // The alternate image appears only when today is after the start and before the end as
        // MiDate orders dates; otherwise the layout's default image stays.
        if(mToday.after(mStartDate) && mToday.before(mEndDate)) {
            iv_welcome.setImageResource(R.drawable.didi_page);
        }


        // 启动HeartService
        Intent heartServiceIntent = new Intent(this, HeartService.class);
        heartServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(heartServiceIntent);

        BaiduLocationManager.getInstance().startLocationUpdate();
        // 上报Start事件
        WenwenApplication.getInstance().getHeartbeatManager().postOnStartEventToServer();
        WenwenApplication.getInstance().init();

        DeviceManager.generateDeviceId(this);
        SystemManager.startSystem();
        // 每次启动时检查快捷方式
        ShortCutUtils.checkShortCut(this);

        final int DelayTimes = 1000;
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 判断是否是首次运行，决定进入引导页还是主页
                if (DeviceManager.getInstance() != null && DeviceManager.getInstance().isFirstInstall()) {
                    startIntroductionActivity();
                } else {
                    startMainActivity();
                }
                // Finishing after starting the next screen takes the landing page off the back
                // stack, so Back from the next screen does not come back here.
                finish();
            }
        }, DelayTimes);
    }

    private void startIntroductionActivity() {
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/introduction");
        startActivity(intent);
    }

    private void startMainActivity() {
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/new/home");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired so analytics records how long this
        // screen was visible.
        MobclickAgent.onPageStart(LandingActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LandingActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
