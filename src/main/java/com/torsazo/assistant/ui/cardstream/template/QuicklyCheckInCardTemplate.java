/*
 * Shows a card that lets a logged-in user check in for the day and, once checked in, sends them to
 * the daily task screen. The constructor takes the checked-in flag from the card, and bindCard
 * draws the current state with bindButtonState and wires three listeners. Tapping the sign button
 * sets the loading flag, switches to a loading look and starts the sign-in request. The result
 * drives the status view, and its success or failure callback runs resetSignButton to clear the
 * flag and redraw. signedIn and loading live on the template, not the holder, and both click
 * listeners read them at click time.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.setting.task.DailyTaskActivity;
import com.torsazo.assistant.ui.widget.CustomStatusView;
import com.torsazo.baiding.R;

import mms.ApiRepository;
import mms.BaseCardTemplate;
import mms.BaseViewHolder;
import mms.Logger;
import mms.SessionInfo;
import mms.SignInCard;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuicklyCheckInCardTemplate extends BaseCardTemplate<QuicklyCheckInCardTemplate.ViewHolder, SignInCard> {
    /**
     * True once the user has checked in. It selects the daily-task look in bindButtonState and
     * makes either tap open the daily task screen instead of signing in.
     */
    private boolean signedIn;
    /**
     * After construction this is set when a request starts and cleared only in resetSignButton, so
     * taps made meanwhile do nothing until the status view reports an outcome.
     */
    private boolean loading;
    private CompositeSubscription subscriptions;
    private ApiRepository signInRepo;

    public QuicklyCheckInCardTemplate(@NonNull Context context, @Nullable SignInCard card) {
        super(context, card);
        this.signedIn = false;
        this.loading = false;
        this.subscriptions = new CompositeSubscription();
        this.signInRepo = new ApiRepository();
        if (card != null) {
            this.signedIn = card.signInStatus;
        }
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_card_template_quickly_sign, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindCard(@NonNull ViewHolder holder, @NonNull SignInCard card) {
        super.bindCard(holder, card);
        bindButtonState(holder);

        // Restore the sign button once the status animation has finished.
        holder.mStatusView.setListener(new CustomStatusView.StatusListener() {
            @Override
            public void onLoadSuccess() {
                resetSignButton(holder);
            }

            @Override
            public void onLoadFailure() {
                resetSignButton(holder);
            }
        });

        // The card tap checks in this order: with no user id it asks for login, and when checked
        // in it opens the daily task. An in-flight request or a missing data link does nothing,
        // and otherwise it opens the card's linkUrl in the browser.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SessionInfo.getUserId())) {
                    requestLogin();
                    return;
                }

                if (QuicklyCheckInCardTemplate.this.signedIn) {
                    openDailyTask();
                    return;
                }

                if (QuicklyCheckInCardTemplate.this.loading) {
                    return;
                }

                if (QuicklyCheckInCardTemplate.this.data == null
                        || TextUtils.isEmpty(QuicklyCheckInCardTemplate.this.data.linkUrl)) {
                    return;
                }

                BrowserActivity.start(QuicklyCheckInCardTemplate.this.context, QuicklyCheckInCardTemplate.this.data.linkUrl, false, false, false, 0, true);
            }
        });

        // Uses the same login, checked-in and loading guards as the card tap, but a tap here
        // starts the check-in request instead of opening the link.
        holder.mSignRl.setOnClickListener(v -> {
            if (TextUtils.isEmpty(SessionInfo.getUserId())) {
                requestLogin();
                return;
            }

            if (QuicklyCheckInCardTemplate.this.signedIn) {
                openDailyTask();
                return;
            }

            if (QuicklyCheckInCardTemplate.this.loading) {
                return;
            }

            // The status view becomes visible before the request starts, and bindButtonState
            // checks that visibility so a rebind in the meantime keeps the loading background.
            holder.mSignTextView.setVisibility(View.GONE);
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.showLoading();
            holder.mSignRl.setBackground(this.context.getResources().getDrawable(R.drawable.nav_sign_loading_btn_bg));
            // It is set before subscribing, so a second tap during the request stops at the
            // loading guard.
            this.loading = true;

            // The request runs on the io scheduler, and its result arrives on the main thread,
            // where the views are touched.
            this.signInRepo.signIn(SessionInfo.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ret ->  {
                                // Success marks the user checked in only while the row is still
                                // visible. An unsuccessful response or a hidden row shows failure
                                // and leaves signedIn false, and each outcome waits 500 ms on the
                                // row before updating the status view.
                                if (ret.isSuccess() && holder.itemView != null && holder.itemView.getVisibility() == View.VISIBLE) {
                                    this.signedIn = true;
                                    holder.itemView.postDelayed(() -> {
                                        holder.mStatusView.showSuccess();
                                    }, 500);

                                } else {
                                    holder.itemView.postDelayed(() -> {
                                        holder.mStatusView.showFailure();
                                    }, 500);
                                }
                            },
                            e -> {
                                // An error shows failure the same way and logs the message.
                                // loading stays set until the status callback resets it.
                                holder.itemView.postDelayed(() -> {
                                    holder.mStatusView.showFailure();
                                }, 500);
                                Logger.error("QuicklyCheckIn", "error=" + e.getMessage());
                            }
                    );
        });
    }

    /**
     * Hides the status view first so that bindButtonState does not reapply the loading background.
     * It then clears the flag and redraws for the current signedIn.
     */
    private void resetSignButton(@NonNull ViewHolder holder) {
        holder.mStatusView.setVisibility(View.GONE);
        holder.mSignTextView.setVisibility(View.VISIBLE);
        this.loading = false;
        bindButtonState(holder);
    }

    /**
     * In the not-checked-in state the title takes data.conDays as its format argument, or 0
     * without data, so three consecutive days passes 3.
     */
    private void bindButtonState(@NonNull ViewHolder holder) {
        if (signedIn) {
            holder.mIcon.setImageResource(R.drawable.ic_quick_go_task);
            holder.mTitleView.setText(this.context.getResources().getString(R.string.daily_task));
            holder.mDescTextView.setText(this.context.getResources().getString(R.string.quickly_go_task_desc));
            holder.mSignTextView.setText(this.context.getResources().getString(R.string.go_daily_task));
            holder.mSignRl.setBackground(this.context.getResources().getDrawable(R.drawable.nav_task_gradient_btn_bg));
        } else {
            holder.mIcon.setImageResource(R.drawable.ic_quick_check_in);
            holder.mTitleView.setText(this.context.getResources().getString(R.string.quickly_check_in_days, this.data == null ? 0 : this.data.conDays));
            holder.mDescTextView.setText(this.context.getResources().getString(R.string.quickly_check_in_desc));
            holder.mSignTextView.setText(this.context.getResources().getString(R.string.quickly_check_in));
            holder.mSignRl.setBackground(this.context.getResources().getDrawable(R.drawable.nav_sign_gradient_btn_bg));
        }

        // The status view is visible only while a request is in flight, and then the loading
        // background replaces the one chosen above.
        if (holder.mStatusView.getVisibility() == View.VISIBLE) {
            holder.mSignRl.setBackground(this.context.getResources().getDrawable(R.drawable.nav_sign_loading_btn_bg));
        }
    }

    private void openDailyTask() {
        DailyTaskActivity.start(this.context);
    }

    @Override
    public String getType() {
        return "sign_in";
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.sign_rl)
        RelativeLayout mSignRl;

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.title)
        TextView mTitleView;

        @BindView(R.id.desc)
        TextView mDescTextView;

        @BindView(R.id.sign_status)
        CustomStatusView mStatusView;

        @BindView(R.id.sign)
        TextView mSignTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
