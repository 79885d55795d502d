/*
 * Turns one parsed voice-command answer into either an app launch or an on-screen control panel
 * for device settings. constructLayout reads a numeric action code and a target word from the
 * first answer item. Launch targets start an activity and finish the host activity; every other
 * case builds the panel, wires its tiles and seek bars, and then applies the spoken action through
 * control(). The panel keeps system state and its icons in step through broadcast receivers, a GPS
 * listener and a volume event, and onDestroy releases all of them. Mobile data is read and
 * switched through reflection, and the brightness and ring-volume bars write straight to system
 * settings.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventHandler;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.ScreenLockManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Serves as both the click and the long-click listener for its own panel tiles, so each handler
 * dispatches on the view id.
 */
@SuppressLint("NewApi")
public class ControlOneModuleView extends AbstractModuleView implements OnClickListener, OnLongClickListener {

    /**
     * Value returned by getType to identify this kind of module.
     */
    private static final String TYPE = "control_one";
    private static final String TAG=ControlOneModuleView.class.getSimpleName();
    
    /**
     * Volume bar spans 0 to the ring stream maximum; the brightness bar spans 0 to mostBrightness
     * and is offset by 50 when written.
     */
    private SeekBar seekBar_voice;
    private SeekBar seekBar_bright;
    private BluetoothAdapter adapter = null;
    private WifiManager wifiManager = null;    
    private AudioManager audioManager = null;
    private LocationManager locationManager = null;
    /**
     * Kept so onDestroy can remove the GPS updates this listener was registered for.
     */
    private GPSListener gpsListener;
    private ImageView controller_bluetooth_imageview;
    private ImageView controller_3g_imageview;
    private ImageView controller_wifi_imageview;
    private ImageView controller_airport_imageview;
    private ImageView controller_location_imageview;
    private ImageView controller_imageview;
    /**
     * Span of the brightness bar: progress 0..205 plus an offset of 50 covers system brightness
     * 50..255.
     */
    private static final int mostBrightness=205;
    
    private ImageView controller_voice_imageview;
    private ImageView controller_bright_imageview;
    private int streamVolume;
    private int streamMaxVolume;
    private Vibrator vib;
    /**
     * Milliseconds of vibration used as feedback when the ring volume reaches zero.
     */
    private static final long VIBRATOR_TIME=200;
    /**
     * Receivers are created only when the panel is built and stay null otherwise, which is what
     * the null checks in onDestroy rely on.
     */
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
    private RingerModeBrocastReceiver ringerModeBroadcastReceiver;
    private AirPlaneBrocastReceiver airPlaneBrocastReceiver;
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    /**
     * Set by onVolumeChange and cleared when the user starts dragging the bar, so only user drags
     * play the beep.
     */
    private boolean isKeyDownVolume=false;
    /**
     * Reused by onLongClick to hold the settings screen it opens.
     */
    private Intent intent;
    /**
     * Action codes carried as the first content entry: 0 and 1 switch a target off or on, 2 and 3
     * step it down or up, and 8 and 9 jump to the maximum or minimum.
     */
    private static final int CONTROL_CLOSE=0;
    private static final int CONTROL_OPEN=1;
    private static final int CONTROL_DOWN=2;
    private static final int CONTROL_UP=3;
    private static final int CONTROL_MAX=8;
    private static final int CONTROL_MIN=9;
    /**
     * Kept when the first content entry is not a number; no branch compares against it.
     */
    private static final int ERROR_CONTROL=-1;
    /**
     * Target word used when the second content entry is missing or unreadable; control() treats it
     * as a no-op.
     */
    private static final String ERROR_CONTROL_TYPE="error";
    
    /**
     * Assigned in init3G and used by setMobileDataStatus to reach the manager's internal service.
     */
    private ConnectivityManager mConnectivityManager;
    private  NetWorkModeBroadcastReceiver netWorkModeReceiver;
    private  IntentFilter mIntentFilter;
    
    private  SoundPool soundPool;
    /**
     * Sound id returned by SoundPool.load and passed to play in playTheBeep.
     */
    private  int soundCount;
    /**
     * Beep playback volume in 0..1, computed by updateTheVolumn.
     */
    private float volumnRatio;
    /**
     * First body item of the answer; its content list holds the action code and then the target
     * word.
     */
    private AnswerItem answerItem;
    
    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_voiceaction_controller;
    }
    
    @Override
    protected LayoutParams getBaseLayoutParams() {
        // The panel spans the parent's width and wraps its content height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
    
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout modelRootView) {
        
        // Nothing is built when there is no answer or its body is empty, so the module stays
        // blank.
        if(answer==null || !CollectionUtil.isNotEmpty(answer.body)) {
            return;
        }
        
        answerItem=answer.body.get(0);
        // Becomes true when the control panel should be shown instead of leaving the screen; a
        // launch branch that succeeds leaves it false and finishes the activity.
        boolean bStayInControlOne=false;
        
        List<String> content=answerItem.content;
        int control=ERROR_CONTROL;
        try {
            // Example: content ["1","wifi"] gives control 1. A non-numeric first entry shows a
            // toast and leaves control at -1.
            control=Integer.parseInt(content.get(0));
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "无效操作...", Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "control num invalid", e);
        }
    
        String control_type=ERROR_CONTROL_TYPE;
        try {
            String control_type_str=content.get(1);
            // Lowercased so an English target such as "WiFi" matches "wifi" in control().
            control_type=control_type_str.toLowerCase();
        } catch (Exception e) {
            LogUtil.e(TAG, "control type invalid", e);               
        }
        
        // Most launch targets act only on the open code. The clock, navigation and system-settings
        // branches launch whatever the code is. After startActivity the host activity is finished,
        // so this view does not stay on screen.
        if("短信".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("vnd.android-dir/mms-sms");
                activity.startActivity(intent);
                activity.finish();
            }
            
        }else if("通讯录".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                
                // Opens the contact picker with startActivity, so no picked contact comes back;
                // the activity finishes at once.
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                activity.startActivity(intent);
                activity.finish();
                
            }
        }else if("拨号".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                
                // An empty tel: URI opens the dialer with no number filled in.
                Uri uri = Uri.parse("tel:");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
                activity.finish();
                
            }
        }else if("通话记录".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL_BUTTON");
                activity.startActivity(intent);
                activity.finish();
            }
        }else if("相册".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                Intent intent = new Intent();
                // GET_CONTENT with an image type lets any gallery or file picker answer; the
                // choice is not read back.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivity(intent);
                activity.finish();
            }
        }else if("浏览器".equals(control_type)){
            if(CONTROL_OPEN==control) {
                // A blank page URI lets any installed browser handle the view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("about:blank"));
                activity.startActivity(intent);
                activity.finish();
            }
        }else if("电子邮件".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:"));
                // NEW_TASK lets the mail app start in its own task while this activity finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }else if("相机".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                // Opens a camera app in still-image mode.
                Intent intent =new Intent("android.media.action.STILL_IMAGE_CAMERA");
                activity.startActivity(intent);
                activity.finish();
            }
        }else if("闹钟".equals(control_type)) {
            if(CONTROL_OPEN==control) {
                Intent intent = new Intent("android.intent.action.SET_ALARM");
                // resolveActivity returns null when no installed app handles the alarm action. A
                // toast then explains this, and the panel is shown instead of finishing.
                if(intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, "无法打开闹钟", Toast.LENGTH_SHORT).show();
                    bStayInControlOne=true;
                }
            }
        }
        else if("时钟".equals(control_type)||"秒表".equals(control_type)) {

            Intent intent = new Intent();
            // Targets one fixed clock package and activity. On devices without it the resolve
            // check fails and the panel is shown.
            intent.setClassName("com.google.android.deskclock", "com.android.deskclock.DeskClock");
            if(intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, "无法打开系统时钟", Toast.LENGTH_SHORT).show();  
                bStayInControlOne=true;
            }                    
            
        } else if("导航".equals(control_type)) {
            
            // A geo URI with an empty query opens any map app that accepts it, or falls back to
            // the panel with a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("geo:0,0?q="));
            if(intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, "没找到相应的应用", Toast.LENGTH_SHORT).show();   
                bStayInControlOne=true;
            }
        } else if("系统设置".equals(control_type)) {
            
            // Opens system settings whatever the code is, then finishes.
            Intent intent = new Intent("android.settings.SETTINGS");
            activity.startActivity(intent);
            activity.finish();
        }else if("屏幕旋转".equals(control_type)) {

            // Writes the system auto-rotate setting, 1 for open and 0 for close. Any other code
            // writes nothing, but the activity is still finished.
            if(CONTROL_OPEN==control) {
                Settings.System.putInt(activity.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 1);
                Toast("屏幕旋转已打开");
            }
            else if(CONTROL_CLOSE==control){
                Settings.System.putInt(activity.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
                Toast("屏幕旋转已关闭");
            }
            activity.finish();
        }else if(5==control){
            // 5为锁屏，6为重启，7为关机
            ScreenLockManager.getInstance(activity);
            // Code 5 is reached only when the target word matched none of the launch targets
            // above. Without device-admin rights, activation is requested and the panel stays up
            // so the user can repeat the command.
            if(true==ScreenLockManager.isAdminActive()) {
                ScreenLockManager.lock();
                activity.finish();
            } else {
                Toast("应用在第一次锁屏时需要激活，请激活后重新执行一次");
                ScreenLockManager.activeManager();
                bStayInControlOne=true;
            }
        }else if(6==control||7==control){
            
            // Codes 6 and 7 only show an unsupported toast that names which one was asked for.
            Toast(("暂时不支持"+(6==control?"重启":"关机")));
            bStayInControlOne=true;
        } else {
            // Any other combination, including every panel target such as wifi or volume, keeps
            // the panel open.
            bStayInControlOne=true;
        }
        
        
        if(bStayInControlOne) {
            
            // The sound pool is prepared first so the volume bar listener can beep as soon as it
            // is attached.
            initMediaPlay();
            
            LinearLayout controller_bluetooth=(LinearLayout) modelRootView.findViewById(R.id.controller_bluetooth);
            LinearLayout controller_3g=(LinearLayout) modelRootView.findViewById(R.id.controller_3g);
            LinearLayout controller_wifi=(LinearLayout) modelRootView.findViewById(R.id.controller_wifi);
            LinearLayout controller_airport=(LinearLayout) modelRootView.findViewById(R.id.controller_airport);
            LinearLayout controller_location=(LinearLayout) modelRootView.findViewById(R.id.controller_location);
            
            // The views must be looked up before the init methods below, because each of them sets
            // an icon or a bar through these fields.
            initUI(modelRootView);
            // Fetched before initVoice and control(), whose zero-volume paths vibrate.
            vib = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            initBluetooth();
            initWIfi();
            initAirport();
            initLocation();
            initBright();
            initVoice(control_type,control);
            init3G();
            
            // Registers onVolumeChange, by name, as the handler for event 50001, so volume changes
            // reported from outside move the bar.
            Event event = new Event("50001");
            EventHandler eventHandler = new EventHandler(this, "onVolumeChange");
            EventCenter.registerEvent(event, eventHandler);
            setOnClick(controller_bluetooth,controller_3g,controller_wifi,controller_airport,controller_location);
            // Runs last because the control methods use the managers, adapter and views set up
            // above.
            control(control_type,control);
            
        }
    }
    
    /**
     * Short clicks go to onClick and long clicks to onLongClick; controller_imageview gets only
     * the click listener.
     */
    private void setOnClick(LinearLayout controller_bluetooth,LinearLayout controller_3g,LinearLayout controller_wifi,LinearLayout controller_airport,LinearLayout controller_location){
        
        controller_bluetooth.setOnClickListener(this);
        controller_3g.setOnClickListener(this);
        controller_wifi.setOnClickListener(this);
        controller_airport.setOnClickListener(this);
        controller_location.setOnClickListener(this);
        controller_imageview.setOnClickListener(this);
        controller_voice_imageview.setOnClickListener(this);
        controller_bright_imageview.setOnClickListener(this);
        
        controller_wifi.setOnLongClickListener(this);
        controller_bluetooth.setOnLongClickListener(this);
        controller_3g.setOnLongClickListener(this);
        controller_bright_imageview.setOnLongClickListener(this);
        controller_airport.setOnLongClickListener(this);
        controller_location.setOnLongClickListener(this);
        controller_voice_imageview.setOnLongClickListener(this);
        
        
    }

    /**
     * Only looks up views. These fields remain null when the panel is not built, which is why the
     * bluetooth receiver checks its icon before redrawing.
     */
    private void initUI(RelativeLayout modelRootView){

        controller_bluetooth_imageview=(ImageView) modelRootView.findViewById(R.id.controller_bluetooth_imageview);
        controller_3g_imageview=(ImageView) modelRootView.findViewById(R.id.controller_3g_imageview);
        controller_wifi_imageview=(ImageView) modelRootView.findViewById(R.id.controller_wifi_imageview);
        controller_airport_imageview=(ImageView) modelRootView.findViewById(R.id.controller_airport_imageview);
        controller_location_imageview=(ImageView) modelRootView.findViewById(R.id.controller_location_imageview);
        controller_imageview=(ImageView) modelRootView.findViewById(R.id.controller_imageview);
        controller_voice_imageview=(ImageView) modelRootView.findViewById(R.id.controller_voice_imageview);
        controller_bright_imageview=(ImageView) modelRootView.findViewById(R.id.controller_bright_imageview);
        seekBar_bright=(SeekBar) modelRootView.findViewById(R.id.seekBar_bright);       
        seekBar_voice=(SeekBar) modelRootView.findViewById(R.id.seekBar_voice);

    }
    
    /**
     * Handler for event 50001. Setting the flag first makes the bar listener skip the beep for the
     * progress change this call causes, while it still writes the ring volume.
     */
    public void onVolumeChange(EventParam eventParam){

        isKeyDownVolume=true;
        LogUtil.i(TAG, "keydown volume:"+audioManager.getStreamVolume(AudioManager.STREAM_RING));
        seekBar_voice.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        
    }
    
    @Override
    public void onDestroy() {
        // Each receiver exists only if the panel was built, so the null checks skip unregistering
        // in the launch paths; the sound pool is released last.
        super.onDestroy();
        if(bluetoothBroadcastReceiver!=null)
            activity.unregisterReceiver(bluetoothBroadcastReceiver);
        if(ringerModeBroadcastReceiver!=null)
            activity.unregisterReceiver(ringerModeBroadcastReceiver);
        if(airPlaneBrocastReceiver!=null)
            activity.unregisterReceiver(airPlaneBrocastReceiver);
        if(wifiBroadcastReceiver!=null)
            activity.unregisterReceiver(wifiBroadcastReceiver);
        if(netWorkModeReceiver!=null)
            activity.unregisterReceiver(netWorkModeReceiver);
        if(locationManager!=null && gpsListener!=null)
            locationManager.removeUpdates(gpsListener);
        destorySoundPool();

    }
    
    /**
     * Dispatches on the lowercased target word. Words not listed here, such as the launch targets,
     * do nothing.
     */
    private void control(String control_type,int control) {
        
        if(control_type.equals("蓝牙"))
        {
            controlBluetooth(control);
            
           
        }else if(control_type.equals("wifi"))
        {
            //这里可以打开或者关闭wifi
            controlWifi(control);
            
        }else if(control_type.equals("3g"))
        {
            //这里可以打开或者关闭gprs网络
            controlNet(control);
            
        }else if(control_type.equals("飞行模式"))
        {
            //这里可以打开或者关闭飞行模式
            controlAirport(control);
            
        }else if(control_type.equals("亮度"))
        {
            //这里可以调节亮度的大小
            controlBright(control);
            
        }else if(control_type.equals("位置服务"))
        {
            controlLocation(control);

        }else if(control_type.equals("静音"))
        {
            //可以进行静音操作，在进一步判定操作是开关
            controlSilence(control);
            
        }else if(control_type.equals("震动"))
        {
            //可以进行震动操作，在进一步判定操作是开关
            controlVibrate(control);
            
        }else if(control_type.equals(ERROR_CONTROL_TYPE))
        {
            //control_type控制对象字段错误
            
        }else if(control_type.equals("设置"))
        {
            //打开设置页面
            controlSetting();
            
        }else if(control_type.equals("音量"))
        {
            //提高音量或者降低音量
            controlVolume(control);
            
        }        
    }

    /**
     * OPEN and CLOSE leave the volume alone. Up stops at the stream maximum: from one below it
     * goes to the maximum, and at the maximum nothing happens. Down vibrates when it reaches 0 and also when
     * already at 0. The flag keeps the system from playing its own feedback.
     */
    private void controlVolume(int control) {
        // Re-read on every call because the volume may have changed since initVoice stored it.
        // Example for down: at 1 the volume becomes 0 and the phone vibrates for 200 ms.
        streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        switch (control) {
        case CONTROL_OPEN:
            break;
        case CONTROL_CLOSE:
            break;
        case CONTROL_MAX:
            int max=audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            audioManager.setStreamVolume(AudioManager.STREAM_RING,max,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            break;
        case CONTROL_MIN:
            audioManager.setStreamVolume(AudioManager.STREAM_RING,0,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            break;
        case CONTROL_UP:
            if(streamVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)) { 
                audioManager.setStreamVolume(AudioManager.STREAM_RING,streamVolume + 1,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); 
                }   
            break;
        case CONTROL_DOWN:
            if(streamVolume > 0) { 
                
                int currentVolume=streamVolume-1;
                audioManager.setStreamVolume(AudioManager.STREAM_RING,currentVolume,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); 
                if(currentVolume==0)
                {
                    
                    vib.vibrate(VIBRATOR_TIME);
                }
                }
            else{
                vib.vibrate(VIBRATOR_TIME);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Only the stepping and jump codes change brightness; open, close and unknown codes are
     * ignored.
     */
    private void controlBright(int control) {
        switch (control) {
        case CONTROL_CLOSE:
            break;
        case CONTROL_DOWN:
            changeBright(CONTROL_DOWN);
            break;
        case CONTROL_UP:
            changeBright(CONTROL_UP);
            break;
        case CONTROL_MAX:
            changeBright(CONTROL_MAX);
            break;
        case CONTROL_MIN:
            changeBright(CONTROL_MIN);
            break;
        default:
            break;
        }
        
    }
    
    /**
     * Steps brightness through six fixed levels 41 apart: 50, 91, 132, 173, 214 and 255. Auto mode
     * is switched off first so the manual value written below takes effect.
     */
    private void changeBright(int ChangeType) {
        if(isAutoBrightness(activity.getContentResolver()))
        {
            stopAutoBrightness(activity);
        }
        try {
            
            int currentBrightness=Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Down drops to the level below the current band. For example, 160 lies in 152..192,
            // so it becomes 132. Anything under 111, including 50, becomes 50.
            if(ChangeType==CONTROL_DOWN){
                if(currentBrightness < 111){
                    currentBrightness = 50;
                }
                else if(currentBrightness >= 111 && currentBrightness < 152){
                    currentBrightness= 91;
                }
              
                else if(currentBrightness >= 152 && currentBrightness < 193){
                    currentBrightness = 132;
                }
                else if(currentBrightness >= 193 && currentBrightness < 234){
                    currentBrightness = 173;
                }
               
                else if(currentBrightness >= 234 ){
                    currentBrightness = 214;
                }
                
            }
            
            else if(ChangeType==CONTROL_UP){
                // Up moves to the level above the current band. For example, 160 becomes 214, and
                // anything from 193 up becomes 255.
                if(currentBrightness < 70){
                    currentBrightness = 91;
                }
                else if(currentBrightness >= 70 && currentBrightness < 111){
                    currentBrightness = 132;
                }
                
                else if(currentBrightness >= 111 && currentBrightness < 152){
                    currentBrightness= 173;
                }
                else if(currentBrightness >= 152 && currentBrightness < 193){
                    currentBrightness= 214;
                }
                
                else if(currentBrightness >= 193){
                    currentBrightness= 255;
                }
    
            }
            
            else if (ChangeType==CONTROL_MAX){
                currentBrightness = 255;
            }
            else if (ChangeType==CONTROL_MIN){
                currentBrightness = 50;
            }
            
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes(); 
            // The window takes a fraction in 0..1, so level 132 gives about 0.518. The system
            // setting gets the same level so the change outlasts this window.
            lp.screenBrightness =currentBrightness / 255.0f; 
            activity.getWindow().setAttributes(lp); 
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, currentBrightness); 
            String brightnessNow="";
       
            // Labels each level as a percentage: 50 is 0% and 255 is 100%, in 20% steps. The bar
            // gets the level minus 50, so 132 shows as progress 82.
            switch(currentBrightness){
                case 50:
                    brightnessNow = "屏幕亮度0%";
                    break;
                case 91:
                    brightnessNow = "屏幕亮度20%";
                    break;
                case 132:
                    brightnessNow = "屏幕亮度40%";
                    break;
                case 173:
                    brightnessNow = "屏幕亮度60%";
                    break;
                case 214:
                    brightnessNow = "屏幕亮度80%";
                    break;
                case 255:
                    brightnessNow = "屏幕亮度100%";
                    break;
                
                
            }
            
            seekBar_bright.setProgress(currentBrightness-50);
            Toast(brightnessNow);
        } catch (Exception e) {
            // Any exception here stops before the toast and the bar update and is only printed.
            e.printStackTrace();
        }
    }
    /**
     * 修改系统网络模式
     * 
     * @param control
     */
    private void controlNet(int control) {
        LogUtil.d("NetWorkModeBroadcastReceiver", "controlNet control:" + control);
        switch (control) {
        case CONTROL_OPEN: // 打开网络,判断是否已经打开，没打开则打开
            // Open first checks the reflected status. When data is off, it tries to switch it on
            // and toasts only if reading it back shows it on.
            if (getMobileDataStatus()) {
                Toast("数据上网已打开");
                controller_3g_imageview.setImageResource(R.drawable.voiceaction_net);
            } else {
                
                setMobileDataStatus(true);
                if(getMobileDataStatus()) {
                    Toast("数据上网已打开");
                    controller_3g_imageview.setImageResource(R.drawable.voiceaction_net);
                }
                
            }

            break;
        // Close toasts and greys the icon in both branches, without reading the status back after
        // the switch.
        case CONTROL_CLOSE: {
            if (getMobileDataStatus()) {
                setMobileDataStatus(false);
                controller_3g_imageview.setImageResource(R.drawable.voiceaction_net_grey);
                Toast("数据上网已关闭");
            } else {
                Toast("数据上网已关闭");
                controller_3g_imageview.setImageResource(R.drawable.voiceaction_net_grey);
            }
            break;
        }
        default:
            break;
        }
    }

    private void controlSetting() {
        
        // Opens the system settings screen without finishing the activity, so the panel remains
        // underneath.
        Intent intent=new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
        
    }

    private void controlVibrate(int control) {
        
        switch(control)
        {
            case CONTROL_CLOSE:
                
                // Close returns the ringer to normal. Open switches to vibrate and toasts only
                // when the mode read back matches.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case CONTROL_OPEN:

                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    Toast("震动");
                }
                break;
            default:
                break;
        }
        
    }

    private void controlSilence(int control) {
        
        switch(control)
        {
            // Follows the same pattern as controlVibrate, with silent mode in place of vibrate.
            case CONTROL_CLOSE:
                
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case CONTROL_OPEN:
                
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    Toast("静音");
                }
                break;
            default:
                
                break;
        }        
    }

    /**
     * The code is ignored; the user is sent to the location settings screen to make the change
     * there.
     */
    private void controlLocation(int control) {
        
        changeToLocationSetting();
    }

    private void controlAirport(int control) {
        
        switch(control)
        {
            case CONTROL_CLOSE:
                try {
                    // Reads the state, switches only when needed, and reads it again to toast on
                    // success. On API 17 and later setAirplaneMode only opens the settings screen,
                    // so the re-read happens before the user changes anything there.
                    boolean isAirPlaneOn=isAirplaneMode();
                    if(isAirPlaneOn) { 
                        setAirplaneMode(false);
                        isAirPlaneOn=isAirplaneMode();
                        if(false==isAirPlaneOn) {
                            Toast("飞行模式已关闭");
                        }
                    } else {
                        Toast("飞行模式已关闭");
                    }
                } catch (SettingNotFoundException e) {
                    e.printStackTrace();
                }
                
                break;
            case CONTROL_OPEN:
                try {
                    boolean isAirPlaneOn=isAirplaneMode();
                    if(isAirPlaneOn) { 
                        
                        Toast("飞行模式已打开");
                    } else {
                        setAirplaneMode(true);
                        isAirPlaneOn=isAirplaneMode();
                        if(isAirPlaneOn) {
                            Toast("飞行模式已打开");
                        }
                        
                    }
                } catch (SettingNotFoundException e) {
                    e.printStackTrace();
                }
                
                break;
            default:
                break;
        }
        
    }

    private void controlWifi(int control) {  
        
        switch(control)
        {
            case CONTROL_CLOSE:
                // Disabling shows no toast here; the wifi receiver redraws the icon when the state
                // change arrives.
                if(wifiManager.isWifiEnabled()){
                    wifiManager.setWifiEnabled(false);
                    
                }
                else{
                    Toast("wifi已关闭");
                }
                break;
            case CONTROL_OPEN:
                if(wifiManager.isWifiEnabled()){
                    Toast("wifi已打开");
                }else{
                wifiManager.setWifiEnabled(true);
                }
                break;
            default:
                
                break;
        }
        
    }

    /**
     * Acts only on the settled STATE_ON and STATE_OFF, so a request while the adapter is turning
     * on or off does nothing. The toasts report the request, not a confirmed change.
     */
    private void controlBluetooth(int control) {
        
        switch(control)
        {
            case CONTROL_CLOSE:
                if(adapter.getState()==BluetoothAdapter.STATE_OFF)
                {
                    Toast("蓝牙已关闭");    
                }
                else if(adapter.getState()==BluetoothAdapter.STATE_ON){
                    adapter.disable();
                    Toast("蓝牙已关闭");
                }
                break;
            case CONTROL_OPEN:
                if(adapter.getState()==BluetoothAdapter.STATE_OFF)
                {
                    adapter.enable();
                    Toast("蓝牙已打开"); 
                }
                else if(adapter.getState()==BluetoothAdapter.STATE_ON){
                    Toast("蓝牙已打开");
                }
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Reads the System table before API 17 and the Global table from then on. The default of 0
     * makes a missing value read as off, so these calls do not throw the declared exception, but
     * callers must still catch it.
     */
    private boolean isAirplaneMode() throws SettingNotFoundException {

        boolean isAirPlane = false;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            
            isAirPlane = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            isAirPlane = android.provider.Settings.Global.getInt(activity.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return isAirPlane;
    }
    
    

    @Override
    public void onClick(View view) {
        // Each tile toggles its setting from the current state. Icon updates for airplane mode,
        // bluetooth and location come from the receivers and the GPS listener, not from here.
        if (view.getId()== R.id.controller_airport) {
            try {
                boolean isAirPlaneOn=isAirplaneMode();
                // Inverts the current mode; on API 17 and later this opens the airplane settings
                // screen instead of switching.
                setAirplaneMode(isAirPlaneOn?false:true);
            } catch (SettingNotFoundException e) {
                e.printStackTrace();
            }
            
        }
        
        else if(view.getId()==R.id.controller_3g){
            // The status is read back after each switch, so the icon and toast change only when
            // the reflected call took effect.
            if (getMobileDataStatus()) {
                setMobileDataStatus(false);
                if(!getMobileDataStatus()) {
                    controller_3g_imageview.setImageResource(R.drawable.voiceaction_net_grey);
                    Toast("数据上网已关闭");
                }
            } else {
                setMobileDataStatus(true);
                if(getMobileDataStatus()) {
                    controller_3g_imageview.setImageResource(R.drawable.voiceaction_net);
                    Toast("数据上网已打开");
                }
            }
            
        }else if(view.getId()==R.id.controller_bluetooth){
            
            // Toggles only from a settled state; while the adapter is turning on or off, a tap
            // does nothing.
            if(adapter.getState()==BluetoothAdapter.STATE_OFF)
            {
                adapter.enable();
                Toast("蓝牙已打开");   
            }
            else if(adapter.getState()==BluetoothAdapter.STATE_ON){
                adapter.disable();
                Toast("蓝牙已关闭");
            }
        }else if(view.getId()==R.id.controller_location){
            changeToLocationSetting();
        }else if(view.getId()==R.id.controller_voice_imageview){
            // Cycles normal, then vibrate, then silent, then back to normal. The ringer receiver
            // redraws the icon on each change, and the bar is resynced when sound comes back.
            int ringerMode=audioManager.getRingerMode();
            if(ringerMode==AudioManager.RINGER_MODE_NORMAL){
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                Toast.makeText(activity, "振动", Toast.LENGTH_SHORT).show();
            }else if(ringerMode==AudioManager.RINGER_MODE_VIBRATE){
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                Toast.makeText(activity, "静音", Toast.LENGTH_SHORT).show();
            }else if(ringerMode==AudioManager.RINGER_MODE_SILENT){
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                seekBar_voice.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
            }
        }else if(view.getId()==R.id.controller_bright_imageview){
            // Toggles automatic brightness, resyncs the bar with the stored level, and swaps the
            // icon to match the new mode.
            if(isAutoBrightness(activity.getContentResolver()))
            {
                stopAutoBrightness(activity);
                Toast("关闭自动亮度");
                setCurrentBrightness();
                controller_bright_imageview.setImageResource(R.drawable.voiceaction_brightness);
            }else{
                startAutoBrightness(activity);
                Toast("打开自动亮度");
                setCurrentBrightness();
                controller_bright_imageview.setImageResource(R.drawable.auto_brightness);
                                
            }
        }else if(view.getId()==R.id.controller_wifi){
            
            // Sets the icon at once rather than waiting for the receiver, which redraws it again
            // once the state settles.
            if(wifiManager.isWifiEnabled()){
                wifiManager.setWifiEnabled(false);
                controller_wifi_imageview.setImageResource(R.drawable.wifi_grey);
                Toast("关闭wifi");
            }
            else{
                wifiManager.setWifiEnabled(true);
                controller_wifi_imageview.setImageResource(R.drawable.wifi);
                Toast("打开wifi");
            }
            
        }else if(view.getId()==R.id.controller_imageview){
            Intent intent=new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Clamps the stored level to 50..255 before subtracting 50, so a stored 30 shows as progress
     * 0.
     */
    private void setCurrentBrightness() {
        
        try {
            int currentBrightness=Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            if(currentBrightness<50) {
                currentBrightness=50;
            }
            if(currentBrightness>255){
                currentBrightness=255;
            }
            seekBar_bright.setProgress(currentBrightness-50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Shared by the location tile and the location command; the activity stays open behind the
     * settings screen.
     */
    private void changeToLocationSetting(){
        Intent intent=new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    private void initVoice(String control_type,int control) {
        
        // The bar covers 0 to the ring stream maximum, one step per volume unit.
        audioManager=(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);              
        LogUtil.i(TAG, streamMaxVolume+"最大音量是");
        streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        seekBar_voice.setMax(streamMaxVolume);
        seekBar_voice.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        seekBar_voice.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
                // A user drag clears the flag set by onVolumeChange, so drags beep again.
                isKeyDownVolume=false;
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Every progress change writes the ring volume, including changes made through
                // setProgress elsewhere in this class. At 0 the phone vibrates instead of beeping.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); 
                if(progress==0)
                {
                    
                    vib.vibrate(VIBRATOR_TIME);
                }
                else if(!isKeyDownVolume) {
                    playTheBeep();    
                }
            }
        });      
        
        // Syncs the icon and bar now, then keeps them in sync on each ringer-mode broadcast.
        changeRingerModeImage();
        IntentFilter soundIntentFilter=new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        ringerModeBroadcastReceiver=new RingerModeBrocastReceiver();
        activity.registerReceiver(ringerModeBroadcastReceiver, soundIntentFilter);
    }

    private void initBright() {
        try {

            int currentBrightness=Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Progress 0..205 stands for brightness 50..255, which keeps the bar from setting a
            // level below 50.
            seekBar_bright.setMax(mostBrightness);
            if(currentBrightness<50) {
                currentBrightness=50;
            }
            seekBar_bright.setProgress(currentBrightness-50);
            seekBar_bright.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    
                }
                
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    
                }
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    // Writes only in manual mode. For example, progress 100 sets the window to
                    // 150/255, about 0.59, and stores 150. In auto mode the bar disables itself on
                    // the first change it sees.
                    if(!isAutoBrightness(activity. getContentResolver())){
                        seekBar_bright.setEnabled(true);
                        try {
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes(); 
                            lp.screenBrightness = (progress+50) / 255.0f; 
                            activity.getWindow().setAttributes(lp); 
                            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress+50);
            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        seekBar_bright.setEnabled(false);    
                    }
                }
            });
        } catch (SettingNotFoundException e) {
            // Without a stored brightness value, the bar keeps its layout defaults and gets no
            // listener.
            e.printStackTrace();
        }
    }

    
    
    /**
     * Only provider on and off events matter; location fixes and status changes are ignored.
     */
    class GPSListener implements LocationListener{
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            controller_location_imageview.setImageResource(R.drawable.voiceaction_gps_grey); 
        }

        @Override
        public void onProviderEnabled(String provider) {
            controller_location_imageview.setImageResource(R.drawable.voiceaction_gps);       
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }
    
    private void initLocation() {
        
        locationManager=(LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        gpsListener = new GPSListener();
        // Updates are requested with zero time and distance so the listener is attached and
        // receives provider enable and disable callbacks. onDestroy removes it.
        locationManager.requestLocationUpdates(
                android.location.LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        // Sets the starting icon, because the listener reports only later changes.
        boolean isGPSRegistered = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (isGPSRegistered) {
            controller_location_imageview.setImageResource(R.drawable.voiceaction_gps);       
        } else {
            controller_location_imageview.setImageResource(R.drawable.voiceaction_gps_grey);        
        }
    }

    private void initAirport() {
        // Registers for changes before drawing the current state, so later toggles, including the
        // broadcast sent by setAirplaneMode, redraw the icon.
        IntentFilter airPlaneIntentFilter=new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        airPlaneBrocastReceiver=new AirPlaneBrocastReceiver();
        activity.registerReceiver(airPlaneBrocastReceiver, airPlaneIntentFilter);
        changeAirPlaneImage();
    }
    

    private void initWIfi() {
        
        //获取wifi管理器
        wifiManager=(WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        
        // Same pattern for wifi state changes: register first, then draw the current state.
        IntentFilter wifiIntentFilter=new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiBroadcastReceiver=new WifiBroadcastReceiver(); 
        activity.registerReceiver(wifiBroadcastReceiver, wifiIntentFilter);
        changeWifiImage(); 
    }
    

    private void initBluetooth() {
        //蓝牙
        adapter=BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without bluetooth; changeBluetoothImage
        // returns early in that case.
        IntentFilter intentFilter=new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothBroadcastReceiver=new BluetoothBroadcastReceiver();
        activity.registerReceiver(bluetoothBroadcastReceiver, intentFilter);
        changeBluetoothImage();
    }
    
    private void init3G(){
        
        // getMobileDataStatus fetches its own manager, so this first icon update does not depend
        // on the field assigned next.
        refreshButton();
        mConnectivityManager=(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        netWorkModeReceiver = new NetWorkModeBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        // Each data-state broadcast makes the receiver re-read the reflected status.
        mIntentFilter.addAction("android.intent.action.ANY_DATA_STATE");
        activity.registerReceiver(netWorkModeReceiver, mIntentFilter);
    }
    
    class RingerModeBrocastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws on every ringer-mode broadcast and also resets the volume bar.
            changeRingerModeImage();

        }
    }
    
    class WifiBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            changeWifiImage();
        }
    }
    
    class AirPlaneBrocastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            changeAirPlaneImage();    
        }
    }
    
    private void changeBluetoothImage(){
        // Null when the device has no bluetooth adapter; the icon is then left as laid out.
        if(adapter==null) {
            return;
        }
        int blueState=adapter.getState();
        if(blueState==BluetoothAdapter.STATE_ON)
        {
            controller_bluetooth_imageview.setImageResource(R.drawable.voiceaction_bluetoth);
        }
        else if(blueState==BluetoothAdapter.STATE_OFF){
            
            controller_bluetooth_imageview.setImageResource(R.drawable.voiceaction_bluetooth_grey);
        }    
    }
    
    private void changeWifiImage(){
        // Only the fully enabled and disabled states change the icon; the in-progress states keep
        // the old one.
        int wifiState=wifiManager.getWifiState();
        if(wifiState==WifiManager.WIFI_STATE_DISABLED)
        {
            controller_wifi_imageview.setImageResource(R.drawable.wifi_grey);
        }
        else if(wifiState==WifiManager.WIFI_STATE_ENABLED){
            controller_wifi_imageview.setImageResource(R.drawable.wifi);
        }
    }
    
    /**
     * A read failure leaves the icon unchanged.
     */
    private void changeAirPlaneImage(){
        try {
            boolean isAirPlaneOn=isAirplaneMode();
            if(isAirPlaneOn)
            {
                controller_airport_imageview.setImageResource(R.drawable.voiceaction_flightmode);
                
            }
                
            else {
                controller_airport_imageview.setImageResource(R.drawable.voiceaction_flightmode_grey);
            }
            
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    private void changeRingerModeImage(){
        int ringerMode=audioManager.getRingerMode();
        // If the bar held a different value, the bar listener runs and writes this volume back to
        // the ring stream.
        seekBar_voice.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        if(ringerMode==AudioManager.RINGER_MODE_NORMAL)
        {
            
            controller_voice_imageview.setImageResource(R.drawable.voiceaction_voice);
        }
        else if(ringerMode==AudioManager.RINGER_MODE_SILENT){
            controller_voice_imageview.setImageResource(R.drawable.voiceaction_silent);
        }
        else if(ringerMode==AudioManager.RINGER_MODE_VIBRATE){
            controller_voice_imageview.setImageResource(R.drawable.vibration);
        }
    }
    
    private void refreshButton() {
        // Called from init3G; the other refresh paths set the icon inline.
        if (getMobileDataStatus()) {
            controller_3g_imageview.setImageResource(R.drawable.voiceaction_net);
        } else {
            controller_3g_imageview.setImageResource(R.drawable.voiceaction_net_grey);
        }
    }
    
    /**
     * 获取当前数据网络状态
     * 
     * @return true 为打开 false 为关闭 ;
     */
    private boolean getMobileDataStatus() {
        // Calls ConnectivityManager's getMobileDataEnabled by reflection with no arguments. Any
        // failure, such as the method being absent, prints the trace and reports false.
        String methodName = "getMobileDataEnabled";
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        Class[] argClasses = null;
        Object[] argObject = null;

        Boolean isOpen = false;
        try {

            // getMethod with null parameter types looks up the no-argument method.
            Method method = cmClass.getMethod(methodName, argClasses);

            isOpen = (Boolean) method.invoke(cm, argObject);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return isOpen;

    }
    
    /**
     * 调用系统隐藏方法修改网络模式
     * 
     * @param enabled
     */
    private void setMobileDataStatus(boolean enabled) {
        try {
            // Reaches the manager's private mService field and calls setMobileDataEnabled(boolean)
            // on that object. Errors are printed and swallowed, so callers learn the result only
            // by reading the status again.
            Field iConMgrField = Class.forName(
                    mConnectivityManager.getClass().getName())
                    .getDeclaredField("mService");
            iConMgrField.setAccessible(true);
            Object iConMgr = iConMgrField.get(mConnectivityManager);
            Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
            Method setMobileDataEnabledMethod = iConMgrClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConMgr, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    
    private void setAirplaneMode(boolean setAirPlane) {
        // Before API 17 the setting is written, a toast is shown, and ACTION_AIRPLANE_MODE_CHANGED
        // is broadcast with the new state. From API 17 on, only the airplane settings screen is
        // opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            android.provider.Settings.System.putInt(
                       activity.getContentResolver(),
                       android.provider.Settings.System.AIRPLANE_MODE_ON, setAirPlane?1:0);
            Toast(setAirPlane?"飞行模式已打开":"飞行模式已关闭");
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", setAirPlane);
            activity.sendBroadcast(intent);
        } else {

            Intent intent = new Intent(
                    android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            activity.startActivity(intent);
        }
    }
    
    class BluetoothBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the redraw when the icon has not been looked up.
            if(controller_bluetooth_imageview!=null) {
                changeBluetoothImage();
            }
        }
    }
    
    private class NetWorkModeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the status on every data-state broadcast rather than using the intent's
            // contents.
            boolean is3g=getMobileDataStatus();
            if (is3g) {
                controller_3g_imageview.setImageResource(R.drawable.voiceaction_net);
            } else {
                controller_3g_imageview.setImageResource(R.drawable.voiceaction_net_grey);
            }
        }
    }
    /**
     * A missing mode setting is treated as manual.
     */
    public static boolean isAutoBrightness(ContentResolver mContentResolver){
        boolean automicBrightness = false;
        try {
                automicBrightness = Settings.System
                                .getInt(mContentResolver,
                                                Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
        }
        return automicBrightness;
    }
    
    
    /**
     * Writes the mode straight to system settings; changeBright and the brightness tile call it
     * before setting a manual level.
     */
    public static void stopAutoBrightness(Activity activity){
        Settings.System.putInt(activity.getContentResolver(),
        					Settings.System.SCREEN_BRIGHTNESS_MODE,
        					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Sets both the window and the system value to full: 1.0 for the window and 255 in settings.
     */
    public void setMaxBrightness(){
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            activity.getWindow().setAttributes(lp);
            android.provider.Settings.System.putInt(activity.getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS, 
            					255);
    }
    

    /**
     * Counterpart of stopAutoBrightness; the brightness tile calls it to hand control back to the
     * system.
     */
    public static void startAutoBrightness(Activity activity){
            Settings.System.putInt(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
    
    /**
     * Inside this helper, Toast still refers to the widget class, so every call shows a short
     * toast with the given text.
     */
    private void Toast(String toast){
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View v) {

        // Each tile opens its matching settings screen; the 3G tile opens data roaming settings.
        // Returning true consumes the long press, so the short click handler does not also run.
        int id = v.getId();
        if(id==R.id.controller_wifi) {
            intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        } else if(id==R.id.controller_bluetooth) {
            intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        } else if(id==R.id.controller_3g) {
            intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
        } else if(id==R.id.controller_bright_imageview) {
            intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        } else if(id==R.id.controller_airport) {
            intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        } else if(id==R.id.controller_location) {
            intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else if(id==R.id.controller_voice_imageview) {
            intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
        }
        activity.startActivity(intent);
        return true;
    }
    
    
    private void playTheBeep(){
        // Plays once at volumnRatio on both channels, with priority 1, no loop and normal rate.
        soundPool.play(soundCount, volumnRatio, volumnRatio, 1, 0, 1f);
    }
    
    
    private void initMediaPlay() {
        // Allows up to 5 streams on the notification stream. SoundPool.load returns an id at once
        // and loads in the background.
        soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
        
        soundCount=soundPool.load(activity, R.raw.open, 1);
        updateTheVolumn();
    }

  
    public void destorySoundPool(){
        
        // Null when the panel was never built.
        if(soundPool!=null) {
            soundPool.release();
        }
    }
    
    public void updateTheVolumn(){
        AudioManager audioManager = ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE));
        // Divides the current notification volume by the maximum read here; for example, 3 of 7
        // gives about 0.43. The ratio is computed once, when the pool is created.
        float audioMaxVolumn = audioManager.getStreamMaxVolume(5);
        float audioCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        volumnRatio=audioCurrentVolumn/audioMaxVolumn;

        
    }
    
    /**
     * Picks the start or end animation from the flag and runs it on the given image with a linear
     * interpolator.
     */
    private void reverseAnimation(ImageView imageview,boolean isStart){
        
        Animation operatingAnim;
        if(isStart) {
            operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.start_reverse_animation);
        }
        else {
            operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.end_reverse_animation);
        }
        
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        imageview.startAnimation(operatingAnim); 
                    
    }
    

}
