/*
 * Shows one question-and-answer entry as a two-group list that stays expanded, with like and
 * collect toggles and, for the entry's owner, an edit button. Its state starts from the launching
 * Intent's extras. That same Intent object is handed back through setResult after every change, so
 * the caller gets the original extras plus any updated like, collect or edited-entry values.
 * Editing goes out to TeachActivity under request code 102, and its result comes back through
 * onActivityResult, which swaps the edited lists into the groups.
 */
package com.torsazo.assistant.ui.training.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.proto.TrainingProto;
import com.torsazo.assistant.ui.training.teach.TeachActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.ApiClient;
import mms.ApiSubscriber;
import mms.BaseTrainingActivity;
import mms.TeachGroup;
import mms.Logger;
import mms.SessionInfo;
import mms.TrainingService;

import rx.Observable;

public class FaqDescActivity extends BaseTrainingActivity {
    private FaqDescAdapter adapter;
    @BindView(R.id.listview_desc)
    ExpandableListView mExpandableListView;
    @BindView(R.id.tv_like_desc)
    TextView mTextViewLike;
    @BindView(R.id.tv_collect_desc)
    TextView mTextViewCollect;
    @BindView(R.id.title_tv_finish)
    TextView mTextViewFinish;
    @Nullable
    @BindView(R.id.title_tv)
    TextView mTextViewTitle;
    /**
     * Entry id read from the "faq_id" extra. It is 0 when the extra is absent, and it is sent as a
     * string to the like and collect calls.
     */
    private int faqId;
    private List<TeachGroup> groups;
    private boolean liked;
    private boolean collected;
    /**
     * True only when a user is signed in and their id equals the "user_id" extra. An empty
     * signed-in id never counts as a match.
     */
    private boolean isMine;
    private Intent intent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        intent = getIntent();
        faqId = intent.getIntExtra("faq_id", 0);
        liked = intent.getBooleanExtra("likedByMe", false);
        collected = intent.getBooleanExtra("collectedByMe", false);
        final String userId = intent.getStringExtra("user_id");
        final String myUserId = AccountSession.getUserId();
        isMine =
                !TextUtils.isEmpty(myUserId) && TextUtils.equals(myUserId, userId);

        // Setting the result up front means that leaving this screen without any change still
        // reports RESULT_OK with the unchanged extras.
        setResult(Activity.RESULT_OK, intent);

        groups = new ArrayList<>();

        // Group order matters: index 0 holds the questions and index 1 the answers. updateFaqBean,
        // openTeachPage and the adapter's extra spacing for group 1 all rely on this order.
        TeachGroup header = new TeachGroup();
        header.title = getString(R.string.ai_training_question_title);
        header.items = intent.getStringArrayListExtra("questions");
        groups.add(header);

        header = new TeachGroup();
        header.title = getString(R.string.ai_training_answer_title);
        header.items = intent.getStringArrayListExtra("answers");
        groups.add(header);
    }

    /**
     * Takes the entry returned by the edit screen and points both groups at its lists, then
     * redraws the list. It also stores the entry under "update_faqbean" in the result Intent.
     */
    private void updateFaqBean(final FaqBean faqBean) {
        groups.get(0).items = faqBean.questions;
        groups.get(1).items = faqBean.answers;
        adapter.notifyDataSetChanged();
        //把更新的数据带回上级页面
        this.intent.putExtra("update_faqbean", faqBean);
        setResult(Activity.RESULT_OK, this.intent);
    }

    private void initView() {
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(R.string.ai_training_titlebar_learning);
        }
        if (isMine) {
            mTextViewFinish.setVisibility(View.VISIBLE);
            mTextViewFinish.setText(R.string.ai_training_edit);
            // The edit button is shown and wired only for the owner. For anyone else it stays
            // hidden, so onFinishClick is not reached.
            mTextViewFinish.setOnClickListener(this::onFinishClick);
        } else {
            mTextViewFinish.setVisibility(View.GONE);
        }

        mExpandableListView.setOnGroupClickListener(FaqDescActivity::onGroupClick);

        adapter = new FaqDescAdapter(groups, this);
        mExpandableListView.setAdapter(adapter);
        // Every group is expanded once at start. Together with onGroupClick, this keeps both
        // groups open for the life of the screen.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }

        mTextViewLike.setSelected(liked);
        mTextViewCollect.setSelected(collected);
    }

    /**
     * Returning true marks each group click as handled, so ExpandableListView never collapses or
     * expands the group.
     */
    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long
            id) {
        return true;
    }

    private void onFinishClick(View view) {
        openTeachPage();
    }

    /**
     * Packs the current id and both lists into a FaqBean for TeachActivity. Request code 102 is
     * the one onActivityResult checks for.
     */
    private void openTeachPage() {
        Intent intent = new Intent(this, TeachActivity.class);
        FaqBean faqBean = new FaqBean();
        faqBean.faqId = faqId;
        faqBean.questions = groups.get(0).items;
        faqBean.answers = groups.get(1).items;
        intent.putExtra("update_faqbean", faqBean);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.dialog_slide_up, R.anim.dialog_slide_none);
    }

    /**
     * Handles taps on both the like and the collect text. Without a session token it calls
     * requireLogin and sends nothing. Owners only get a toast, because they cannot like or collect
     * their own entry.
     */
    @OnClick
    void onBottomTextClick(View view) {
        String deviceSessionToken = SessionInfo.getSessionToken();
        if (TextUtils.isEmpty(deviceSessionToken)) {
            requireLogin();
        } else {
            final int viewId = view.getId();
            if (isMine) {
                if (viewId == R.id.tv_like_desc) {
                    Toast.makeText(this, getString(R.string.ai_training_no_like_mine), Toast
                            .LENGTH_SHORT).show();
                } else if (viewId == R.id.tv_collect_desc) {
                    Toast.makeText(this, getString(R.string.ai_training_no_collect_mine), Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                TrainingService service = TrainingService.getInstance();
                Observable<TrainingProto.Response> observable;
                // Any view other than the like text is treated as the collect text. The current
                // flag picks the request: when liked is true the call is unlike, otherwise like,
                // and collect works the same way.
                if (viewId == R.id.tv_like_desc) {
                    if (liked) {
                        observable = service.unlike(String.valueOf(faqId));
                    } else {
                        observable = service.like(String.valueOf(faqId));
                    }
                } else {
                    if (collected) {
                        observable = service.uncollect(String.valueOf(faqId));
                    } else {
                        observable = service.collect(String.valueOf(faqId));
                    }
                }
                observable.subscribeOn(ApiClient.getInstance().getSubscribeScheduler())
                        .observeOn(ApiClient.getInstance().getObserveScheduler())
                        .subscribe(new ApiSubscriber<TrainingProto.Response>(this) {
                            @Override
                            public void onNext(TrainingProto.Response response) {
                                handleResponse(response);
                            }

                            public void handleResponse(TrainingProto.Response response) {
                                // State flips only on a successful response, so a failed request
                                // leaves the flag, the selected look and the result extras
                                // unchanged. Here intent is the activity's field, not the local
                                // variable in openTeachPage.
                                if (response.getOk()) {
                                    if (viewId == R.id.tv_like_desc) {
                                        liked = !liked;
                                        view.setSelected(liked);
                                        intent.putExtra("likedByMe", liked);
                                        setResult(Activity.RESULT_OK, intent);
                                    } else {
                                        collected = !collected;
                                        view.setSelected(collected);
                                        intent.putExtra("collectedByMe", collected);
                                        setResult(Activity.RESULT_OK, intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("FaqDescActivity", "Error do like or collect operation" +
                                        ".", e);
                            }
                        });
            }
        }
    }

    /**
     * Recomputes ownership when the signed-in user changes, using the same rule as initData.
     */
    @Override
    public void onUserChanged() {
        super.onUserChanged();
        final String userId = intent.getStringExtra("user_id");
        final String myUserId = AccountSession.getUserId();
        isMine =
                !TextUtils.isEmpty(myUserId) && TextUtils.equals(myUserId, userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen opened by openTeachPage are applied. Other request
        // codes and cancelled results are ignored.
        if (requestCode == 102 && resultCode == Activity
                .RESULT_OK) {
            updateFaqBean((FaqBean) data.getParcelableExtra("update_faqbean"));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_faq_desc;
    }

    @Override
    public String getPageName() {
        return "ai_training_faq_desc";
    }

    @Override
    public String getModuleName() {
        return "aitrainplan";
    }

    @Override
    public void onFirstLoad() {

    }
}
