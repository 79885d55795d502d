/*
 * Shows the invitation screen for the current session. onCreate requests invitation info on an IO
 * thread and delivers it on the main thread, where it is cached in infoResponse; that cache gates
 * the share and enter-code buttons. Entering a code opens a dialog whose InputCodeView calls back
 * onComplete, which sends an InviteRequest. handleInviteResponse then either shows a success
 * dialog or writes an error into that dialog's tipsTv. Every network subscription goes into one
 * CompositeSubscription that is unsubscribed in onDestroy, so no callback runs after the activity
 * is destroyed.
 */
package com.torsazo.assistant.ui.setting.tcoin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.InvitationProto.InfoResponse;
import com.torsazo.assistant.proto.InvitationProto.InfoResult;
import com.torsazo.assistant.proto.InvitationProto.InviteRequest;
import com.torsazo.assistant.proto.InvitationProto.InviteResponse;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.ChangeTextSpaceView;
import com.torsazo.assistant.ui.widget.InputCodeView;
import com.torsazo.baiding.R;

import mms.AccountSession;
import mms.ApiClient2;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import mms.Logger;
import rx.schedulers.Schedulers;
import mms.ShareHelper;
import rx.Subscription;
import mms.Tracker;

/**
 * 邀请码
 */
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener,
        InputCodeView.OnCompleteListener {

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.person_tv)
    TextView mPersonTv;
    @BindView(R.id.take_coin)
    TextView mTakeCoinTv;
    @BindView(R.id.share_code)
    TextView mShareCodeTv;
    @BindView(R.id.invitation_tips)
    TextView mInvitationTips;

    /**
     * These three fields belong to the most recent enter-code dialog and are replaced each time
     * showInputCodeDialog runs; until it first runs they are null.
     */
    private InputCodeView inputCodeView;
    private AlertDialog inputDialog;
    private TextView tipsTv;
    private ApiClient2 invitationService;
    private CompositeSubscription subscriptions;
    /**
     * Set only by showInfo when the response carries a non-null result; while it is null, onClick
     * ignores both buttons and the tips dialog falls back to a string resource.
     */
    private InfoResponse infoResponse;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.invitation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is returned even when this item was handled here.
        if(item.getItemId()==R.id.action_tips){
            showTipsDialog();
            Tracker.getInstance().logEvent(getPageName(),"tb_help",getPageId(),null,null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public String getPageId() {
        return "my_tcode";
    }

    @Override
    public String getPageName() {
        return "tcoincode";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run first, because setClickListeners below dereferences the bound
        // views without null checks, so they have to be bound by then.
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        invitationService = new ApiClient2();
        subscriptions = new CompositeSubscription();
        if(mTitleTv!=null){
            mTitleTv.setTextColor(Color.BLACK);
        }
        setTitle(getString(R.string.my_invitation));
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light_green);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        setClickListeners();
        loadInvitationInfo();
    }

    private void setClickListeners() {
        mTakeCoinTv.setOnClickListener(this);
        mShareCodeTv.setOnClickListener(this);
    }

    private void loadInvitationInfo() {
        // The session id is passed as it is here, unlike onComplete, which substitutes an empty
        // string for null. On error handleLoadError runs and infoResponse stays null, so the
        // buttons stay inert.
        Subscription subscription = invitationService.getInvitationInfo(AccountSession.getSessionId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showInfo(response), throwable -> handleLoadError(throwable));

        subscriptions.add(subscription);
    }

    private void handleLoadError(Throwable throwable) {
        onInfoUnavailable();
    }

    private void showInfo(InfoResponse response) {
        if (response == null) {
            onInfoUnavailable();
            return;
        }
        // Any exception while reading the result or updating views is logged and swallowed.
        // infoResponse may already have been assigned at that point, so the buttons can become
        // active even if the tips text was never set.
        try {
            InfoResult result = response.getResult();
            if (result != null) {
                infoResponse = response;
                String rule = result.getInvitationRule();
                setInvitationTips(result.getRuleHighLight(), rule);
                mPersonTv.setText(String.valueOf(infoResponse.getResult().getInvitedMembers()));
            } else {
                onInfoUnavailable();
            }
        } catch (Exception e) {
            Logger.error("mycode", " parse data error msg=" + e.getMessage());
        }
    }

    private void setInvitationTips(String ruleStr, String rule) {
        // An empty rule leaves the tips view untouched, keeping whatever text the layout gave it.
        if (TextUtils.isEmpty(rule)) return;
        if (TextUtils.isEmpty(ruleStr)) {
            mInvitationTips.setText(rule);
        } else {
            SpannableString stringBuilder = new SpannableString(rule);
            // Only the first occurrence is coloured. For the rule "Invite friends, get 10 T coins"
            // and the highlight "10 T coins", index is 20 and the span covers 20 to 30. A
            // highlight that is absent from the rule gives -1, and the plain rule is shown.
            int index = rule.indexOf(ruleStr);
            if (index == -1) {
                mInvitationTips.setText(rule);
            } else {
                // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the span would
                // not take the colour.
                stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_yellow)), index, index + ruleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInvitationTips.setText(stringBuilder);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending info load or invite call so that its callback does not touch the views
        // of a destroyed activity.
        subscriptions.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        // Until info has loaded, both buttons do nothing; this guard is also why showShareDialog
        // can read infoResponse.getResult() without null checks.
        if (infoResponse == null || infoResponse.getResult() == null)
            return;
        switch (v.getId()) {
            case R.id.take_coin:
                showInputCodeDialog();
                Tracker.getInstance().logEvent(getPageName(),"input_tcode",getPageId(),null,null);
                break;
            case R.id.share_code:
                showShareDialog();
                Tracker.getInstance().logEvent(getPageName(),"share_tcode",getPageId(),null,null);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出T币说明
     */
    private void showTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The decor view only supplies layout parameters; with attachToRoot false, the inflated
        // view is not added to it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tcoin_tips,
                (ViewGroup) getWindow().getDecorView(), false);
        final AlertDialog dialog = builder.setView(view).show();
        TextView whatIsTb = (TextView) view.findViewById(R.id.what_is_tb);
        View action = view.findViewById(R.id.action);
        action.setOnClickListener(v -> dialog.dismiss());
        // The help menu can be opened before info arrives, so each level of the chain is checked,
        // with the t_coin_explain string as the fallback.
        String tbIntro = infoResponse == null || infoResponse.getResult() == null
                || infoResponse.getResult().getTbDescription() == null ? getString(R.string.t_coin_explain)
                : infoResponse.getResult().getTbDescription();
        whatIsTb.setText(tbIntro);

    }


    private void showInputCodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_code,
                (ViewGroup) getWindow().getDecorView(), false);
        inputDialog = builder.setView(view).create();
        // The soft input mode is set before show() so the keyboard opens together with the dialog,
        // ready for typing the code.
        if (inputDialog.getWindow() != null)
            inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
        inputCodeView = (InputCodeView) view.findViewById(R.id.code_input_view);
        tipsTv = (TextView) view.findViewById(R.id.tips_tv);
        view.findViewById(R.id.close).setOnClickListener(this::dismissInputDialog);
        // By the time onComplete can fire for this view, tipsTv has been assigned above, which
        // handleInviteResponse relies on when it writes errors without a null check.
        inputCodeView.setOnCompleteListener(this);
    }

    private void dismissInputDialog(View v) {
        if (inputDialog != null)
            inputDialog.dismiss();
    }

    @Override
    public void onComplete(String str) {
        // Hides any error left from a previous attempt before the new request is sent.
        if (tipsTv != null)
            tipsTv.setVisibility(View.GONE);
        showLoading();
        InviteRequest.Builder builder = InviteRequest.newBuilder();
        builder.setInvitationCode(str);
        builder.setSource("vpa_android");
        // A null session id is sent as an empty string, and the source tag is fixed for this
        // client.
        Subscription subscription = invitationService.invite(AccountSession.getSessionId() == null ? "" : AccountSession.getSessionId(), builder.build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleInviteResponse(response), throwable -> handleInviteError(throwable));
        subscriptions.add(subscription);
    }

    private void handleInviteResponse(InviteResponse response) {
        // A response that arrives while the activity is finishing is dropped entirely, including
        // dismissing the loading indicator.
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        Logger.debug("mycode", response + "");
        // errCode 0 is the only success value; the success dialog opens before the input dialog is
        // dismissed.
        if (response != null && response.getErrCode() == 0) {
            showSuccessDialog();
            if (inputDialog != null)
                inputDialog.dismiss();
            return;
        }
        // A null response gets the generic verify-code error, and focus moves to the last child of
        // the input view. A non-null failure shows the server's errMsg, or the generic text when
        // errMsg is empty.
        if (response == null) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(getString(R.string.error_verify_code));
            if (inputCodeView != null)
                inputCodeView.getChildAt(inputCodeView.getChildCount() - 1).requestFocus();
        } else {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(TextUtils.isEmpty(response.getErrMsg()) ? getString(R.string.error_verify_code) : response.getErrMsg());
        }
    }

    /**
     * A failed call closes the input dialog and the loading indicator without showing any message.
     */
    private void handleInviteError(Throwable throwable) {
        if (inputDialog != null)
            inputDialog.dismiss();
        dismissLoading();
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with no parent, so the root element's XML layout parameters are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_verfification_success, null, false);
        final AlertDialog dialog = builder.setView(view).show();
        view.findViewById(R.id.go_see).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 弹出分享图片
     */
    private void showShareDialog() {
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_invitation_code_share,
                (ViewGroup) getWindow().getDecorView(), false);
        View contentView = shareView.findViewById(R.id.content_view);
        ChangeTextSpaceView textView = (ChangeTextSpaceView) contentView.findViewById(R.id.code_tv);
        // Widens the spacing between the characters of the displayed code. The infoResponse reads
        // below need no null checks only because onClick has already guarded them.
        textView.setSpacing(15f);
        TextView tipsTv = (TextView) contentView.findViewById(R.id.t_coin_tips);
        textView.setText(infoResponse.getResult().getInvitationCode());
        tipsTv.setText(infoResponse.getResult().getInvitationRule() == null ?
                getString(R.string.t_coin_explain) : infoResponse.getResult().getInvitationRule());
        // The whole inflated layout and its content view are passed on. Because findViewById
        // matches a view's own id first, the last argument resolves to contentView itself.
        ShareHelper.showShareDialog(this, shareView, contentView.findViewById(R.id.content_view));
    }

    private void onInfoUnavailable() {
    }
}
