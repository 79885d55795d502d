/*
 * Screen for creating either an agenda reminder or an alarm from tappable chips. The boolean
 * "params" extra picks the mode, and the mode fixes which content presets and time options are
 * loaded. The chip list shows content presets while the input is empty and time options once it
 * has text; the text watcher does this switching. Tapping a time option either saves a new
 * SyncItem through AgendaManager and closes, or opens a detail screen for the custom choice and
 * closes when that screen returns RESULT_OK.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.ui.alarm.AgendaDetailActivity;
import com.torsazo.assistant.ui.alarm.AlarmDetailActivity;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.AgendaManager;
import mms.AgendaContent;
import mms.AlarmContent;
import mms.SyncItem;
import mms.IdUtils;

public class CreateAgendaActivity extends BaseActivity implements TextWatcher {
    private static final String[] quickReplies = new String[]{"回电话", "定外卖", "喝水", "遛狗"};
    private static final String[] snoozeOptions = new String[]{"10分钟后", "30分钟后", "1小时后", "其他"};
    private static final String[] alarmLabels = new String[]{"早起", "午休", "睡觉时间"};
    /**
     * Initial alarm time options, which are used until the first text change. After that,
     * refreshTips picks one of the four lists below by matching the text against alarmLabels.
     */
    private static final String[] presetTimesEarly = new String[]{"6:00", "7:00", "8:00", "13:00", "10:00", "11:00", "12:00", "自定义"};
    private static final String[] presetTimesWakeUp = new String[]{"6:00", "6:30", "7:00", "7:30", "8:00", "8:30", "9:00", "自定义"};
    /**
     * Used when the text equals alarmLabels[1]. The relative entries go through the "分钟后" branch
     * of parseTimeToMillis.
     */
    private static final String[] presetTimesLunch = new String[]{"10分钟后", "30分钟后", "13:30", "14:00", "自定义"};
    private static final String[] presetTimesSleep = new String[]{"21:00", "21:30", "22:00", "22:30", "23:00", "23:30", "0:00", "自定义"};
    private static final String[] presetTimesOther = new String[]{"30分钟后", "1小时后", "6:30", "7:00", "7:30", "13:30", "14:00", "22:30", "23:00", "23:30", "自定义"};
    private EditText contentEdit;
    private boolean isAlarmMode;
    /**
     * Chips offered while the input is empty. Tapping one copies its text into the input.
     */
    private List<String> tipItems = new ArrayList();
    private TipsAdapter tipsAdapter;
    /**
     * Chips offered once the input has text. A tap position indexes into this list, so it must
     * match what the adapter currently shows.
     */
    private List<String> optionItems = new ArrayList();

    @Override
    public String getPageName() {
        return "stream";
    }

    @Override
    public String getPageId() {
        return this.isAlarmMode ? "create_alarm" : "create_agenda";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_agenda;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLoggedIn()) {
            startLogin();
        } else {
            setupViews();
        }
    }

    @Override
    public void onLoginSucceeded() {
        super.onLoginSucceeded();
        setupViews();
    }

    private void setupViews() {
        // Both the title and the hint depend on this flag, so it is read before any view is set
        // up.
        this.isAlarmMode = getIntent().getBooleanExtra("params", false);
        ((TextView) findViewById(com.torsazo.log.R.id.title)).setText(this.isAlarmMode ? R.string.alarm_create_new : R.string.agenda_create_new);
        if (this.isAlarmMode) {
            loadAlarmPresets();
        } else {
            loadAgendaPresets();
        }
        RecyclerView tips = (RecyclerView) findViewById(R.id.tips);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.d(1);
        layoutManager.c(0);
        tips.setLayoutManager(layoutManager);
        this.tipsAdapter = new TipsAdapter(this);
        this.tipsAdapter.setItems(this.tipItems);
        tips.setAdapter(this.tipsAdapter);
        this.contentEdit = (EditText) findViewById(R.id.content);
        this.contentEdit.addTextChangedListener(this);
        this.contentEdit.setHint(this.isAlarmMode ? R.string.hint_create_alarm : R.string.hint_create_agenda);
        if (this.isAlarmMode) {
            // In alarm mode the text becomes the alarm tag, limited to one line of at most 20
            // characters.
            this.contentEdit.setSingleLine(true);
            this.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        // Registered after addTextChangedListener so that a chip tap's setText immediately swaps
        // the chips to time options.
        this.tipsAdapter.setTipSelectListener(this::onTipSelected);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * A tap does two different jobs depending on the input. With empty input, the tapped content
     * preset is copied in, and the resulting text change shows the options. With text present, the
     * position refers to optionItems. For example, tapping the alarm label at index 1 fills the
     * text, which loads presetTimesLunch. Tapping "13:30" next calls saveAlarm("13:30").
     */
    private void onTipSelected(int position) {
        if (TextUtils.isEmpty(this.contentEdit.getText())) {
            String text = this.tipItems.get(position);
            this.contentEdit.setText(text);
            // Moves the cursor to the end of the inserted text so the user can keep typing after
            // it.
            this.contentEdit.setSelection(text.length());
        } else if (this.isAlarmMode) {
            saveAlarm(this.optionItems.get(position));
        } else {
            // In agenda mode the position is passed through as is. saveAgenda maps 0–3 to the
            // snoozeOptions entries in order.
            saveAgenda(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both startActivityForResult calls in this class. This screen
        // closes only when the detail screen reports success.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void loadAgendaPresets() {
        this.tipItems.clear();
        this.tipItems.addAll(Arrays.asList(quickReplies));
        this.optionItems.clear();
        this.optionItems.addAll(Arrays.asList(snoozeOptions));
    }

    private void loadAlarmPresets() {
        this.tipItems.clear();
        this.tipItems.addAll(Arrays.asList(alarmLabels));
        this.optionItems.clear();
        this.optionItems.addAll(Arrays.asList(presetTimesEarly));
    }

    // Shows the content tips while the input is empty, otherwise the time options.
    private void refreshTips(boolean isOption) {
        if (isOption) {
            this.tipsAdapter.setItems(this.tipItems);
            return;
        }
        // The agenda options never change, so only alarm mode recomputes optionItems from the
        // current text. An exact match is required; any other text gets presetTimesOther.
        if (this.isAlarmMode) {
            if (alarmLabels[0].equals(this.contentEdit.getText().toString())) {
                this.optionItems.clear();
                this.optionItems.addAll(Arrays.asList(presetTimesWakeUp));
            } else if (alarmLabels[1].equals(this.contentEdit.getText().toString())) {
                this.optionItems.clear();
                this.optionItems.addAll(Arrays.asList(presetTimesLunch));
            } else if (alarmLabels[2].equals(this.contentEdit.getText().toString())) {
                this.optionItems.clear();
                this.optionItems.addAll(Arrays.asList(presetTimesSleep));
            } else {
                this.optionItems.clear();
                this.optionItems.addAll(Arrays.asList(presetTimesOther));
            }
        }
        this.tipsAdapter.setItems(this.optionItems);
    }

    /**
     * Returns true for the "其他" and "自定义" entries. saveAlarm uses this to open the detail screen
     * instead of saving directly.
     */
    public boolean isCustomOption(String item) {
        if (item.equals("其他") || item.equals("自定义")) {
            return true;
        }
        return false;
    }

    /**
     * Converts an option label to an absolute epoch-millis time. "N小时后" and "N分钟后" are offsets
     * from now, so "30分钟后" gives now + 1,800,000. "H:MM" gives that clock time today with seconds
     * and millis zeroed. "0:00" gives the next day's midnight. Any other label, such as the custom
     * entries, gives 0.
     */
    public long parseTimeToMillis(String option) {
        String[] split;
        if (option.endsWith("小时后")) {
            split = option.split("小时后");
            // split drops the trailing empty string, so "1小时后" yields ["1"]. The digit check keeps
            // parseInt from throwing on other prefixes.
            if (split.length > 0 && TextUtils.isDigitsOnly(split[0])) {
                return System.currentTimeMillis() + TimeUnit.HOURS.toMillis(Integer.parseInt(split[0]));
            }
        } else if (option.endsWith("分钟后")) {
            split = option.split("分钟后");
            if (split.length > 0 && TextUtils.isDigitsOnly(split[0])) {
                return System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Integer.parseInt(split[0]));
            }
        } else if (option.contains(":")) {
            split = option.split(":");
            if (split.length > 1 && TextUtils.isDigitsOnly(split[0]) && TextUtils.isDigitsOnly(split[1])) {
                int hours = Integer.parseInt(split[0]);
                int minutes = Integer.parseInt(split[1]);
                Calendar calendar = Calendar.getInstance();
                if (hours == 0 && minutes == 0) {
                    // Midnight means the start of the next day.
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    calendar.add(6, 1);
                } else {
                    calendar.set(11, hours);
                    calendar.set(12, minutes);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                }
                return calendar.getTimeInMillis();
            }
        }
        return 0;
    }

    /**
     * The option index follows snoozeOptions. Indices 0, 1 and 2 add 10 minutes (600,000 ms), 30
     * minutes (1,800,000) and 1 hour (3,600,000) to now. Index 3 keeps the current time and sends
     * the bean to AgendaDetailActivity for editing. Any other index falls through with no offset
     * and is saved directly.
     */
    private void saveAgenda(int option) {
        long time = System.currentTimeMillis();
        boolean needDetail = false;
        switch (option) {
            case 0:
                time += 600000;
                break;
            case 1:
                time += 1800000;
                break;
            case 2:
                time += 3600000;
                break;
            case 3:
                needDetail = true;
                break;
        }
        SyncItem<AgendaContent> sync = new SyncItem();
        AgendaContent agendaContent = new AgendaContent();
        agendaContent.checked = 0;
        agendaContent.remindTime = time;
        // The typed text becomes the agenda note.
        agendaContent.note = this.contentEdit.getText().toString();
        agendaContent.updatedAt = System.currentTimeMillis();
        sync.content = agendaContent;
        sync.updatedBy = "ticassistant";
        sync.syncOpt = 2;
        // Each save gets a fresh generated id, so every tap creates a new item rather than
        // updating one.
        sync.id = IdUtils.generateId();
        AgendaBean agendaBean = new AgendaBean(sync);
        // The custom choice is not saved here. It is handed to the detail screen, and
        // onActivityResult closes this screen once that screen succeeds.
        if (needDetail) {
            Intent intent = new Intent(this, AgendaDetailActivity.class);
            intent.putExtra("params", agendaBean);
            startActivityForResult(intent, 1);
            return;
        }
        AgendaManager.getInstance().save(agendaBean);
        finish();
    }

    private void saveAlarm(String option) {
        SyncItem<AlarmContent> sync = new SyncItem();
        AlarmContent alarmContent = new AlarmContent();
        // For custom labels this is 0, because parseTimeToMillis matches none of its patterns. The
        // detail screen opened below receives the bean with that value.
        alarmContent.alarmTime = parseTimeToMillis(option);
        alarmContent.isActive = 1;
        alarmContent.tag = this.contentEdit.getText().toString();
        // An empty repeatDays string is stored as is.
        alarmContent.repeatDays = "";
        alarmContent.updatedAt = System.currentTimeMillis();
        sync.content = alarmContent;
        sync.updatedBy = "ticassistant";
        sync.syncOpt = 2;
        sync.id = IdUtils.generateId();
        AlarmBean alarmBean = new AlarmBean(sync);
        if (isCustomOption(option)) {
            Intent intent = new Intent(this, AlarmDetailActivity.class);
            intent.putExtra("params", alarmBean);
            startActivityForResult(intent, 1);
            return;
        }
        AgendaManager.getInstance().save(alarmBean);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
        // Fired on every edit. Clearing the input brings back the content presets, and typing
        // shows the time options.
        if (TextUtils.isEmpty(charSequence)) {
            refreshTips(true);
        } else {
            refreshTips(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Displays a string list as chips and reports taps by adapter position through
     * TipSelectListener.
     */
    static class TipsAdapter extends RecyclerView.Adapter<TipViewHolder> {
        private Context context;
        private List<String> items = new ArrayList();
        private TipSelectListener tipSelectListener;

        TipsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(TipViewHolder holder, int position) {
            bindRowHolder(holder, position);
        }

        @Override
        public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRowHolder(parent, viewType);
        }

        public void setTipSelectListener(TipSelectListener listener) {
            this.tipSelectListener = listener;
        }

        @MainThread
        public void setItems(List<String> newItems) {
            if (newItems != null && !newItems.isEmpty()) {
                this.items.clear();
                this.items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        public TipViewHolder createRowHolder(ViewGroup parent, int viewType) {
            return new TipViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_tips, parent, false));
        }

        public void bindRowHolder(final TipViewHolder holder, int position) {
            holder.nameView.setText(this.items.get(position));
            // The listener is rebound on every bind, so each recycled view reports its current
            // row.
            holder.itemView.setOnClickListener(
                    view -> onRowClicked(holder,view));
        }

        private void onRowClicked(TipViewHolder holder, View view) {
            if (this.tipSelectListener != null) {
                // The position is read at click time rather than captured at bind time. It
                // therefore reflects the list after a setItems swap.
                this.tipSelectListener.onTipsSelected(holder.getAdapterPosition());
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    interface TipSelectListener {
        void onTipsSelected(int i);
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        TipViewHolder(View root) {
            super(root);
            this.nameView = (TextView) root.findViewById(R.id.name);
        }
    }
}
