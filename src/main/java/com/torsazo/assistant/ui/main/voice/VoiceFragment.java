/*
 * Shows the assistant's chat history in a RecyclerView and runs voice and text queries through a
 * VoicePresenter, relaying speech, TTS and music events to an optional VoiceListener. onCreate
 * builds and starts the presenter. onViewCreated wires the list and calls showLoading, which asks
 * the presenter for history; onHistoryLoaded then reveals the list and reports ready. Every query
 * passes through startQuery: required permissions (request code 1), then optional ones (code 2),
 * then a GPS check in proceedAfterPermissions, and finally either presenter.query or
 * scrollToRecent, which starts recognition. permissionPending blocks new queries while a request
 * is open. A pull-up drag on the list flips the ViewAnimator to the hot-query page, and the
 * musicPlaying/musicResumePending flags pause music for speech and resume it afterwards.
 */
package com.torsazo.assistant.ui.main.voice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.help.HotQueryView;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;
import com.torsazo.log.page.PageTracker;

import java.util.Arrays;

import mms.AccountSession;
import mms.AlertDialogBuilder;
import mms.ApiClient;
import mms.AppContextProvider;
import mms.AppPrefs;
import mms.AppStateUtils;
import mms.BaseFragment;
import mms.ChatAdapter;
import mms.ChatItem;
import mms.ChatLayoutManager;
import mms.DividerItemDecoration2;
import mms.GpsUtils;
import mms.LoadingItem;
import mms.LocationClient;
import mms.LocationManager;
import mms.LogBuilder;
import mms.PermissionCallbacks;
import mms.PermissionRequest;
import mms.PermissionUtils;
import mms.PlaybackManager;
import mms.ScreenshotUtils;
import mms.SessionInfo;
import mms.StringUtils;
import mms.TipDialog;
import mms.TtsManager;
import mms.TtsSettings;
import mms.VoiceContract;
import mms.VoicePresenter;

public class VoiceFragment extends BaseFragment
        implements FragmentCompat.OnRequestPermissionsResultCallback, RecyclerView.OnItemTouchListener,
        PermissionCallbacks, VoiceContract.VoiceView {
    /**
     * Needed before any query runs. Any denied entry is requested with code 1, and a refusal ends
     * in the settings dialog instead of the query.
     */
    private static final String[] voicePermissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS
    };

    /**
     * Requested with code 2 only after every voicePermissions entry is granted. Whether these are
     * granted or refused, the flow still reaches proceedAfterPermissions.
     */
    private static final String[] optionalPermissions = {Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE};

    /**
     * onStart uses this to decide whether it may broadcast a location start.
     * showPermissionRationale indexes its two entries directly to spot a denied location
     * permission.
     */
    private static final String[] locationPermissions =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @BindView(R.id.chat_rv)
    RecyclerView mChatRv;

    @BindView(R.id.music_title)
    TextView mMusicTitle;

    @BindView(R.id.music_play_layout)
    View mMusicPlayView;

    @BindView(R.id.music_pause)
    ImageButton mPauseMusic;

    @BindView(R.id.music_play)
    ImageButton mPlayMusic;

    @BindView(R.id.music_close)
    ImageButton mCloseMusic;

    @BindView(R.id.loading)
    View mLoadingLayout;

    @BindView(R.id.viewAnimator)
    ViewAnimator mViewAnimator;

    @BindView(R.id.hotquery)
    HotQueryView mHotQueryView;

    /**
     * Built in onCreateOptionsMenu rather than bound, so it is null until the menu exists; every
     * use here checks for null first.
     */
    ImageView ttsButton;

    private ChatAdapter adapter;

    /**
     * Created in onCreate. onViewCreated and showLoading use it without a null check, so onCreate
     * must run before the view is set up.
     */
    private VoiceContract.Presenter presenter;

    private PageTracker lifecycleHelper;

    private VoiceListener listener;

    /**
     * Set while a permission request started by startQuery or requestOptionalPermissions is open;
     * onTextQuery and onTriggerSpeechRecognize drop new work while it is true. It is cleared by
     * the code-2 result, by onRationaleDenied, or when no optional permission is denied.
     */
    private boolean permissionPending;
    /**
     * Lets only one history page load at a time. The scroll listener sets it when the top is
     * reached, and onLoadMoreFinished clears it after removing the placeholder row at index 0.
     */
    private boolean loadingMore;

    /**
     * Holds the delayed screenshot tasks; onDestroyView clears it so none run after the view is
     * gone.
     */
    private Handler handler = new Handler();

    /**
     * Raw Y recorded at ACTION_DOWN and reset to 0 at ACTION_UP. The drag length is the current
     * raw Y minus this value, so a negative length means an upward pull.
     */
    private float dragStartY;
    /**
     * Set once the hot-query page has been shown during a drag, so the same gesture cannot trigger
     * it again; cleared on ACTION_UP.
     */
    private boolean panelExpanded;
    /**
     * The chat list gets this bottom padding back when the finger lifts; a pull-up adds the drag
     * distance on top of it.
     */
    private int panelHeight;

    /**
     * Set when the rationale dialog lists a denied location permission and cleared if that dialog
     * is cancelled. onStart broadcasts a location start only while it is true.
     */
    private boolean needsLocation;
    /**
     * Set true by onListeningStarted and false by onListeningStopped and onSpeechRecognized.
     * onResume resumes the presenter only while it is false.
     */
    private boolean ttsActive;
    /**
     * Only stored and returned through the VoiceView accessors; nothing else in this class reads
     * it.
     */
    private boolean speechEnabled = false;

    /**
     * whether music player is playing music
     */
    private boolean musicPlaying;

    /**
     * whether music player should continue to play when speech is finished
     */
    private boolean musicResumePending;
    /**
     * startQuery stores these four fields before checking permissions, so proceedAfterPermissions
     * can still run the pending request after asynchronous permission and GPS steps. hasQuery
     * false means nothing runs after the checks; scrollOnly picks recognition through
     * scrollToRecent over a text query.
     */
    private boolean hasQuery;
    private boolean scrollOnly;
    /**
     * Set by the GPS dialog's left button and never cleared, so the GPS check is skipped for the
     * rest of this fragment's life.
     */
    private boolean gpsPromptDismissed;

    private String queryText;
    private String queryExtra;
    // Set when the fragment is launched from PermissionActivity
    private boolean openedFromPermission;

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }

    /**
     * May be null. Every callback that forwards to the listener checks for null first, so events
     * are simply dropped when none is set.
     */
    public void setListener(@Nullable VoiceListener listener) {
        this.listener = listener;
    }

    private void dismissHotQuery() {
        showVoice();
    }

    /**
     * Needs the bound mHotQueryView, so it is called from onViewCreated and not earlier.
     */
    private void bindHotQueryClose() {
        mHotQueryView.setOnCloseClickedListener(this::dismissHotQuery);
    }

    @Override
    public void showHotQuery() {
        LogBuilder.tag("VoiceFragment").d("showHotQuery");
        mViewAnimator.setInAnimation(getActivity(), R.anim.dialog_slide_up);
        mViewAnimator.setOutAnimation(getActivity(), R.anim.view_slide_out);
        // Advances one child without checking which page is shown. Repeat calls within one drag
        // are blocked by panelExpanded in the touch handler.
        mViewAnimator.showNext();
    }

    /**
     * 返回语音界面
     */
    @Override
    public void showVoice() {
        // showVoice is also reached from onTextQuery and reset, which can arrive after the
        // activity has finished or the view has been destroyed; touching the animator then would
        // use stale views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getView() == null) {  // onDestroyView called
            return;
        }
        // Steps back only when the hot-query page is on screen, so calling this from the voice
        // page does nothing instead of cycling the animator.
        if (mViewAnimator.getCurrentView() != null && mViewAnimator.getCurrentView().getId() == R.id.hotquery) {
            LogBuilder.tag("VoiceFragment").d("showVoice");
            mViewAnimator.setInAnimation(getActivity(), R.anim.view_slide_in);
            mViewAnimator.setOutAnimation(getActivity(), R.anim.dialog_slide_down);
            mViewAnimator.showPrevious();
        }
    }

    /**
     * Brings the voice page back before a new query or recognition.
     */
    public void reset() {
        showVoice();
    }

    @Override
    public void onSpeechError() {
        if (listener != null) {
            listener.onSpeechError();
        }
    }

    @Override
    public void onSpeechStart() {
        if (listener != null) {
            listener.onSpeechStart();
        }
    }

    @Override
    public void onSpeechEnd() {
        if (listener != null) {
            listener.onSpeechEnd();
        }
    }

    @Override
    public void onSpeechCancel() {
        if (listener != null) {
            listener.onSpeechCancel();
        }
    }

    @Override
    public void playMusic(String musicTitle, String musicUrl) {
        musicPlaying = true;
        mMusicPlayView.setVisibility(View.VISIBLE);
        mPlayMusic.setVisibility(View.GONE);
        mPauseMusic.setVisibility(View.VISIBLE);
        // The title changes only when a URL is given. The play button passes null for both
        // arguments, which keeps the old title on screen.
        if (!TextUtils.isEmpty(musicUrl)) {
            mMusicTitle.setText(getString(R.string.music_playing, musicTitle));
        }
        if (listener != null) {
            // An empty title means the current track is resumed, as on the play-button path;
            // otherwise a new track is announced by title.
            if (TextUtils.isEmpty(musicTitle)) {
                listener.onMusicResume();
            } else {
                listener.onMusicPlay(musicTitle);
            }
        }
    }

    @Override
    public void pauseMusic() {
        musicPlaying = false;
        // An explicit pause also clears the pending resume, so a later resumeMusicDelayed will not
        // restart music the user paused.
        musicResumePending = false;
        mPlayMusic.setVisibility(View.VISIBLE);
        mPauseMusic.setVisibility(View.GONE);
        if (listener != null) {
            listener.onMusicPause();
        }
    }

    @Override
    public void closeMusic() {
        musicPlaying = false;
        mMusicPlayView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onMusicClose();
        }
    }

    @Override
    public void scrollChatBy(int dy) {
        // The argument is negated, so a positive dy scrolls the list to show content above.
        mChatRv.scrollBy(0, -dy);
    }

    /**
     * 设置RecyclerView的cache view
     */
    @Override
    public void setViewCacheDisabled(int viewType, boolean cacheDisabled) {
        // Disabling sets the attached-view cache to 0 and the pool for this view type to 0, so
        // those views are rebuilt every time. Enabling restores 2 cached and 5 pooled.
        // setItemViewCacheSize applies to every view type, not only viewType.
        if (cacheDisabled) {
            mChatRv.setItemViewCacheSize(0);
            mChatRv.getRecycledViewPool().setMaxRecycledViews(viewType, 0);
        } else {
            mChatRv.setItemViewCacheSize(2);
            mChatRv.getRecycledViewPool().setMaxRecycledViews(viewType, 5);
        }
    }

    @Override
    public boolean isSpeechEnabled() {
        return speechEnabled;
    }

    @Override
    public void setSpeechEnabled(boolean enabled) {
        this.speechEnabled = enabled;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        LogBuilder.tag("VoiceFragment").d("onCreate");
        // The presenter must exist before the view: onViewCreated reads its items and showLoading
        // calls loadHistory.
        presenter =
                new VoicePresenter(getActivity(), ApiClient.getApi(), this, ApiClient.getScheduler());
        presenter.start();
        lifecycleHelper = new PageTracker();
        checkLaunchSource();
        setHasOptionsMenu(true);
    }

    /**
     * 检测VoiceFragment启动入口
     */
    private void checkLaunchSource() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        // Only the exact extra value "PermissionActivity" sets the flag, which onResume consumes
        // once.
        if (intent != null && intent.hasExtra("from")) {
            String from = intent.getStringExtra("from");
            if ("PermissionActivity".equals(from)) {
                openedFromPermission = true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        final ChatLayoutManager layoutManager = new ChatLayoutManager(view.getContext());
        // Stacking from the end keeps the newest item at the bottom, while older history and the
        // load-more placeholder go in at index 0.
        layoutManager.setStackFromEnd(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mChatRv.setLayoutManager(layoutManager);
        final int px = view.getContext().getResources().getDimensionPixelSize(R.dimen.voice_item_margin);
        final int color = ContextCompat.getColor(view.getContext(), android.R.color.transparent);
        mChatRv.addItemDecoration(new DividerItemDecoration2(0, color, px, 0));
        adapter = new ChatAdapter();
        // The adapter receives the presenter's items. Later changes reach the list through the
        // VoiceView callbacks onItemInserted, onItemChanged, onItemRangeInserted and
        // onDataChanged.
        adapter.setItems(presenter.getItems());
        mChatRv.setAdapter(adapter);
        mChatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loadingMore) {
                    return;
                }
                final int childCount = recyclerView.getChildCount();
                final int itemCount = layoutManager.getItemCount();
                final int pos = layoutManager.findFirstVisibleItemPosition();
                // More history loads only when position 0 is visible and the list holds more items
                // than attached children. For example, 30 items with 8 on screen and the top item
                // visible triggers a load, while 5 items that all fit on screen never do.
                if (itemCount > childCount && pos == 0) {
                    LogBuilder.tag("VoiceFragment").d("on load more");
                    loadingMore = true;
                    loadMoreHistory();
                }
            }
        });
        // The base bottom padding restored by the touch handler on every finger lift.
        panelHeight = getResources().getDimensionPixelSize(R.dimen.asr_panel_height);
        mChatRv.addOnItemTouchListener(this);
        bindHotQueryClose();
        // Hides the list until history arrives; onHistoryLoaded reverses the visibility.
        showLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location is started here only when none has been obtained yet, both location permissions
        // are granted, and the rationale dialog has set needsLocation.
        if (LocationManager.getInstance().getLastLocation() == null) {
            if (PermissionUtils.hasPermissions(getActivity(), locationPermissions)) {
                if (needsLocation) {
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("com.torsazo.baiding.action.START_LOCATION"));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogBuilder.tag("VoiceFragment").d("onResume: %s", ttsActive);
        // Rebuilds the options menu so the TTS icon matches the current setting.
        ActivityCompat.invalidateOptionsMenu(getActivity());
        if (openedFromPermission) {
            openedFromPermission = false;
            // Passing false stores hasQuery false, so after the permission and GPS checks nothing
            // is queried or recognized; this call only re-runs those checks.
            startVoiceRecognition(false);
        }
        // While listening is active the presenter is left paused.
        if (!ttsActive) {
            presenter.resume();
        }
        if (mHotQueryView != null) {
            mHotQueryView.refresh();
        }
        lifecycleHelper.onResume(getActivity());
    }

    /**
     * 构建菜单, 包含日程、提醒列表以及控制TTS播放的按钮
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_tts);
        final int pad = getResources().getDimensionPixelSize(R.dimen.tts_action_menu_padding);
        // The TTS item gets a custom ImageView as its action view, so onTtsStarted can play an
        // animation drawable in the toolbar.
        ttsButton = new ImageView(getActivity());
        ttsButton.setPadding(pad, pad, pad, pad);
        ttsButton.setImageResource(TtsSettings.isEnabled() ? R.drawable.ic_tts_on : R.drawable.ic_tts_off);
        item.setActionView(ttsButton);
        ttsButton.setOnClickListener(ttsClickListener);
    }

    private View.OnClickListener ttsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The setting is toggled first and then read back, so the icon, TtsManager and the
            // toast all follow the new value.
            TtsSettings.toggle();
            ttsButton.setImageResource(TtsSettings.isEnabled() ? R.drawable.ic_tts_on : R.drawable.ic_tts_off);
            boolean on = TtsSettings.isEnabled();
            TtsManager.getInstance().setEnabled(on);
            Toast.makeText(v.getContext(), on ? R.string.tips_tts_enabled : R.string.tips_tts_disabled, Toast.LENGTH_SHORT)
                    .show();
            // The event value is "1" when TTS is now on and "0" when it is off.
            trackEvent("tts_menu", "" + (on ? 1 : 0), null);
        }
    };

    /**
     * 菜单选中事件分发处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.agenda_list:
                // Without a user id, the login screen opens with the agenda Intent passed as its
                // follow_intent extra; with one, the agenda opens directly. Both routes carry the
                // presenter's params.
                if (TextUtils.isEmpty(AccountSession.getUserId())) {
                    Intent home = new Intent(getActivity(), AccountHomeActivity.class);
                    home.putExtra("key_type", "key_login");
                    home.putExtra("follow_intent",
                            new Intent(getActivity(), AgendaListActivity.class).putExtra("params", presenter.getParams()));
                    startActivity(home);
                } else {
                    startActivity(new Intent(getActivity(), AgendaListActivity.class).putExtra("params",
                            presenter.getParams()));
                }
                return true;
            case R.id.alarm_list:
                // Same login gate as the agenda case, for the alarm list.
                if (TextUtils.isEmpty(AccountSession.getUserId())) {
                    Intent home = new Intent(getActivity(), AccountHomeActivity.class);
                    home.putExtra("key_type", "key_login");
                    home.putExtra("follow_intent",
                            new Intent(getActivity(), AlarmListActivity.class).putExtra("params", presenter.getParams()));
                    startActivity(home);
                } else {
                    startActivity(new Intent(getActivity(), AlarmListActivity.class).putExtra("params",
                            presenter.getParams()));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogBuilder.tag("VoiceFragment").d("onPause");
        presenter.pause();
        AppPrefs.flush();
        // Playback stops only when AppStateUtils reports that the app is not in the foreground.
        if (!AppStateUtils.isForeground(getActivity())) {
            PlaybackManager.getInstance().stop();
        }
        if (mHotQueryView != null) {
            mHotQueryView.unsubscribe();
        }
        lifecycleHelper.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        LogBuilder.tag("VoiceFragment").d("onDestroyView");
        // Drops pending screenshot tasks and list posts (scrolls, load-more) so none run against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        // getHandler is null once the view has been detached, hence the check.
        if (mChatRv.getHandler() != null) {
            mChatRv.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogBuilder.tag("VoiceFragment").d("onDestroy");
        presenter.destroy();
        // ttsButton belongs to the menu, not the fragment view, so its animation is stopped here
        // rather than in onDestroyView.
        stopTtsAnimation();
        super.onDestroy();
    }

    @Override
    public void onListeningStopped() {
        ttsActive = false;
        if (listener != null) {
            listener.onListeningStopped();
        }
    }

    @Override
    public void onTtsStarted() {
        if (ttsButton != null) {
            // The tts_play_animation resource is cast to AnimationDrawable, so it must be an
            // animation list.
            ttsButton.setImageResource(R.drawable.tts_play_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) ttsButton.getDrawable();
            animationDrawable.start();
        }
        // Marks a resume as pending only if music was playing.
        pauseMusicForSpeech();
    }

    @Override
    public void onTtsStopped() {
        stopTtsAnimation();
        if (ttsButton != null) {
            ttsButton.setImageResource(TtsSettings.isEnabled() ? R.drawable.ic_tts_on : R.drawable.ic_tts_off);
        }
    }

    @Override
    public void onListeningStarted() {
        // The TTS icon reset and the music pause below run only when a listener is set.
        ttsActive = true;
        if (listener != null) {
            onTtsStopped();
            listener.onListeningStarted();
            pauseMusicForSpeech();
        }
    }

    @Override
    public void onItemInserted(int position, boolean scroll) {
        adapter.notifyItemInserted(position);
        // Only an insert at the end invalidates item decorations. With 5 items after the insert,
        // position 4 qualifies and position 2 does not.
        if (position == adapter.getItemCount() - 1) {
            mChatRv.invalidateItemDecorations();
        }
        if (scroll) {
            // Posted so the scroll runs after the list has laid out the new item.
            mChatRv.post(() -> scrollToPositionSmooth(position));
        }
    }

    private void scrollToPositionSmooth(int position) {
        mChatRv.smoothScrollToPosition(position);
    }

    @Override
    public void onItemRangeInserted(int startPos, int itemCount) {
        adapter.notifyItemRangeInserted(startPos, itemCount);
    }

    @Override
    public void onItemChanged(int position, boolean scroll) {
        adapter.notifyItemChanged(position);
        if (scroll) {
            mChatRv.post(() -> scrollAndCapture(position));
        }
    }

    private void scrollAndCapture(int position) {
        mChatRv.smoothScrollToPosition(position);
        // Screenshots are taken only when the presenter's static screenshotEnabled flag is on.
        if (VoicePresenter.screenshotEnabled) {
            captureTemplate(position);
        }
    }

    /**
     * Screenshot a template.
     */
    private void captureTemplate(final int position) {
        ChatItem type = (ChatItem) adapter.getItems().get(position);
        // Only OnlineBaseTemplate items are captured; the cast in saveTemplateScreenshot relies on
        // this check.
        if (type instanceof OnlineBaseTemplate) {
            final View v = mChatRv.getLayoutManager().findViewByPosition(position);
            // A null view means the item is not laid out, for example when it is off screen, so no
            // capture is made.
            if (v == null) {
                return;
            }
            // Captured 2000 ms later through the field handler, which onDestroyView clears.
            handler.postDelayed(() -> saveTemplateScreenshot(v, type), 2000);
        }
    }

    private void saveTemplateScreenshot(View view, ChatItem type) {
        Bitmap bitmap = ScreenshotUtils.capture(view, 0);
        String cardType = ((OnlineBaseTemplate) type).cardType;
        // The bitmap is saved under the card type, then uploaded with that type and the current
        // session id.
        String path = ScreenshotUtils.save(bitmap, cardType);
        presenter.uploadScreenshot(cardType, SessionInfo.getSessionId(), path);
    }

    @Override
    public void onDataChanged(boolean scroll) {
        adapter.notifyDataSetChanged();
        // The null check covers calls that arrive before views are bound.
        if (scroll && mChatRv != null) {
            mChatRv.post(this::scrollToLast);
        }
    }

    private void scrollToLast() {
        mChatRv.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void resumeMusicDelayed() {
        // Posted 300 ms later to the shared main handler, not the field handler, so onDestroyView
        // does not cancel it. It resumes only if pauseMusicForSpeech set the flag and no explicit
        // pause cleared it in the meantime.
        AppContextProvider.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (musicResumePending && listener != null) {
                    musicResumePending = false;
                    listener.onMusicResume();
                }
            }
        }, 300L);
    }

    @Override
    public void onResult(String url, boolean finished) {
        if (listener != null) {
            listener.onResult(url, finished);
        }
        // An unfinished result also ends listening, so ttsActive drops and the listener hears
        // onListeningStopped.
        if (!finished) {
            onListeningStopped();
        }
    }

    private void stopTtsAnimation() {
        // The button shows a static icon unless speech is playing, hence the type check before
        // stopping.
        if (ttsButton != null && ttsButton.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) ttsButton.getDrawable();
            ad.stop();
        }
    }

    private void pauseMusicForSpeech() {
        // musicPlaying stays true; the pending flag is later used by resumeMusicDelayed or cleared
        // by pauseMusic.
        if (musicPlaying && listener != null) {
            musicResumePending = true;
            listener.onMusicPause();
        }
    }

    private void addGreeting() {
        // Placeholder row at index 0 while older history loads; onLoadMoreFinished removes index 0
        // expecting it still to be this row.
        adapter.addItem(0, new LoadingItem(getActivity(), null));
        adapter.notifyItemInserted(0);
    }

    @Override
    public void onLoadMoreFinished() {
        // Removes the row only when this fragment started a load, so a stray call leaves the list
        // alone.
        if (loadingMore) {
            adapter.removeItem(0);
            adapter.notifyItemRemoved(0);
            loadingMore = false;
        }
    }

    @Override
    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mChatRv.setVisibility(View.GONE);
        presenter.loadHistory();
    }

    @Override
    public void onHistoryLoaded() {
        mLoadingLayout.setVisibility(View.GONE);
        mChatRv.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        mChatRv.scrollToPosition(adapter.getItemCount() - 1);
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onTextQuery(String query, String skill) {
        LogBuilder.tag("VoiceFragment").d("onTextQuery: %s", permissionPending);
        showVoice();
        // A query that arrives while permissions are pending is dropped, not queued, but the voice
        // page is still restored first.
        if (!permissionPending) {
            startQuery(true, false, query, skill);
        }
    }

    @Override
    public void setPresenter(VoiceContract.Presenter presenter) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    @OnClick
    void showMusicPlayingView(View view) {
        // A tap on the play bar asks the listener to play with a null title; the play button
        // resumes through playMusic(null, null).
        final int id = view.getId();
        if (id == R.id.music_play_layout) {
            if (listener != null) {
                listener.onMusicPlay(null);
            }
        } else if (id == R.id.music_close) {
            closeMusic();
        } else if (id == R.id.music_play) {
            playMusic(null, null);
        } else if (id == R.id.music_pause) {
            pauseMusic();
        }
    }

    @Override
    public void onTriggerSpeechRecognize() {
        LogBuilder.tag("VoiceFragment").d("onTriggerSpeechRecognize: %s", permissionPending);
        if (!permissionPending) {
            startVoiceRecognition(true);
        }
    }

    @Override
    public void onVolumeChanged(double volume) {
        if (listener != null) {
            // The volume is narrowed from double to float for the listener.
            listener.onVolumeChanged((float) volume);
        }
    }

    @Override
    public void onSpeechRecognized(String result) {
        // Listening is over, so the music paused for speech is scheduled to resume 300 ms later.
        ttsActive = false;
        resumeMusicDelayed();
        if (listener != null) {
            listener.onRecognitionDone();
        }
    }

    private void startQuery(boolean hasQuery, boolean scrollOnly, String query, String skill) {
        // The fields are stored before the activity null check, so even a dropped call replaces
        // the pending query.
        this.hasQuery = hasQuery;
        this.scrollOnly = scrollOnly;
        queryText = query;
        queryExtra = skill;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only the required set is checked here; optional permissions are asked for once these are
        // all granted.
        String[] denied = PermissionUtils.getDeniedPermissions(activity, voicePermissions);
        if (denied.length > 0) {
            LogBuilder.tag("VoiceFragment").d("need to request must permissions: %s", Arrays.toString(denied));
            PermissionUtils.request(this, buildPermissionRequest(denied, 1));
            permissionPending = true;
        } else {
            proceedAfterPermissions();
        }
    }

    private void startVoiceRecognition(boolean needAudioRecord) {
        // scrollOnly true makes proceedAfterPermissions call scrollToRecent, but only when
        // needAudioRecord is true, since that value becomes hasQuery.
        startQuery(needAudioRecord, true, null, null);
    }

    private void requestOptionalPermissions() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final String[] denied = PermissionUtils.getDeniedPermissions(activity, optionalPermissions);
        // When nothing optional is denied, the pending flag is cleared and the flow continues at
        // once.
        if (denied.length > 0) {
            LogBuilder.tag("VoiceFragment").d("request optional permissions: %s", Arrays.toString(denied));
            PermissionUtils.request(this, buildPermissionRequest(denied, 2));
            permissionPending = true;
        } else {
            permissionPending = false;
            proceedAfterPermissions();
        }
    }

    /**
     * The rationale argument becomes the request code: 1 for required permissions, 2 for optional
     * ones.
     */
    private PermissionRequest buildPermissionRequest(String[] permissions, int rationale) {
        PermissionRequest request = new PermissionRequest();
        request.requestCode = rationale;
        request.permissions = permissions;
        request.flags = 3;
        request.callbacks = this;
        return request;
    }

    /**
     * Code 1 shows the settings dialog and abandons the query; code 2 continues without the
     * optional permissions. Both cases clear permissionPending.
     */
    public void onRationaleDenied(int requestCode) {
        LogBuilder.tag("VoiceFragment").d("onRationaleDenied: %d", requestCode);
        permissionPending = false;
        if (requestCode == 1) {
            showPermissionRationale();
        } else if (requestCode == 2) {
            proceedAfterPermissions();
        }
    }

    private void proceedAfterPermissions() {
        if (getActivity() == null) {
            return;
        }
        // With GPS off and the prompt not yet dismissed, the dialog appears instead. Neither
        // dialog button re-runs the stored query, so the user has to trigger it again.
        if (GpsUtils.isGpsEnabled(getActivity()) || gpsPromptDismissed) {
            if (hasQuery) {
                if (scrollOnly) {
                    scrollToRecent();
                } else {
                    presenter.query(queryText, queryExtra);
                }
            }
        } else {
            showGpsDialog();
        }
    }

    private void showGpsDialog() {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.setContent(getString(R.string.tips_gps_not_open));
        dialog.setButtons(getString(R.string.open_later), getString(R.string.open_gps));
        dialog.setOnDialogClickListener(new GpsDialogClickListener(dialog));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogBuilder.tag("VoiceFragment").d("onRequestPermissionsResult, rc: %d" +
                ", perms: %s, results: %s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // Code 1 with every permission granted starts location and then asks for the optional set;
        // any refusal goes to onRationaleDenied. A code-2 result continues whatever was granted.
        if (requestCode == 1) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                // by default, start location
                LocationClient.get(getActivity()).start();
                LocationManager.getInstance().requestLocation();
                // after must permissions are granted, query optional permissions and proceed
                requestOptionalPermissions();
            } else {
                onRationaleDenied(requestCode);
            }
        } else if (requestCode == 2) {
            permissionPending = false;
            proceedAfterPermissions();
        }
    }

    private void showPermissionRationale() {
        String[] permissions = PermissionUtils.getDeniedPermissions(getActivity(), voicePermissions);
        for (int i = 0; i < permissions.length; i++) {
            // The location check must come before the entry is replaced by its label, since the
            // comparison needs the raw permission name.
            if (permissions[i].equals(locationPermissions[0]) || permissions[i].equals(locationPermissions[1])) {
                needsLocation = true;
            }
            permissions[i] = PermissionUtils.getPermissionLabel(permissions[i]);
        }
        // The labels are joined with the perm_connector string to build the dialog message.
        String content = StringUtils.join(permissions, getString(R.string.perm_connector), false);
        new AlertDialogBuilder.Builder(getActivity())
                .setTitle(R.string.perm_request_title)
                .setMessage(getString(R.string.perm_request_must_details, content))
                .setPositiveButton(R.string.perm_goto_setting, this::onGoToSettings)
                .setNegativeButton(android.R.string.cancel, this::onCancelPermission)
                .create()
                .show();
    }

    private void onGoToSettings(DialogInterface dialog, int i) {
        PermissionUtils.openAppSettings(getActivity());
        dialog.dismiss();
    }

    private void onCancelPermission(DialogInterface dialog, int i) {
        dialog.dismiss();
        // Cancelling clears needsLocation, so onStart will not broadcast a location start.
        needsLocation = false;
    }

    /**
     * 加载更多历史消息
     */
    private void loadMoreHistory() {
        // Posted so the placeholder insert happens outside the scroll callback, where RecyclerView
        // warns against adapter changes.
        mChatRv.post(new Runnable() {
            @Override
            public void run() {
                addGreeting();
                presenter.loadMore();
            }
        });
    }

    /**
     * 将RecyclerView滚动至最新的10轮消息处
     */
    private void scrollToRecent() {
        int firstVisiblePos = ((ChatLayoutManager) mChatRv.getLayoutManager()).findFirstVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        // With 25 items and the first visible position at 3, the list jumps to 15 and then
        // smooth-scrolls to 24. With 10 or fewer items there is no jump.
        if (itemCount > 10) {  // no need to scroll to top if item count <= 10
            int scrollTo = itemCount - 10;
            if (firstVisiblePos < scrollTo) {
                mChatRv.scrollToPosition(scrollTo);
            }
        }
        if (itemCount > 0) {
            ((ChatLayoutManager) mChatRv.getLayoutManager()).setAutoScroll(true);
            mChatRv.smoothScrollToPosition(itemCount - 1);
        }
        // Recognition starts even when the list is empty.
        presenter.startRecognition();
    }

    /**
     * 拦截Touch事件以便在上拉时弹出HotQuery View
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The method always returns false, so the list keeps handling the touches; it only watches
        // the gesture.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger restores the base padding and re-arms the hot-query trigger.
                dragStartY = 0;
                panelExpanded = false;
                mChatRv.setPadding(0, 0, 0, panelHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                ViewConfiguration config = ViewConfiguration.get(getActivity());
                float dragLength = e.getRawY() - dragStartY;
                // Downward drags are ignored entirely.
                if (dragLength > 0) {
                    return false;
                }
                // 只有已滑到底部(或已经上拉)时才处理
                if (mChatRv.getPaddingBottom() > panelHeight || !mChatRv.canScrollVertically(1)) {
                    // 滑动距离不足, 尚小于一次触摸滑动事件时的最小移动距离, 因此不用进行
                    if (Math.abs(dragLength) < config.getScaledTouchSlop()) {
                        return false;
                    }
                    // 避免在松开手之前多次触发
                    if (panelExpanded) {
                        return false;
                    }
                    // 根据上拉距离增加底部padding
                    if (dragLength < 0) {
                        // With panelHeight 200 and a drag of -150, the bottom padding becomes 350.
                        mChatRv.setPadding(0, 0, 0, (int) (panelHeight + Math.abs(dragLength)));
                        // 上移超过400px时显示HotQuery
                        if (Math.abs(dragLength) > 400) {
                            // The flag is set before the page switch, so later MOVE events in the
                            // same gesture return early.
                            panelExpanded = true;
                            showHotQuery();
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent never claims the gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * VoiceListener receives voice and music state callbacks from VoiceFragment
     */
    public interface VoiceListener {

        /**
         * Called from onHistoryLoaded once history is shown.
         */
        void onReady();

        void onVolumeChanged(float amplitude);

        /**
         * Gets a title when a new track starts, or null when the play bar is tapped.
         */
        default void onMusicPlay(String url) {}

        /**
         * When finished is false, the fragment calls onListeningStopped right after this.
         */
        void onResult(String url, boolean finished);

        default void onListeningStarted() {}

        default void onListeningStopped() {}

        /**
         * Follows a recognized result, after music resume has been scheduled.
         */
        void onRecognitionDone();

        default void onMusicResume() {}

        default void onMusicPause() {}

        default void onMusicClose() {}

        void onSpeechStart();

        void onSpeechEnd();

        default void onSpeechCancel() {}

        default void onSpeechError() {}

        void onQueryStart();

        void onQueryEnd();

        void onShowBrowser(String url);

        void onBrowserPause();

        void onBrowserResume();

        void onBrowserClose();

        void onShowHelp();

        void onHideHelp();
    }

    /**
     * The left button suppresses all later GPS prompts. The right button opens system settings
     * without setting that flag, so the prompt can appear again.
     */
    private class GpsDialogClickListener implements TipDialog.DialogClickListener {

        private TipDialog mDialog;

        GpsDialogClickListener(TipDialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void onLeftClick() {
            gpsPromptDismissed = true;
            mDialog.dismiss();
        }

        @Override
        public void onRightClick() {
            mDialog.dismiss();
            // Open system location settings
            GpsUtils.openGpsSettings(getActivity());
        }
    }

    /**
     * Refreshes suggestions at most once a day when the fragment becomes visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter can still be null here because the visibility hint may arrive before onCreate.
        if (isVisibleToUser && presenter != null) {
            long last = AppPrefs.getLastSuggestionRefreshTime();
            long now = System.currentTimeMillis();
            // At most one refresh per 24 hours. For example, a refresh 20 hours ago gives
            // 72,000,000 ms, which is under 86,400,000, so the method returns.
            if (now - last < 86400 * 1000L) {
                return;
            }
            refreshSuggestions();
        }
    }

    /**
     * Public and ungated, so callers can refresh outside the 24-hour window; it needs the
     * presenter from onCreate.
     */
    public void refreshSuggestions() {
        presenter.refreshSuggestions();
    }

    public VoiceContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_voice;
    }
}
