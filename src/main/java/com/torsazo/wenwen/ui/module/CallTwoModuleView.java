/*
 * Answers a voice "call" request by either dialing a given number or searching the phone's
 * contacts for a spoken name given as pinyin. constructLayout reads the first answer item and
 * picks a path. With a number, it goes straight to initOnePersonLayout. Otherwise the
 * SearchContacts task loads every phone row, filters it with search/contains, and onPostExecute
 * shows one contact, a list, or a not-found card. The one-contact card starts a three-second
 * countdown: a Timer thread posts messages to handler, which advances the progress bar and then
 * places the call unless the dial or cancel button stops it first.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The handler field is an anonymous Handler subclass, so it holds a reference to this view; the
 * annotation only silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class CallTwoModuleView extends AbstractModuleView implements OnClickListener
{
    private LinearLayout call_cancel_layout;

    private LinearLayout calls_container;
    private ViewStub viewstub_call_container;

    private ViewStub viewstub_cancel_container;
    private ViewStub viewstub_call_one_container;
    private RelativeLayout relaLayout;

    private TextView call_title_textview;
    private String name;
    private String pinyinStr;
    private String numberMain;

    /**
     * Returned by getType.
     */
    private static final String TYPE = "call_two";
    private Contact contact;
    private ProgressBar progressbar_view;

    private static final String TAG = "CallTwoModuleView";
    protected static final int START_CALL = 0;
    protected static final int CALL_REFRESHING = 1;
    /**
     * Milliseconds left before the automatic call; the timer task takes 100 off it per tick. It
     * starts at 3000 for each instance and is not reset here.
     */
    private int REALLEFTTIME = 3 * 1000;
    /**
     * Milliseconds of countdown already shown on the progress bar, whose maximum is set to 3000 to
     * match REALLEFTTIME.
     */
    private int progress = 0;
    private Timer timer;
    private TimerTask task;
    /**
     * Shared by all instances and read by the static contains. constructLayout configures it just
     * before starting a search, so contains converts names to lowercase toneless pinyin with ü
     * written as v.
     */
    private static HanyuPinyinOutputFormat spellFormat = new HanyuPinyinOutputFormat();
    @Override
    public String getType()
    {
        return TYPE;
    }
    @Override
    protected void constructLayout(RelativeLayout relativeLayout)
    {
        relaLayout = relativeLayout;
        if(answer!=null&&CollectionUtil.isNotEmpty(answer.body))
        {
            // Only the first body item is used. Its content is read by position: 0 is the pinyin
            // keyword, 1 the spoken name, and 2 a phone number. So the list must hold at least
            // three entries.
            AnswerItem answerItem = answer.body.get(0);
            pinyinStr = answerItem.content.get(0);
            name = answerItem.content.get(1);

            numberMain = answerItem.content.get(2);
            // With neither a keyword nor a number there is nothing to look up, so it opens the
            // system dialer with an empty number and closes the activity.
            if(StringUtil.isNullOrEmpty(pinyinStr) && StringUtil.isNullOrEmpty(numberMain))
            {
                Uri uri = Uri.parse("tel:");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(it);
                activity.finish();
            }
            else {

                // These stubs are inflated later, and each one can be inflated only once, so each
                // result path inflates exactly the stub it needs.
                viewstub_call_container = (ViewStub)relativeLayout.findViewById(R.id.viewstub_call_container);
                viewstub_call_one_container = (ViewStub)relativeLayout.findViewById(R.id.viewstub_call_one_container);
                viewstub_cancel_container = (ViewStub) relativeLayout.findViewById(R.id.viewstub_cancel_container);
                call_cancel_layout = (LinearLayout) relativeLayout.findViewById(R.id.call_cancel_layout);

                // a number was given directly, otherwise search the contacts by pinyin
                if(!StringUtil.isNullOrEmpty(numberMain))
                {
                    initOnePersonLayout(null,numberMain);

                }
                else {

                    // The format must be set before the background search runs, because contains
                    // reads it from the worker thread.
                    spellFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                    spellFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                    spellFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

                    // Runs the contacts query off the main thread; the layout is filled in when
                    // onPostExecute runs.
                    new SearchContacts().execute(pinyinStr);

                }
            }
        }
    }

    @Override
    protected int getBaseRelativeLayoutRes()
    {
        return R.layout.answer_item_voiceaction_phone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams()
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        return  layoutParams;
    }

    /**
     * Matches the keyword against the initials of the contact name, then against its full pinyin.
     */
    public static boolean contains(Contact c, String keyword) {
        // An empty name or keyword never matches, which also keeps an empty pattern from matching
        // everything.
        if(TextUtils.isEmpty(c.getName()) || TextUtils.isEmpty(keyword))
        {
            return false;
        }
        boolean contains = false;
        // Initials of the name, used for the first match. For example, if the initials were "zs",
        // a keyword "zs" or "z" would match here.
        String firstLetters = UnicodeGBK2Alpha.getSimpleCharsOfString(c.getName());
        // Keywords of six or more characters skip the initials check and go straight to the
        // full-pinyin match.
        if (keyword.length() < 6) {
            // The initials must start with the keyword, matched case-insensitively.
            Pattern p = Pattern.compile("^" + keyword, Pattern.CASE_INSENSITIVE);
            contains = p.matcher(firstLetters).find();

        }
        if (!contains) {
            // The keyword is compiled as a pattern and may match anywhere in the full spelling.
            // For example, "san" matches inside "zhangsan".
            Pattern p2 = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);

            // hanzi search
            String str="";
            try
            {
                // matches() tests the whole name, so only names made entirely of ASCII letters are
                // compared as they are; all other names are first converted to pinyin with no
                // separator.
                if(c.getName().matches("^[a-zA-Z]*"))
                {
                    str = c.getName();
                }
                else {
                     str = PinyinHelper.toHanyuPinyinString(c.getName(), spellFormat, "");
                }

            } catch (BadHanyuPinyinOutputFormatCombination e)
            {
                // If conversion fails, str stays empty, so the second match can only succeed for a
                // pattern that matches an empty string.
                e.printStackTrace();
            }
            contains = p2.matcher(str).find();
        }

        return contains;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        closeTask();
        // Drops a pending START_CALL so no call is placed after the view is destroyed.
        handler.removeMessages(START_CALL);
    }

    /**
     * Returns a new list holding the matching contacts in their original order; the input list is
     * not changed.
     */
    public static ArrayList<Contact> search(String keyword, ArrayList<Contact> contactList)
    {
        ArrayList<Contact> contactResult = new ArrayList<Contact>();// result
        for (Contact c : contactList) {

            if (contains(c, keyword)) {
                contactResult.add(c);
            }
        }

        return contactResult;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.call_one_dial_textview:
                //call
                closeTask();
                progressbar_view.setProgress(0);
                progressbar_view.setVisibility(View.GONE);
                call(numberMain);

                break;
            case R.id.call_one_cancel_textview:
                closeTask();
                // Removes a START_CALL that was already posted but not yet handled; cancelling the
                // timer alone would not stop it.
                handler.removeMessages(START_CALL);
                viewstub_call_one_container.setVisibility(View.GONE);
                call_cancel_layout.setVisibility(View.VISIBLE);
                // Replaces the countdown card with a card that offers both SMS and call for the
                // same contact. contact is always set by initOnePersonLayout, either found or
                // built from a bare number.
                viewstub_cancel_container.inflate();
                final TextView sms_name_textview = (TextView) relaLayout.findViewById(R.id.sms_name_textview);
                final TextView sms_num_textview = (TextView) relaLayout.findViewById(R.id.sms_num_textview);
                final ImageView sms_sms_imageview = (ImageView) relaLayout.findViewById(R.id.sms_sms_imageview);
                final ImageView sms_call_imageview = (ImageView) relaLayout.findViewById(R.id.sms_call_imageview);
                final TextView sms_sms_textview = (TextView) relaLayout.findViewById(R.id.sms_sms_textview);
                final TextView sms_call_textview = (TextView) relaLayout.findViewById(R.id.sms_call_textview);
                final TextView sms_type_textview = (TextView) relaLayout.findViewById(R.id.sms_type_textview);
                sms_sms_imageview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            sendMsg(contact.getNumber());

                    }
                });
                sms_sms_textview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendMsg(contact.getNumber());

                    }
                });
                sms_call_imageview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                            call(contact.getNumber());
                    }
                });
                sms_call_textview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            call(contact.getNumber());
                    }
                });
                sms_name_textview.setText(contact.getName());
                // Spaces are removed from the number only for display; the listeners above still
                // pass the raw number.
                sms_num_textview.setText(contact.getNumber().replaceAll(" ", "").trim());
                // Maps the platform phone-type code to a label; any type not listed gets the
                // generic label.
                switch (contact.getPhone_type())
                {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                        sms_type_textview.setText("手机");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        sms_type_textview.setText("固话");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        sms_type_textview.setText("手机");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        sms_type_textview.setText("办公");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                        sms_type_textview.setText("工作传真");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                        sms_type_textview.setText("家用传真");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                        sms_type_textview.setText("寻呼机");
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                        sms_type_textview.setText("其他");
                        break;
                    default:
                        sms_type_textview.setText("电话");
                        break;
                }

                break;
        }
    }

    //call
    private void call(String num)
    {
        // ACTION_CALL needs the call permission. A refused or unresolvable intent throws from
        // startActivity, and the catch turns that into a short toast.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+num));
            activity.startActivity(intent);
        }
        catch(Exception e)
        {
            Toast.makeText(activity, "无效电话号码", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    //send message
    private void sendMsg(String phoneNumber)
    {
        // The number goes both in the smsto: URI and in the "address" extra, which some messaging
        // apps read instead.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
            + phoneNumber));
        sendIntent.putExtra("address", phoneNumber);
        activity.startActivity(sendIntent);
    }
    /**
     * Exactly one of the two inputs is expected: a found contact, or a bare number (contact null).
     * This method also starts the automatic-call countdown, so it must run only once per view,
     * since the stub inflates only once.
     */
    void initOnePersonLayout(final  Contact contact,String num)
    {
        viewstub_call_one_container.inflate();//init call one container
        TextView call_one_name_textview = (TextView) relaLayout.findViewById(R.id.call_one_name_textview);
        TextView call_one_num_textview = (TextView) relaLayout.findViewById(R.id.call_one_num_textview);
        TextView call_one_dial_textview = (TextView) relaLayout.findViewById(R.id.call_one_dial_textview);
        TextView call_one_cancel_textview = (TextView) relaLayout.findViewById(R.id.call_one_cancel_textview);
        progressbar_view = (ProgressBar) relaLayout.findViewById(R.id.progressbar_view);
        // The maximum is 3000, matching the initial REALLEFTTIME, so progress is counted in
        // milliseconds.
        progressbar_view.setMax(3000);
        if(contact!=null)
        {
            numberMain = contact.getNumber();
            name = contact.getName();
            this.contact = contact;
        }
        else {
            // With only a number, the number doubles as the displayed name. A Contact is built so
            // the cancel card can read contact like it does for a found one.
            numberMain = num;
            name = numberMain;

            this.contact = new Contact();
            this.contact.setName(name);
            this.contact.setNumber(numberMain);
        }
        call_one_name_textview.setText(name);
        call_one_num_textview.setText(numberMain.replaceAll(" ","").trim());

        //timer countdown
        task = new TimerTask()
        {
            @Override
            public void run()
            {
                Message message = Message.obtain();
                // Runs on the Timer thread every 100 ms, so it only posts messages; handler does
                // all UI work. Starting from 3000, 29 ticks bring REALLEFTTIME down to 100 and
                // post CALL_REFRESHING. The 30th tick sees 100, posts START_CALL, and stops the
                // timer, so the call fires about three seconds after the card appears.
                if (REALLEFTTIME > 100)
                {
                    REALLEFTTIME = REALLEFTTIME - 100;
                    message.what = CALL_REFRESHING;
                    handler.sendMessageDelayed(message, 100);
                }
                else
                {
                    message.what = START_CALL;
                    handler.sendMessageDelayed(message, 100);
                    // Cancelling here keeps later ticks from posting more START_CALL messages.
                    closeTask();
                }
            }

        };
        timer = new Timer();
        timer.schedule(task, 0, 100);
        //listener init
        call_one_dial_textview.setOnClickListener(this);
        call_one_cancel_textview.setOnClickListener(this);
    }
    //timer cancel
    private void closeTask()
    {

        // Safe to call repeatedly or before any timer exists; both references are cleared so a
        // later call does nothing.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (task != null)
        {
            task.cancel();
            task = null;
        }
    }
    /**
     * Created while this view is constructed, so its messages run on that thread's looper. That is
     * what lets the timer's messages update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // do call
                case START_CALL:
                    // numberMain holds the contact's number set by initOnePersonLayout, so the
                    // automatic call dials the same number that was displayed.
                    call(numberMain);
                    progressbar_view.setProgress(0);
                    progressbar_view.setVisibility(View.GONE);
                    break;

                // timer refreshing
                case CALL_REFRESHING:
                    // Each refresh message adds 100 ms, matching the timer's step.
                    progress = progress + 100;
                    LogUtil.i(TAG, "progress:"+progress);
                    progressbar_view.setProgress(progress);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private View createItemView(ArrayList<Contact> search ,int i)
    {
        //use item layout
        RelativeLayout callItem_relativelayout = (RelativeLayout) activity.getLayoutInflater().inflate(
            R.layout.voice_action_phone_item, null);

        TextView phone_name_textview = (TextView) callItem_relativelayout
            .findViewById(R.id.phone_name_textview);
        TextView phone_num_textview = (TextView) callItem_relativelayout
            .findViewById(R.id.phone_num_textview);
        TextView phone_type_textview = (TextView) callItem_relativelayout
            .findViewById(R.id.phone_type_textview);

        // Captured as final so each row's listeners act on its own contact rather than on shared
        // state.
        final  Contact callItem_contact = search.get(i);
        final ImageView phone_sms_imageview = (ImageView) callItem_relativelayout
            .findViewById(R.id.phone_sms_imageview);
        final TextView phone_sms_textview = (TextView) callItem_relativelayout
            .findViewById(R.id.phone_sms_textview);
        phone_sms_imageview.setVisibility(View.VISIBLE);
        phone_sms_textview.setVisibility(View.VISIBLE);
        final ImageView phone_call_imageview = (ImageView) callItem_relativelayout
            .findViewById(R.id.phone_call_imageview);
        final TextView phone_call_textview = (TextView) callItem_relativelayout
            .findViewById(R.id.phone_call_textview);
        phone_sms_imageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                sendMsg(callItem_contact.getNumber());
            }
        });
        phone_call_imageview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                call(callItem_contact.getNumber());
            }
        });
        phone_sms_textview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMsg(callItem_contact.getNumber());
            }
        });
        phone_call_textview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                call(callItem_contact.getNumber());
            }
        });
        phone_name_textview.setText(callItem_contact.getName());

        phone_num_textview.setText(callItem_contact.getNumber().replaceAll(" ", "").trim());
        // Same mapping as the cancel card, except that TYPE_CUSTOM gets the generic label here.
        switch (callItem_contact.getPhone_type())
        {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                phone_type_textview.setText("电话");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                phone_type_textview.setText("固话");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                phone_type_textview.setText("手机");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                phone_type_textview.setText("办公");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                phone_type_textview.setText("工作传真");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                phone_type_textview.setText("家用传真");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                phone_type_textview.setText("寻呼机");
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                phone_type_textview.setText("其他");
                break;
            default:
                phone_type_textview.setText("电话");
                break;
        }


        return callItem_relativelayout;
    }
    class SearchContacts extends AsyncTask<String, Void, ArrayList<Contact>>
    {
        /**
         * Holds every phone row first, then is replaced by the filtered list.
         */
        private ArrayList<Contact> contacts;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Contact> doInBackground(String ... params)
        {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            ContentResolver cr = activity.getContentResolver();
            // Phone.CONTENT_URI gives one row per phone number, so a person with two numbers
            // becomes two Contact entries with the same name.
            Cursor cursor = cr.query(uri, null, null, null, null);
            contacts=new ArrayList<Contact>();

            // A null or empty cursor leaves contacts as an empty list, which onPostExecute treats
            // as not found.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).replaceAll(" ", "");//delete space
                    int phone_type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Contact contact = new Contact();
                    contact.setName(name);
                    contact.setNumber(number);
                    contact.setPhone_type(phone_type);
                    contacts.add(contact);
                }
                // params[0] is the pinyin keyword from constructLayout.
                contacts = search(params[0], contacts);
            }
            if (cursor != null) {
                // Closed on every path where a cursor was returned, including an empty one.
                cursor.close();
            }
            return contacts;
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> result)
        {
            super.onPostExecute(result);
            // One match goes straight to the countdown card with an automatic call. Several
            // matches show a list with no automatic call. None shows the not-found card.
            if(result.size()>0)
            {
                switch (result.size()) {
                    case 1:
                        initOnePersonLayout(result.get(0),null);
                        break;

                    default:
                        viewstub_call_container.inflate();
                        call_title_textview = (TextView) relaLayout.findViewById(R.id.call_title_textview);
                        calls_container = (LinearLayout) relaLayout.findViewById(R.id.calls_container);
                        boolean isONE = false;
                        // Checks whether all results share one name by comparing neighbours. For
                        // example, names A, A, A leave isONE true, and the title names that one
                        // person. A, A, B breaks on the second pair with isONE false, and the
                        // title reports 3 contacts.
                        for(int i = 0;i<result.size()-1;i++)
                        {
                            if(!result.get(i).getName().equals(result.get(i+1).getName()))
                            {
                                isONE = false;
                                break;
                            }
                            else {
                                isONE = true;
                            }
                        }
                        if(isONE==true)
                        {
                            call_title_textview.setText("为您找到"+result.get(0).getName()+"的电话");
                        }
                        else {
                            call_title_textview.setText("找到"+result.size()+"个相关联系人");
                        }

                        for(int i = 0;i<result.size();i++)
                        {
                            // Rows are added at increasing indexes, so the list keeps the search
                            // order.
                            calls_container.addView(createItemView(result, i), i);
                        }
                        break;
                }
            }
            else {
                // none result
                final LinearLayout call_nocontact_layout = (LinearLayout) relaLayout.findViewById(R.id.call_nocontact_layout);
                TextView call_nocontact_title = (TextView) relaLayout.findViewById(R.id.call_nocontact_title);
                TextView call_nocontact_list = (TextView) relaLayout.findViewById(R.id.call_nocontact_list);
                call_nocontact_layout.setVisibility(View.VISIBLE);
                // name here is the field holding the spoken name from the answer, not a contact
                // name.
                call_nocontact_title.setText("抱歉,没有找到"+name+"这个人");
                call_nocontact_list.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            // Opens the contacts list through the older People URI; if no activity
                            // handles it, the catch shows a toast.
                            intent.setData(Contacts.People.CONTENT_URI);
                            activity.startActivity(intent);
                        } catch (Exception e)
                        {
                            Toast.makeText(activity,"通信录异常,无法打开....", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        }
    }
}
