/*
 * Each modify method opens a dialog, and the chosen value goes to save, which posts it with the
 * user id on the io scheduler and handles the answer on the main thread. Only a successful answer
 * writes the value to SessionInfo's preferences; the view hears success or failure either way.
 * destroy unsubscribes every pending post, so later answers reach neither the preferences nor the
 * view.
 */
package mms;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.NumberPicker;

import com.torsazo.baiding.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Changes one health value at a time: a picker for it, then the value goes to the server
 * ({@code user/health}) and, once the server took it, into the account's values, which the screen
 * listens to. The view must be the screen (a Context).
 */
public class HealthInfoPresenterImpl implements HealthInfoContract.HealthInfoPresenter {
    private final HealthInfoContract.HealthInfoView view;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public HealthInfoPresenterImpl(HealthInfoContract.HealthInfoView view) {
        this.view = view;
        // The cast fails unless the view is also a Context.
        this.context = (Context) view;
    }

    @Override
    public void modifyBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker always opens on the fixed date set here, not on the stored birthday.
        calendar.set(1990, Calendar.JANUARY, 1);
        new DatePickerDialog(context, (picker, year, month, day) ->
                save(SessionInfo.KEY_BIRTHDAY, String.format(Locale.US, "%04d-%02d-%02d", year,
                        month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void modifyGender() {
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[] {context.getString(R.string.label_male),
                        context.getString(R.string.label_female)},
                        (dialog, which) -> save(SessionInfo.KEY_SEX, which))
                .show();
    }

    @Override
    public void modifyHeight() {
        pick(MetricUnit.KEY_HEIGHT, 50, 250, 170);
    }

    @Override
    public void modifyWeight() {
        pick(MetricUnit.KEY_WEIGHT, 20, 200, 60);
    }

    private void pick(String key, int min, int max, int initial) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        String current = SessionInfo.prefs().getString(key, "");
        // parseInt throws if the stored text is not a whole number.
        picker.setValue(TextUtils.isEmpty(current) ? initial : Integer.parseInt(current));
        new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> save(key, String.valueOf(picker.getValue())))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sends the value; the account keeps it once the server answers success. */
    void save(final String key, final Object value) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", SessionInfo.getUserId());
        // The body field name is the preference key minus its first four characters, the length of
        // "key_", so every key passed in must carry that prefix.
        body.put(key.substring("key_".length()), value);
        subscriptions.add(ApiClient.<BindResult>post("user/health", body, BindResult.class)
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    // A null answer counts as failure; only on success is the value kept, as an
                    // int for Integer values and as a string otherwise.
                    boolean success = result != null && result.isSuccess();
                    if (success) {
                        SharedPreferences.Editor editor = SessionInfo.prefs().edit();
                        if (value instanceof Integer) {
                            editor.putInt(key, (Integer) value);
                        } else {
                            editor.putString(key, (String) value);
                        }
                        editor.apply();
                    }
                    view.onModifyResult(success);
                }, error -> view.onModifyResult(false)));
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
