/*
 * Lets the user pick a city for a weather subscription by searching. Every edit of the text box
 * requests matching city names over the network, and a successful reply replaces the suggestion
 * list. Tapping a suggestion, or pressing Enter on text that exactly matches one, finishes the
 * screen. It returns result code 200 with the formatted city in the "city" extra, which
 * WeatherActivity reads in onActivityResult. Replies arrive in onCityListCallBackMethod, which is
 * handed to Callback by name as a string.
 */
package com.torsazo.wenwen.ui.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.WeatherCityResult;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.net.NetService;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.AnswerActivity;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityActivity extends WenWenActvitity {

    private EditText editText;

    private TipListAdapter adapter;

    /**
     * Latest suggestions; starts empty and is replaced whole by each successful reply, so Enter
     * checks against the most recent list only.
     */
    private List<String> citys = new ArrayList<String>();

    private ListView tipListView;

    private TextWatcher editTextWatcher;

    /**
     * Progress view, shown when a request starts and hidden when any reply arrives, whether it
     * succeeded or not.
     */
    private View loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_wheather_city_activity);
        editText = (EditText) findViewById(R.id.subscription_city_edittext);
        tipListView = (ListView) findViewById(R.id.tip_listview);
        loadView = findViewById(R.id.loading_view);
        adapter = new TipListAdapter();
        tipListView.setAdapter(adapter);
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard, then returns the tapped suggestion, formatted by
                // StringUtil.formatCity, under code 200.
                editText.clearFocus();
                hideKeyboard();
                Intent intent =
                    IntentUtil.createDefault("torsazo://chumenwenwen/subscription/weather");
                String text = (String) adapter.getItem(position);
                text = StringUtil.formatCity(text);
                intent.putExtra("city", text);
                setResult(200, intent);
                finish();
            }
        });
        initEditTextWather();
        // Opening the keyboard is posted with a 100 ms delay, so it runs after onCreate has
        // returned rather than during it.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean status = false;
                // Enter is accepted only when the text exactly equals one of the current
                // suggestions. Otherwise it toasts an empty-input prompt or a not-found message
                // and returns false, leaving the key unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    editText.clearFocus();
                    String text = editText.getText().toString();
                    if (text.length() > 0 && citys.contains(text)) {
                        InputMethodManager im =
                            (InputMethodManager) editText.getContext().getSystemService(
                                "input_method"); // 隐藏系统键盘
                        im.hideSoftInputFromWindow(editText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                        Intent intent =
                            IntentUtil
                                .createDefault("torsazo://chumenwenwen/subscription/weather");
                        text = StringUtil.formatCity(text);
                        intent.putExtra("city", text);
                        setResult(200, intent);
                        finish();
                        status = true;
                    } else {
                        if (text.length() == 0) {
                            Toast.makeText(getApplicationContext(), "请输入城市", Toast.LENGTH_SHORT)
                                .show();
                        } else {
                            Toast.makeText(getApplicationContext(), "该城市不存在",
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return status;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed, so it does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AnswerActivity.class.getSimpleName()); // 友盟增加页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AnswerActivity.class.getSimpleName()); // 友盟增加页面统计
        MobclickAgent.onPause(this);
    }

    /**
     * The progress view is hidden first, so it also disappears on failure; the list changes only
     * when the call succeeds and the parsed status is "success".
     */
    public void onCityListCallBackMethod(CallbackResult callbackResult) {
        loadView.setVisibility(View.GONE);
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            WeatherCityResult result =
                JSONUtil.objectFromJSONString(callbackResult.getResult().toString(),
                    WeatherCityResult.class);
            if (result.status.equals("success")) {
                citys = result.result;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class TipListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return citys.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the city string, which the item click handler formats and sends back.
            return citys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                    getLayoutInflater().inflate(R.layout.weather_city_item, null);
                holder.cityNameTextView =
                    (TextView) convertView.findViewById(R.id.city_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cityNameTextView.setText(citys.get(position));
            return convertView;
        }

        private class ViewHolder {
            private TextView cityNameTextView;
        }
    }

    private void initEditTextWather() {
        editTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                Callback callback =
                    new Callback(WeatherCityActivity.this, "onCityListCallBackMethod");
                NetService netService = new NetService(callback);
                netService.getCityResponse(content + "");
                loadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence content, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        editText.addTextChangedListener(editTextWatcher);
    }

    /**
     * Toggles the soft input, so a call made while the keyboard is already showing would close it.
     */
    private void showKeyboard() {
        InputMethodManager imm =
            (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(R.id.subscription_city_edittext, 0);
    }

    /**
     * Used when a suggestion is tapped; the Enter handler makes the same hideSoftInputFromWindow
     * call inline.
     */
    private void hideKeyboard() {
        InputMethodManager imm =
            (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
