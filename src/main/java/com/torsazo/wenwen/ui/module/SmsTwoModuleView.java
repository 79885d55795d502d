/*
 * Shows an SMS answer card. It reads a spoken name key, a display name, the message text and a
 * number from the first answer item. With those it either texts a given number, searches the
 * phone's contacts by pinyin to pick a recipient, or hands the text to the messaging app and
 * closes the activity. For one recipient it fills an editable panel and starts a three-second
 * countdown: a Timer task posts ticks to the handler, and when time runs out the handler registers
 * the sent-result receiver and sends through SmsManager. The receiver reports the result through
 * the same handler, which switches the panel between sent, failed and resend states.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.contacts.Contact;
import com.torsazo.wenwen.core.pinyin.PinyinHelper;
import com.torsazo.wenwen.core.pinyin.UnicodeGBK2Alpha;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * View fields below are looked up only after their ViewStub is inflated, so they stay null until
 * the matching branch of constructLayout or a click has built that part of the layout.
 */
public class SmsTwoModuleView extends AbstractModuleView implements OnClickListener {
    private static final String TAG = "SmsTwoModuleView";
    private static final String TYPE = "sms_two";

    /**
     * Static, so every instance shares it; constructLayout sets lowercase, toneless, v-for-ü
     * output before starting the search, and contains() reads it from the background thread.
     */
    private static HanyuPinyinOutputFormat spellFormat = new HanyuPinyinOutputFormat();
    
    private RelativeLayout relaLayout;
    /**
     * The next four fields come from answer content indices 0 to 3; initOnePersonLayout later
     * overwrites number and name with the chosen recipient.
     */
    private String pinyinStr;
    private String smsContent;
    private String number;
    private String name;
    /**
     * Control view of call
     */
    private ViewStub viewstub_call_container;
    
    private TextView call_title_textview;
    
    private LinearLayout calls_container;
    
    private ViewStub viewstub_sms_one_container;
    
    private ViewStub viewstub_cancel_container;
    
    private LinearLayout sms_control_layout;
    private EditText message_container_edittext;
    private TextView message_already_textview;
    private TextView send_more_message_textview;
    private TextView sms_cancel_textview;
    private ProgressBar progressbar_view;
    private Timer timer;
    private TimerTask task;
    /**
     * Milliseconds left in the countdown, reset to 3000 on each start and lowered by 100 on the
     * timer thread per tick.
     */
    private int REALLEFTTIME = 3000;
    /**
     * Progress bar value, raised by 100 on the handler thread for each START_REFRESH and capped in
     * display by the bar's max of 3000.
     */
    private int progress = 0;
    
    /**
     * Message codes for the handler: START_REFRESH advances the bar, STOP_REFRESH ends the
     * countdown and sends, ALREADY_SEND hides the status text, and SEND_SUCCESS and SEND_FAILED
     * carry the sent result.
     */
    protected static final int STOP_REFRESH = 0;
    
    protected static final int START_REFRESH = 1;
    
    protected static final int FAIL_REFRESH = 2;
    
    private static final int ALREADY_SEND = 3;
    
    private static final int START_SEND = 4;
    
    private static final int SEND_SUCCESS = 5;
    
    private static final int SEND_FAILED = 6;
    
    /**
     * Action of the broadcast each sent part fires; the receiver's filter is built from the same
     * string, so the two must stay equal.
     */
    private static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    
    private static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // One countdown tick: from 3000 ms the task posts 29 ticks (at 3000, 2900 … 200 ms
                // left), so the bar reaches 2900 of 3000 before STOP_REFRESH arrives.
                case START_REFRESH:
                    progress += 100;
                    progressbar_view.setProgress(progress);
                    break;
                // The receiver is registered before sending so the first sent broadcast has a
                // listener; afterwards the editing controls give way to the "send more" text.
                case STOP_REFRESH:
                    registerReceiver();      // 发短信出去的广播
                    sendMsg(number,smsContent);
                    hideFooter();
                    sms_control_layout.setVisibility(View.GONE);
                    send_more_message_textview.setVisibility(View.VISIBLE);
                    break;
                case ALREADY_SEND:
                    message_already_textview.setVisibility(View.GONE);
                    break;
                // The literal 5 below is SEND_SUCCESS; on failure the control panel stays visible
                // and the send button is relabelled as resend so the user can retry.
                case SEND_SUCCESS:
                case SEND_FAILED:
                    hideFooter();
                    message_already_textview.setVisibility(View.VISIBLE);
                    message_already_textview.setText((msg.what == 5)?"已发送":"发送失败");
                    if(msg.what == 5){
                        sms_control_layout.setVisibility(View.GONE);
                        send_more_message_textview.setVisibility(View.VISIBLE);
                    }
                    else{
                        sms_control_layout.setVisibility(View.VISIBLE);
                        ((TextView) relaLayout.findViewById(R.id.sms_send_textview)).setText("重新发送");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
        
    };

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        // Without an answer body nothing is built and the card stays empty.
        if (answer == null || !CollectionUtil.isNotEmpty(answer.body)) {
            return;
        }
        // Assumes content holds at least four entries in the order: pinyin key, name, message
        // text, number.
        AnswerItem answerItem = answer.body.get(0);
        pinyinStr = answerItem.content.get(0);
        name = answerItem.content.get(1);
        smsContent = answerItem.content.get(2);
        number = answerItem.content.get(3);
        LogUtil.d(TAG, "number:"+number);
        
        // A given number takes priority; only when it is empty is the pinyin key used to search
        // contacts, and only when both are empty does the card fall back to the messaging app.
        if(!StringUtil.isNullOrEmpty(number)){
            relaLayout = relativeLayout;
            viewstub_call_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_call_container);
            viewstub_sms_one_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_sms_one_container);
            viewstub_cancel_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_cancel_container);
            // Null contact tells initOnePersonLayout to use the raw number as both recipient
            // number and shown name.
            initOnePersonLayout(null,number);
        }
        else if (!StringUtil.isNullOrEmpty(pinyinStr)) {
            relaLayout = relativeLayout;
            viewstub_call_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_call_container);
            viewstub_sms_one_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_sms_one_container);
            viewstub_cancel_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_cancel_container);
            
            // Format must be set before the search starts because contains() converts names with
            // it on the background thread.
            spellFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            spellFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            spellFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
            // Contact query runs off the main thread; onPostExecute chooses the single-recipient
            // panel, a list, or the not-found notice from the result size.
            new SearchContacts().execute(pinyinStr);
        }
        else if(StringUtil.isNullOrEmpty(pinyinStr)
                && StringUtil.isNullOrEmpty(number)){
            // No recipient was given, so the text is handed to the user's messaging app and the
            // host activity is closed instead of showing a card.
            sendIntentMsg(number, smsContent);
            activity.finish();
        }

    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_sms_two;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
    
    /**
     * Inflates the single-recipient panel; a ViewStub can be inflated only once, so this runs once
     * per card, either from constructLayout or from a one-result search.
     */
    void initOnePersonLayout(final Contact contact,String num) {
    	viewstub_sms_one_container.inflate();
        sms_control_layout = (LinearLayout) relaLayout.findViewById(R.id.sms_control_layout);
        TextView message_receiver_textview = (TextView) relaLayout.findViewById(R.id.message_receiver_textview);
        message_container_edittext = (EditText) relaLayout.findViewById(R.id.message_container_edittext);
        message_already_textview = (TextView) relaLayout.findViewById(R.id.message_already_textview);
        send_more_message_textview = (TextView) relaLayout.findViewById(R.id.send_more_message_textview);
        final LinearLayout sms_cancel_layout = (LinearLayout) relaLayout.findViewById(R.id.sms_cancel_layout);
        sms_cancel_textview = (TextView) relaLayout.findViewById(R.id.sms_cancel_textview);
        
        TextView sms_send_textview = (TextView) relaLayout.findViewById(R.id.sms_send_textview);
        if(contact != null){
        	this.number = contact.getNumber();
        	this.name = contact.getName();
        }
        else{
        	this.number = num;
        	// With no contact the number doubles as the shown name.
        	this.name = number;
        }
        message_receiver_textview.setText(this.name);
        message_container_edittext.setText(smsContent);
        message_already_textview.setText("点击编辑短信内容");
        // Auto-send starts only when there is text; empty text waits for the user to type and
        // press send.
        if(!StringUtil.isNullOrEmpty(smsContent)){
        	startToSendMessage();
        }
        // "Send more" reopens the control panel and restarts the full countdown with whatever is
        // now in the edit box.
        send_more_message_textview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                sms_control_layout.setVisibility(View.VISIBLE);
                send_more_message_textview.setVisibility(View.GONE);
                smsContent = message_container_edittext.getText().toString();
                startToSendMessage();
            }
            
        });
        // Tapping the status text stops any pending auto-send and opens the keyboard so the
        // message can be edited first.
        message_already_textview.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				cancelSendMessage();
				message_already_textview.setVisibility(View.GONE);
				getEditTextFocus();
			}
        	
        });
        // Gaining focus does the same, so any edit cancels a countdown already in progress.
        message_container_edittext.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					cancelSendMessage();
					message_already_textview.setVisibility(View.GONE);
					getEditTextFocus();
				}
			}
        	
        });
        // Cancel stops the countdown, hides the panel and inflates the cancel stub, which offers
        // to open the messaging app or call the same recipient.
        sms_cancel_textview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                cancelSendMessage();
                // After inflation ViewStub.setVisibility applies to the inflated view, so this
                // hides the message panel.
                viewstub_sms_one_container.setVisibility(View.GONE);
                sms_cancel_layout.setVisibility(View.VISIBLE);
                viewstub_cancel_container.inflate();
                TextView sms_name_textview = (TextView) relaLayout.findViewById(R.id.sms_name_textview);
                TextView sms_num_textview = (TextView) relaLayout.findViewById(R.id.sms_num_textview);
                ImageView sms_sms_imageview = (ImageView) relaLayout.findViewById(R.id.sms_sms_imageview);
                ImageView sms_call_imageview = (ImageView) relaLayout.findViewById(R.id.sms_call_imageview);
                TextView sms_sms_textview = (TextView) relaLayout.findViewById(R.id.sms_sms_textview);
                TextView sms_call_textview = (TextView) relaLayout.findViewById(R.id.sms_call_textview);
                final TextView sms_type_textview = (TextView) relaLayout.findViewById(R.id.sms_type_textview);
                sms_sms_imageview.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        sendIntentMsg(number, smsContent);
                    }
                    
                });
                sms_sms_textview.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        sendIntentMsg(number, smsContent);
                    }
                    
                });
                sms_call_imageview.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        call(number);
                    }
                    
                });
                sms_call_textview.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        call(number);
                    }
                    
                });
                
                sms_name_textview.setText(name);
                // Spaces are stripped for display only; the call and SMS buttons use the number as
                // stored.
                sms_num_textview.setText(number.replaceAll(" ", "").trim());
                if(contact != null){
                    // Maps the phone type to a label; a custom type is labelled like mobile and
                    // any other unlisted type gets the generic phone label.
                    switch(contact.getPhone_type()){
                        case Phone.TYPE_CUSTOM:{
                            sms_type_textview.setText("手机");
                            break;
                        }
                        case Phone.TYPE_HOME:{
                            sms_type_textview.setText("固话");
                            break;
                        }
                        case Phone.TYPE_MOBILE:{
                            sms_type_textview.setText("手机");
                            break;
                        }
                        case Phone.TYPE_WORK:{
                            sms_type_textview.setText("办公");
                            break;
                        }
                        case Phone.TYPE_FAX_WORK:{
                            sms_type_textview.setText("工作传真");
                            break;
                        }
                        case Phone.TYPE_FAX_HOME:{
                            sms_type_textview.setText("家用传真");
                            break;
                        }
                        case Phone.TYPE_PAGER:{
                            sms_type_textview.setText("寻呼机");
                            break;
                        }
                        case Phone.TYPE_OTHER:{
                            sms_type_textview.setText("其他");
                            break;
                        }
                        default:{
                            sms_type_textview.setText("电话");
                            break;
                        }
                    }
                }
                else{
                    sms_type_textview.setText("电话");
                }
            }
            
        });
        // Send takes the current edited text and restarts the countdown rather than sending at
        // once, leaving three seconds to cancel.
        sms_send_textview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                smsContent = message_container_edittext.getText().toString();
                startToSendMessage();
            }
            
        });
    }
    
    /**
     * toggleSoftInput shows the keyboard when it is hidden; the cursor is then moved to the end of
     * the text so typing appends.
     */
    private void getEditTextFocus() {
	    //获取焦点并弹出软键盘
		message_container_edittext.requestFocus();
		((InputMethodManager) message_container_edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				0, InputMethodManager.HIDE_NOT_ALWAYS);
		//将光标移至文字末尾
		Editable editable = message_container_edittext.getText();
		message_container_edittext.setSelection(editable.length());
	}

	/**
     * 开始倒计时发短信
     */
    void startToSendMessage(){
        // Stops any earlier countdown first so two timers never run at once; a cancelled Timer
        // cannot be reused, hence the new Timer below.
        cancelSendMessage();
        message_already_textview.setVisibility(View.GONE);
        progressbar_view = (ProgressBar) relaLayout.findViewById(R.id.progressbar_view);
    	progressbar_view.setVisibility(View.VISIBLE);
        // Max matches the 3000 ms countdown so each 100 ms tick moves the bar by 100.
        progressbar_view.setMax(3000);
        progressbar_view.setProgress(0);
        progress = 0;
        REALLEFTTIME = 3000;
        // Runs on the Timer thread and touches only REALLEFTTIME and the handler; every view
        // change happens when the handler receives the message.
        task = new TimerTask(){
            @Override
            public void run() {
                Message message = Message.obtain();
                if(REALLEFTTIME > 100){
                    REALLEFTTIME = REALLEFTTIME - 100;
                    message.what = START_REFRESH;
                    // Posting with a 100 ms delay shifts each visible tick about 100 ms after its
                    // timer tick.
                    handler.sendMessageDelayed(message, 100);
                }
                else{
                    // With 100 ms or less left the countdown ends: STOP_REFRESH triggers the send,
                    // and the timer stops itself from inside its own task.
                    message.what = STOP_REFRESH;
                    handler.sendMessageDelayed(message, 100);
                    timer.cancel();
                    task.cancel();
                }
            }
        };
        timer = new Timer();
        // Fixed-rate scheduling fires at once and then every 100 ms.
        timer.scheduleAtFixedRate(task,0,100);
    }
    
    /**
     * Resets and hides the bar and stops the timer; removing queued STOP_REFRESH messages keeps a
     * countdown that has just finished on the timer thread from still sending.
     */
    private void cancelSendMessage(){
        if(progressbar_view != null){
            progressbar_view.setProgress(0);
        }
        hideFooter();
        if(timer != null){
            timer.cancel();
        }
        if(task != null){
            task.cancel();
        }
        handler.removeMessages(STOP_REFRESH);
    }
    
    /**
     * 创建联系人的每一个item子项view
     */
    private View createItemView(ArrayList<Contact> search,int i) {
    	// Builds one list row for contact i, with SMS and call buttons bound to that contact's
    	// number.
    	View phone_item_view = (View) activity.getLayoutInflater().inflate(R.layout.voice_action_phone_item, null);
        TextView phone_name_textview = (TextView) phone_item_view.findViewById(R.id.phone_name_textview);
        TextView phone_num_textview = (TextView) phone_item_view.findViewById(R.id.phone_num_textview);
        TextView phone_type_textview = (TextView) phone_item_view.findViewById(R.id.phone_type_textview);
        final Contact callItem_contact = search.get(i);
        ImageView phone_sms_imageview = (ImageView) phone_item_view.findViewById(R.id.phone_sms_imageview);
        TextView phone_sms_textview = (TextView) phone_item_view.findViewById(R.id.phone_sms_textview);
        ImageView phone_call_imageview = (ImageView) phone_item_view.findViewById(R.id.phone_call_imageview);
        TextView phone_call_textview = (TextView) phone_item_view.findViewById(R.id.phone_call_textview);
        phone_sms_imageview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // The messaging app is opened with smsContent as it stands when the button is
                // tapped.
                sendIntentMsg(callItem_contact.getNumber(), smsContent);
            }
            
        });
        phone_call_imageview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                call(callItem_contact.getNumber());
            }
            
        });
        phone_sms_textview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                sendIntentMsg(callItem_contact.getNumber(), smsContent);
            }
            
        });
        phone_call_textview.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                call(callItem_contact.getNumber());
            }
            
        });

        phone_name_textview.setText(callItem_contact.getName());
        phone_num_textview.setText(callItem_contact.getNumber().replaceAll(" ", "").trim());
        // Same type-to-label mapping as the cancel panel: custom shows as mobile and unknown types
        // get the generic label.
        switch(callItem_contact.getPhone_type()){
            case Phone.TYPE_CUSTOM:{
                phone_type_textview.setText("手机");
                break;
            }
            case Phone.TYPE_HOME:{
                phone_type_textview.setText("固话");
                break;
            }
            case Phone.TYPE_MOBILE:{
                phone_type_textview.setText("手机");
                break;
            }
            case Phone.TYPE_WORK:{
                phone_type_textview.setText("办公");
                break;
            }
            case Phone.TYPE_FAX_WORK:{
                phone_type_textview.setText("工作传真");
                break;
            }
            case Phone.TYPE_FAX_HOME:{
                phone_type_textview.setText("家用传真");
                break;
            }
            case Phone.TYPE_PAGER:{
                phone_type_textview.setText("寻呼机");
                break;
            }
            case Phone.TYPE_OTHER:{
                phone_type_textview.setText("其他");
                break;
            }
            default:{
                phone_type_textview.setText("电话");
                break;
            }
        }
        return phone_item_view;
    }
    
    /**
     * Loads every phone row from the contacts provider in the background and builds one Contact
     * per number, so a person with three numbers yields three entries, then filters them with
     * search().
     */
    class SearchContacts extends AsyncTask<String,Void,ArrayList<Contact>>{
        
        private ArrayList<Contact> contacts;
        private LinearLayout sms_cancel_layout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Contact> doInBackground(String... params) {
            // 获取联系人信息
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            ContentResolver resolver = activity.getContentResolver();
            // 获取手机联系人
            Cursor cursor = resolver.query(uri,null,null,null,null);
            contacts = new ArrayList<Contact>();
            //循环遍历
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                for(int i = 0; i < cursor.getCount(); i++){
                    cursor.moveToPosition(i);
                    //得到联系人名称
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Spaces are removed from names before matching, so a spoken key without
                    // spaces can still match a spaced name.
                    contactName = contactName.replaceAll(" ", "");
                    //得到联系人类型
                     int phone_type = cursor.getInt(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TYPE));
                    //得到手机号码
                    String number = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // 初始化一个contact的pojo对象
                    Contact contact = new Contact();
                    contact.setName(contactName);
                    contact.setNumber(number);
                    contact.setPhone_type(phone_type);
                    //添加联系人
                    contacts.add(contact);
                }
                
               // Filtering runs only when the cursor has rows; otherwise the empty list is
               // returned and the not-found notice is shown.
               contacts = search(params[0],contacts);
            }
            // The cursor is closed whether or not it had rows.
            if(cursor != null){
                cursor.close();
            }
            return contacts;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(final ArrayList<Contact> result) {
            super.onPostExecute(result);
            // One match goes straight to the single-recipient panel and its countdown; two or more
            // build a list the user picks from.
            if(result.size() > 0){
                switch(result.size()){
                    case 1:
                        initOnePersonLayout(result.get(0),null);
                        break;
                    default:
                        viewstub_call_container.inflate();
                        call_title_textview = (TextView) relaLayout.findViewById(R.id.call_title_textview);
                        calls_container = (LinearLayout) relaLayout.findViewById(R.id.calls_container);
                        boolean isONE = false;
                        // isONE ends true only if every adjacent pair shares a name: names A, A, A
                        // give "found A's phones", while A, B stops at the first difference and
                        // gives "found 2 contacts".
                        for(int i = 0;i<result.size()-1;i++){
                            if(!result.get(i).getName().equals(result.get(i+1).getName()))
                                {
                                        isONE = false;
                                        break;
                                }
                            else{
                                    isONE = true;
                                }
                        }
                        if(isONE)
                        {
                                call_title_textview.setText("为您找到"+result.get(0).getName()+"的电话");
                        }
                        else
                        {
                   	            call_title_textview.setText("找到"+result.size()+"个相关联系人");
                        }
                        // Rows are added in the order the provider returned them.
                        for(int i=0;i<result.size();i++){
                                calls_container.addView(createItemView(result,i),i);
                        }
                
                        break;
                }
            }
            else if(result.size() == 0){
            	// With no match, a notice names the searched person, the text is copied to the
            	// clipboard, and a button opens the contacts list.
            	LinearLayout sms_nocontact_layout = (LinearLayout) relaLayout.findViewById(R.id.sms_nocontact_layout);
            	TextView sms_nocontact_title = (TextView) relaLayout.findViewById(R.id.sms_nocontact_title);
            	TextView sms_nocontact_list = (TextView) relaLayout.findViewById(R.id.sms_nocontact_list);
            	sms_nocontact_layout.setVisibility(View.VISIBLE);
            	sms_nocontact_title.setText("抱歉，没有找到"+name+"这个人，已将短信内容复制到剪贴板");
            	sms_nocontact_list.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						//转到通信录
						Intent intent = new Intent();
			            intent.setAction(Intent.ACTION_VIEW);
			            intent.setData(Contacts.People.CONTENT_URI);
			            activity.startActivity(intent);
					}
            		
            	});
            	// Below API 11 only the text clipboard exists; ClipData and setPrimaryClip are
            	// used from API 11 on.
            	if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboardManager = 
                        (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(smsContent);
                } else {
                    android.content.ClipboardManager clipboardManager = 
                        (android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = 
                        ClipData.newPlainText(null, smsContent);
                    clipboardManager.setPrimaryClip(clip);
                }
            }
        }

    }
    
    /**
     * Returns a new list holding the matching contacts in their original order; allContacts is not
     * changed.
     */
    public static ArrayList<Contact> search(String pattern, ArrayList<Contact> allContacts) {
        ArrayList<Contact> contactList = new ArrayList<Contact>();
        for (Contact contact : allContacts) {
            if (contains(contact, pattern)) {
                contactList.add(contact);
            }
        }

        return contactList;
    }
    
    /**
     * Matches in two stages: a short key (under 6 characters) is tried as a prefix of the name's
     * initials, then the key is searched anywhere in the full toneless pinyin. With initials "zs"
     * and pinyin "zhangsan", both "zs" and "san" match. The key is used as a regular expression
     * without escaping.
     */
    public static boolean contains(Contact contact, String pattern) {
        boolean isContains = false;
        
        // An empty name or empty key never matches.
        if(TextUtils.isEmpty(contact.getName()) || TextUtils.isEmpty(pattern)) return isContains;
        
        // get contact name chars
        String simpleChar = UnicodeGBK2Alpha.getSimpleCharsOfString(contact.getName());
            
        // match first letter
        if(pattern.length() < 6){
            Pattern pattern2 = Pattern.compile("^"+pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern2.matcher(simpleChar);
            isContains = matcher.find();
        }

        // match spell
        if(!isContains){
            Pattern pattern2 = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            String pinyinName = "";
            try {
                // Names made only of ASCII letters are matched as written; any other name is
                // converted to lowercase pinyin with no separator between syllables.
                if(contact.getName().matches("^[a-zA-Z]*")){
                    pinyinName = contact.getName();
                }
                else{
                    pinyinName = PinyinHelper.toHanyuPinyinString(contact.getName(), spellFormat, "");
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error pinyinName stays empty, so the spelling stage matches only if
                // the key can match an empty string.
                e.printStackTrace();
            }
            Matcher matcher = pattern2.matcher(pinyinName);
            isContains = matcher.find();
        }
        
        return isContains;
    }
    
    /**
     * 拨号操作
     * @param num
     */
    private void call(String num) {
        // Any exception from starting the call activity, such as no dialler or no permission, is
        // caught and shown as an invalid-number toast.
        try {
            Intent mIntent = new Intent("android.intent.action.CALL",
            Uri.parse("tel:" + num));
            activity.startActivity(mIntent);
        } catch (Exception e) {
            Toast.makeText(activity, "无效电话号码", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    
    /**
     * 发短信
     * 
     * @param phoneNumber
     * @param content
     */
    private void sendMsg(String phoneNumber,String content) {
        // divideMessage splits the text into parts that each fit one SMS; every part is sent with
        // an equal PendingIntent, so the receiver gets one result per part and the panel shows the
        // latest. No delivery report is requested.
        SmsManager smsMgrSms = SmsManager.getDefault();
        List<String> texts = smsMgrSms.divideMessage(content);
        for (int i = 0; i < texts.size(); i++) {
            String shortMessage = texts.get(i);
            itSend = new Intent(SMS_SEND_ACTIOIN);
            mSendPI = PendingIntent.getBroadcast(activity, 0, itSend, 0);  // 发的pendingIntent
            smsMgrSms.sendTextMessage(phoneNumber, null, shortMessage, mSendPI, null); 
            LogUtil.i(TAG, shortMessage);
        }
    }
    
    /**
     * Only the progress bar is hidden, and only once it has been looked up.
     */
    private void hideFooter() {
        if (progressbar_view != null) {
            progressbar_view.setVisibility(android.view.View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {}
    
    /**
     * 发送短信
     * @param phoneNumber
     * @param content
     */
    private void sendIntentMsg(String phoneNumber, String content){
    	// ACTION_SENDTO with an smsto: URI opens the user's messaging app with the text filled in;
    	// nothing is sent until the user sends it there.
    	Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
    			Uri.parse("smsto:" + phoneNumber));
    	sendIntent.putExtra("address", phoneNumber);
    	sendIntent.putExtra("sms_body", content);
    	activity.startActivity(sendIntent);
    }
    /**
     * A non-null smsSendReceiver means it is currently registered with the activity.
     */
    SMSReceiver smsSendReceiver;
    IntentFilter sendFilter;
    PendingIntent mSendPI;
    Intent itSend;

    void registerReceiver(){
        // The null check makes registration idempotent, since both STOP_REFRESH and onResume call
        // this.
        if(smsSendReceiver == null){
            sendFilter = new IntentFilter(SMS_SEND_ACTIOIN);  
            smsSendReceiver = new SMSReceiver();
            activity.registerReceiver(smsSendReceiver, sendFilter); 
            LogUtil.d("SmsTwoModuleView", "registerReceiver()");
        }
    }
    
    @Override
    public void onResume() {
        registerReceiver();
        super.onResume();
    }
    
    @Override
    public void onPause() {
        // Unregistering and clearing the field lets onResume register again; send results that
        // arrive while paused are not received.
        if(smsSendReceiver != null){
            activity.unregisterReceiver(smsSendReceiver);
            smsSendReceiver = null;
        }
        LogUtil.d("SmsTwoModuleView", "onPause unregisterReceiver");
        super.onPause();
    }
    
    /**
     * getResultCode holds the result SmsManager attached to the sent broadcast: RESULT_OK counts
     * as success and any other code as failure.
     */
    public class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtil.d(TAG, "SMSReceiver.onReceive: " + intent.getAction());
            if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
                LogUtil.d(TAG, "SMSReceiver.onReceive: equals  result:"+ getResultCode());
                // Exceptions while reading the result are only logged, so the panel keeps its
                // current state.
                try {
                    switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        handler.sendEmptyMessage(SEND_SUCCESS);
                        break;
                    default:
                        handler.sendEmptyMessage(SEND_FAILED);
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "SMSReceiver.onReceive", e);
                }
            }
        }
    } 
}
