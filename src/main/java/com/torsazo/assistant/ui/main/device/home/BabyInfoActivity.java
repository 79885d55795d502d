/*
 * Collects a baby's name, birthday, gender and hobbies for one device, sends them to the server,
 * and then moves on to HotwordTipActivity. onCreate requires a device_id extra. It restores any
 * earlier answers that DevicePrefs holds as JSON for that device, and fills a four-column grid
 * with hobby names from a string array. Pressing the action button gathers the form into babyInfo,
 * checks it and submits it through DeviceApi. Only a successful BindResult stores the JSON locally
 * and advances, while the later button advances without saving. The pending request is held in a
 * CompositeSubscription that onDestroy clears.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mms.ApiClient;
import mms.BabyInfo;
import mms.BaseActivity2;
import mms.BaseViewHolder;
import mms.BindResult;
import mms.DeviceApi;
import mms.DevicePrefs;
import mms.Logger;
import mms.SessionInfo;
import com.google.gson.Gson;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BabyInfoActivity extends BaseActivity2 {

  private static final String TAG = "BabyInfo";

  @BindView(R.id.baby_name)
  EditText mBabyNameEv;
  @BindView(R.id.baby_birthday)
  EditText mBabyBirthdayEv;
  @BindView(R.id.boy)
  ImageView mBoy;
  @BindView(R.id.girl)
  ImageView mGirl;
  @BindView(R.id.grid_view)
  RecyclerView mGridView;

  /**
   * The adapter receives this same list through setHobbies, so its selection toggles change these
   * entries directly.
   */
  List<Hobby> hobbies = new ArrayList<>();
  private HobbyAdapter hobbyAdapter;
  /**
   * Loaded from DevicePrefs in loadBabyInfo and replaced by collectBabyInfo on every action click.
   * The same object is what gets sent and, on success, saved.
   */
  private BabyInfo babyInfo;

  private String deviceId;
  private CompositeSubscription subscriptions;
  private DeviceInfo deviceInfo;

  /**
   * Wrapping and then calling mutate gives the drawable its own state, so the tint does not spread
   * to other users of the same drawable resource.
   */
  public static Drawable tintDrawable(Drawable drawable, int color) {
    Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
    DrawableCompat.setTint(wrapped, color);
    return wrapped;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.babyinfo_title);

    mBabyBirthdayEv.clearFocus();
    mBabyNameEv.clearFocus();

    if (mTitleTv != null) {
      mTitleTv.setTextColor(getResources().getColor(R.color.black));
    }

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
      actionBar.setHomeAsUpIndicator(tintDrawable(
          ContextCompat.getDrawable(this, R.drawable.ic_home_back),
          ContextCompat.getColor(this, R.color.light_green)));
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setElevation(3.0f);
    }

    // The device id keys both the local DevicePrefs record and the server call. deviceInfo is only
    // forwarded to the next screen and read for its model when submitting.
    deviceId = getIntent().getStringExtra("device_id");
    deviceInfo = getIntent().getParcelableExtra("device_info");
    // An absent or empty device_id aborts creation with an IllegalArgumentException.
    if (TextUtils.isEmpty(deviceId)) {
      throw new IllegalArgumentException("invalid device id");
    }

    // Must run after deviceId is read, because it looks up the saved record by that id.
    loadBabyInfo();

    mBabyBirthdayEv.setOnTouchListener(new TouchListener());
    initHobbies();
    hobbyAdapter = new HobbyAdapter();
    hobbyAdapter.setHobbies(hobbies);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
    mGridView.setLayoutManager(layoutManager);
    mGridView.setAdapter(hobbyAdapter);

    subscriptions = new CompositeSubscription();
  }

  /**
   * With no stored JSON, babyInfo stays null and the fields keep their layout values. Stored
   * gender 0 selects the boy icon and 1 the girl icon. Any other value leaves both unselected, so
   * validateInput would later ask for a gender.
   */
  private void loadBabyInfo() {
    String babyInfoJson = DevicePrefs.getBabyInfo(deviceId);
    if (!TextUtils.isEmpty(babyInfoJson)) {
      babyInfo = new Gson().fromJson(babyInfoJson, BabyInfo.class);
    }

    if (babyInfo != null) {
      mBabyNameEv.setText(babyInfo.name);
      mBabyBirthdayEv.setText(babyInfo.birthday);
      if (babyInfo.gender == 0) {
        mBoy.setSelected(true);
        mGirl.setSelected(false);
      } else if (babyInfo.gender == 1) {
        mGirl.setSelected(true);
        mBoy.setSelected(false);
      }
    }
  }

  /**
   * One entry per item of the baby_hobby array, in array order, each starting unselected.
   */
  private void initHobbies() {
    String[] defaultHobbies = getResources().getStringArray(R.array.baby_hobby);
    for (String hobbyName : defaultHobbies) {
      Hobby hobby = new Hobby();
      hobby.name = hobbyName;
      hobby.selected = false;
      hobbies.add(hobby);
    }
  }

  /**
   * The picker opens on today's date, not on a birthday already in the field.
   */
  private void showBirthdayPicker() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(),
        year, month, day);
    dialog.show();
  }

  @OnClick({R.id.action, R.id.later, R.id.boy_wrapper, R.id.girl_wrapper})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action:
        // The form is read before validation so validateInput checks fresh values. An invalid form
        // still replaces babyInfo but sends nothing.
        babyInfo = collectBabyInfo();
        if (validateInput()) {
          Logger.debug(TAG, "valid");
          submitBabyInfo();
        }
        break;
      // Skipping opens the same next screen with the same extras as a successful submit, but
      // nothing is saved locally.
      case R.id.later:
        Intent intent = new Intent(BabyInfoActivity.this, HotwordTipActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("model", deviceInfo);
        startActivity(intent);
        finish();
        break;
      // The gender icons act as a pair: selecting one deselects the other, and tapping the already
      // selected one changes nothing.
      case R.id.boy_wrapper:
        if (!mBoy.isSelected()) {
          mBoy.setSelected(true);
          mGirl.setSelected(false);
        }
        break;
      case R.id.girl_wrapper:
        if (!mGirl.isSelected()) {
          mGirl.setSelected(true);
          mBoy.setSelected(false);
        }
        break;
    }
  }

  /**
   * Checks run in the order name, birthday, gender, and only the first failure is shown as a
   * toast. Name and birthday were trimmed in collectBabyInfo, so input made only of spaces counts
   * as empty.
   */
  private boolean validateInput() {
    if (TextUtils.isEmpty(babyInfo.name)) {
      Toast.makeText(this, R.string.input_baby_name_hint, Toast.LENGTH_SHORT).show();
      return false;
    }

    if (TextUtils.isEmpty(babyInfo.birthday)) {
      Toast.makeText(this, R.string.input_baby_birthday_hint, Toast.LENGTH_SHORT).show();
      return false;
    }

    if (!mBoy.isSelected() && !mGirl.isSelected()) {
      Toast.makeText(this, R.string.select_baby_gender, Toast.LENGTH_SHORT).show();
      return false;
    }

    return true;
  }

  private void submitBabyInfo() {
    // Loading is shown here and hidden in both onNext and onError.
    showLoading();
    final Subscriber subscriber = new Subscriber() {
      @Override
      public void onCompleted() {
        Logger.debug(TAG, "onCompleted");
      }

      @Override
      public void onError(Throwable e) {
        Log.e(TAG, "onerror ", e);
        hideLoading();

        e.printStackTrace();
      }

      @Override
      public void onNext(Object response) {
        handleResponse((BindResult) response);
      }

      private void handleResponse(BindResult response) {
        Logger.debug(TAG, "on next");
        hideLoading();

        // The saved JSON is what loadBabyInfo reads back the next time this screen opens for the
        // device. A failed response is only logged, leaving the user on the form with loading
        // hidden.
        if (response.isSuccess()) {
          // save locally
          DevicePrefs.saveBabyInfo(deviceId, new Gson().toJson(babyInfo));

          Intent intent = new Intent(BabyInfoActivity.this, HotwordTipActivity.class);
          intent.putExtra("device_type", deviceType);
          intent.putExtra("device_id", deviceId);
          intent.putExtra("model", deviceInfo);
          startActivity(intent);
          finish();
        } else {
          Logger.error(TAG, "response error");
        }
      }
    };

    String session = SessionInfo.getSession();
    Subscription subscription = DeviceApi.getInstance(this)
        .updateBabyInfo(session, deviceId, deviceInfo.model, babyInfo)
        .subscribeOn(ApiClient.getInstance().ioScheduler())
        .subscribeOn(ApiClient.getInstance().mainScheduler())
        .subscribe(subscriber);
    subscriptions.add(subscription);
  }

  @Override
  public void onDestroy() {
    // Clearing unsubscribes a pending request, so the subscriber's callbacks do not act on a
    // destroyed activity.
    subscriptions.clear();
    super.onDestroy();
  }

  private BabyInfo collectBabyInfo() {
    // Gender becomes 1 whenever the boy icon is unselected, including when neither icon is
    // selected; validateInput then rejects the form. Hobby names come from the adapter's selection
    // list in the order they were tapped, not in grid order.
    BabyInfo info = new BabyInfo();
    info.name = mBabyNameEv.getText().toString().trim();
    info.birthday = mBabyBirthdayEv.getText().toString().trim();
    // 0 = boy, 1 = girl
    info.gender = !mBoy.isSelected() ? 1 : 0;
    List<String> selectedHobbies = new ArrayList<>();
    List<Hobby> hobbies = hobbyAdapter.getSelectedHobbies();
    if (hobbies != null && hobbies.size() > 0) {
      for (Hobby hobby : hobbies) {
        selectedHobbies.add(hobby.name);
      }
    }
    info.hobbies = selectedHobbies;
    return info;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_baby_info;
  }

  @Override
  public String getPageName() {
    return "tichome_baby_info";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }

  class DateSetListener implements DatePickerDialog.OnDateSetListener {

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      // DatePicker months start at 0, so 1 is added: month 0 and day 5 become "-01-05" after the
      // zero-padded four-digit year.
      String time = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
      mBabyBirthdayEv.setText(time);
    }
  }

  class TouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
          showBirthdayPicker();
          break;
      }
      return true;
    }
  }

  /**
   * The selection flag lives on the shared entry, so a row rebound after scrolling shows the right
   * state.
   */
  public static class Hobby {
    String name;
    boolean selected;
  }

  public static class HobbyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Hobby> hobbies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((BabyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    public void setHobbies(List<Hobby> hobbies) {
      this.hobbies = hobbies;
    }

    public BabyHolder createHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_hobby, parent, false);
      BabyHolder holder = new BabyHolder(view);
      return holder;
    }

    /**
     * The holder is stored as the view's tag so onClick can find the row. This one adapter
     * instance is the click listener for every row.
     */
    public void bindHolder(BabyHolder holder, int position) {
      Hobby hobby = hobbies.get(position);
      holder.mHobbyTv.setText(hobby.name);
      holder.mHobbyTv.setSelected(hobby.selected);
      holder.mHobbyTv.setTag(holder);
      holder.mHobbyTv.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
      return hobbies.size();
    }

    /**
     * Tapped hobbies in tap order. Hobby does not override equals, so contains and remove match
     * the exact entry object, and the checks keep each entry in the list at most once.
     */
    private List<Hobby> selectedHobbies = new ArrayList<>();

    @Override
    public void onClick(View v) {
      BabyHolder holder = (BabyHolder) v.getTag();
      // The position is read at click time rather than captured at bind time, so it stays correct
      // if rows moved after binding.
      int position = holder.getAdapterPosition();
      Hobby hobby = hobbies.get(position);
      hobby.selected = !hobby.selected;
      if (hobby.selected) {
        if (!selectedHobbies.contains(hobby)) {
          selectedHobbies.add(hobby);
        }
      } else {
        if (selectedHobbies.contains(hobby)) {
          selectedHobbies.remove(hobby);
        }
      }
      // Rebinding this row applies the new selected state to its TextView.
      notifyItemChanged(position);
    }

    public List<Hobby> getSelectedHobbies() {
      return selectedHobbies;
    }
  }

  public static class BabyHolder extends BaseViewHolder {
    @BindView(R.id.hobby_item)
    TextView mHobbyTv;

    public BabyHolder(View itemView) {
      super(itemView);
    }

  }
}
