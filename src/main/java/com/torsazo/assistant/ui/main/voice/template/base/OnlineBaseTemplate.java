/*
 * Base card for one voice-assistant answer in a chat list. It inflates a shared frame, fills the
 * display text, lets a subclass fill the content area, and shows a row of hint buttons only on the
 * list's last card. Binding runs from onBindViewHolder through bindViewHolder, which stores the
 * holder and the template view that later share and screenshot code reads, so a bind must come
 * before any sharing. Long clicks and shareQuery open a bottom dialog. Its buttons share a built
 * link for train, flight, activity or show answers, fall back to a screenshot image, or send like
 * and stamp actions through the hint adapter. The adapter field must be set before binding or
 * calling isLastItem.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.assistant.ui.main.voice.template.adapter.ContextHintAdapter;
import com.torsazo.baiding.R;
import com.torsazo.speech.QaControlParam;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mms.ActivityLine;
import mms.AirplaneLine;
import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.BusLine;
import mms.BusLineValidator;
import mms.ChatItem;
import mms.DateUtils2;
import mms.DividerItemDecoration2;
import mms.LogBuilder;
import mms.QaControlManager;
import mms.ShareManager;
import mms.ShowLine;
import mms.TemplateEvent;
import mms.TrainLine;
import mms.Tracker;

/**
 * T is the type of the validated answer data handed to bindData, and VH is the holder type a
 * subclass creates. The card is its own long-click listener for both the root view and the display
 * text.
 */
public abstract class OnlineBaseTemplate<T, VH extends OnlineBaseTemplate.OnlineBaseViewHolder> extends BaseTemplate implements View.OnLongClickListener, ChatItem {
    @NonNull
    public String cardType;
    @Nullable
    public String oneboxId;
    /**
     * Holder from the most recent bind; isLastItem reads its adapter position.
     */
    private VH viewHolder;
    /**
     * Share text of the last bound answer; it becomes the screenshot caption when the answer has
     * no query text.
     */
    private String shareText;
    /**
     * Content view with id template_view from the last bind; captureScreenshot draws it, and it
     * stays null for a card with no content layout.
     */
    private View templateView;
    /**
     * Chooses the logo beside the display text through getLogoRes; null gives the default logo.
     */
    @Nullable
    private String packageName;
    /**
     * Created on the first hint bind of a RecyclerView, or taken over from a reused one; the
     * dialog's like and stamp actions act on it.
     */
    private ContextHintAdapter hintAdapter;
    /**
     * This flag and selectable are passed to the hint adapter on every hint bind; enableHints and
     * enableSelectable set them and nothing here clears them.
     */
    private boolean hintEnabled;
    /**
     * Link share data rebuilt by buildShareContent; when it is null, sharing falls back to a
     * screenshot.
     */
    @Nullable
    protected ShareContent shareContent;
    private boolean selectable;
    /** The answer this card shows. */
    protected final BusLine busLine;
    /** The chat list that shows this card. */
    protected RecyclerView.Adapter adapter;

    public static class OnlineBaseViewHolder extends BaseViewHolder {
        @BindView(R.id.display_text_layout)
        public View displayTextView;
        @BindView(R.id.content_layout)
        public View contentView;
        @BindView(R.id.hint_layout)
        public RecyclerView hintView;
        @BindView(R.id.display_text)
        public TextView displayText;
        @BindView(R.id.display_logo)
        public ImageView displayLogo;

        public OnlineBaseViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The data must be a BusLine or this cast throws a ClassCastException.
        bindViewHolder((VH) holder, (BusLine) data);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LogBuilder.forTag("OnlineBaseTemplate").debug("onCreateViewHolder");
        // The shared frame holds the display-text row, the content frame and the hint row that the
        // holder binds.
        View root = inflater.inflate(R.layout.layout_template_online_base, parent, false);
        int contentLayoutRes = getContentLayoutRes();
        FrameLayout contentLayout = (FrameLayout) ButterKnife.findById(root, R.id.content_layout);
        // A layout id of zero or less means the card has no content area, so the frame is hidden
        // and only the display text and hints show.
        if (contentLayoutRes > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            View content = inflater.inflate(getContentLayoutRes(), parent, false);
            // The fixed id template_view lets bindViewHolder find this view later for screenshots.
            content.setId(R.id.template_view);
            contentLayout.addView(content);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        // The false tag makes a long click on the card open the dialog in its like and stamp form,
        // with the share buttons hidden.
        root.setTag(Boolean.valueOf(false));
        root.setOnLongClickListener(this);
        // The chain wrapViewHolder, newViewHolder, createViewHolder(View) ends in an
        // IllegalStateException unless a subclass overrides one of them.
        return wrapViewHolder(root);
    }

    protected void bindViewHolder(@NonNull VH holder, @NonNull BusLine busLine) {
        // The holder is stored first so that isLastItem works during binding. The content is
        // validated by BusLineValidator before the subclass sees it. templateView is looked up
        // last and is null when the card has no content layout.
        viewHolder = holder;
        bindDisplayText(holder, busLine);
        bindOnlineViewHolder(holder, BusLineValidator.validate(busLine.getData()));
        bindHint(holder, busLine);
        shareText = busLine.getShareText();
        templateView = holder.itemView.findViewById(R.id.template_view);
    }

    public OnlineBaseTemplate(@NonNull Context context, @NonNull BusLine busLine) {
        super(context, busLine);
        // cardType is read once from the answer here and is not refreshed on later binds.
        cardType = busLine.getCardType();
        this.busLine = busLine;
    }

    /**
     * getBusLine, getPayload and getItem all return the answer passed to the constructor.
     */
    public BusLine getBusLine() {
        return busLine;
    }

    public BusLine getPayload() {
        return busLine;
    }

    public BusLine getItem() {
        return busLine;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /** The text read out for this answer: its display text. */
    @Override
    public String getSpeakText() {
        // Returns null when the answer has no content; otherwise the raw text, without the
        // line-break replacement used for display.
        return busLine.getContent() == null ? null : busLine.getContent().getText();
    }

    /** The text read out for the entry at pos when the user picks among entries; none by default. */
    public String getItemText(int pos) {
        return null;
    }

    public boolean hasMultipleContacts() {
        return false;
    }

    /** Calls the entry at pos; cards without phone numbers do nothing. */
    public void callItem(int pos) {
    }

    /** Whether the card asks the user a yes or no question before it acts. */
    public boolean hasFdtSelection() {
        return false;
    }

    /**
     * Null by default, in line with hasFdtSelection returning false by default.
     */
    public String getFdtSelectionTts() {
        return null;
    }

    /** The user's answer to the card's question: 0 no, 1 yes. */
    public void setFdtSelection(int i) {
    }

    public String getFdtButtonText(int i) {
        return null;
    }

    /** Opens the card's first entry, when the user asks for it. */
    public void openFirstEntry() {
    }

    /** Plays the card's media again after speech paused it. */
    public void resumePlayback() {
    }

    @Override
    public String getOneboxId() {
        return oneboxId;
    }

    protected void enableHints() {
        hintEnabled = true;
    }

    @Nullable
    public String getPackageName2() {
        return packageName;
    }

    public void setPackageName(@Nullable String packageName) {
        this.packageName = packageName;
    }

    /**
     * False here. It is passed to the hint adapter on every hint bind.
     */
    protected boolean isShowingHint() {
        return false;
    }

    public void enableSelectable() {
        selectable = true;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setOneboxId(@Nullable String oneboxId) {
        this.oneboxId = oneboxId;
    }

    @Override
    @CallSuper
    public void onShow() {
        super.onShow();
        // A show is tracked only for a card given an onebox id through setOneboxId.
        if (oneboxId != null) {
            Tracker.getInstance().track("onebox", "show_onebox", oneboxId, null);
        }
    }

    public boolean isLastItem() {
        // Needs setAdapter and a prior bind. It compares the holder's position with the last
        // index, so with 5 items only position 4 counts as last.
        return viewHolder.getAdapterPosition() == adapter.getItemCount() - 1;
    }

    private void bindDisplayText(@NonNull VH holder, @NonNull BusLine busLine) {
        String text = busLine.getContent().getText();
        // Null or empty text hides the whole display-text row and skips the logo and long-click
        // setup.
        if (TextUtils.isEmpty(text)) {
            holder.displayTextView.setVisibility(View.GONE);
            return;
        }
        // Each <::> marker becomes a line break, so "a<::>b" shows as two lines.
        String text2 = text.replace("<::>", "\n");
        holder.displayTextView.setVisibility(View.VISIBLE);
        holder.displayText.setText(text2);
        // The false tag makes a long click on this text open the like and stamp form of the
        // dialog.
        holder.displayText.setTag(Boolean.valueOf(false));
        holder.displayText.setOnLongClickListener(this);
        holder.displayLogo.setImageResource(getLogoRes(packageName));
    }

    private void bindHint(@NonNull VH holder, @NonNull BusLine busLine) {
        // Only the card at the list's last position shows hints; with 5 items, only position 4
        // does. A recycled holder at any other position gets its hint row hidden again.
        if (holder.getAdapterPosition() != adapter.getItemCount() - 1) {
            holder.hintView.setVisibility(View.GONE);
            return;
        }
        BusLine.HintInfo hintInfo = busLine.getHintInfo();
        // A missing HintInfo yields a null list, which is still handed to the adapter with the row
        // visible.
        List<BusLine.HintInfo.Item> items = hintInfo != null ? hintInfo.getItems() : null;
        holder.hintView.setVisibility(View.VISIBLE);
        bindHintView(holder.hintView, items, busLine.getQuery());
    }

    private boolean isFaq(String sessionId) {
        // The query from bindHint is compared here, so only a query exactly equal to "faq" turns
        // on FAQ hint mode.
        return "faq".equals(sessionId);
    }

    private void bindHintView(RecyclerView recyclerView, List<BusLine.HintInfo.Item> hints, String type) {
        // On the first bind of this RecyclerView it gets a horizontal layout, a transparent
        // divider spaced by hint_item_margin, and a new adapter with share and collect listeners.
        if (recyclerView.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            int hintHorizontalMargin = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.hint_item_margin);
            int color = ContextCompat.getColor(context, android.R.color.transparent);
            recyclerView.addItemDecoration(new DividerItemDecoration2(1, color, hintHorizontalMargin, 0));
            hintAdapter = new ContextHintAdapter();
            hintAdapter.setShareListener((view, position) -> onHintShare(view, position));
            hintAdapter.setCollectListener((view, position) -> onHintItemClick(view, position));
            hintAdapter.setQueryData((BusLine) getBusLine(), oneboxId);
            hintAdapter.setHints(hints, selectable, hintEnabled, isShowingHint(), isFaq(type));
            recyclerView.setAdapter(hintAdapter);
            return;
        }
        // The RecyclerView comes from a recycled holder, so its existing adapter is taken over and
        // given this card's data. Only the share listener is replaced, with onHintLike; the
        // collect listener is not reset here.
        hintAdapter = (ContextHintAdapter) recyclerView.getAdapter();
        hintAdapter.setShareListener((view, position) -> onHintLike(view, position));
        hintAdapter.setQueryData((BusLine) getBusLine(), oneboxId);
        hintAdapter.setHints(hints, selectable, hintEnabled, isShowingHint(), isFaq(type));
    }

    private void onHintShare(View view, int position) {
        // Both hint share paths open the dialog through shareQuery with mode 3, which makes
        // handleShare rebuild the link content.
        shareQuery(3);
    }

    private void onHintItemClick(View view, int position) {
        // A collect click passes this card's answer to onOneboxClicked, which is empty by default.
        onOneboxClicked((BusLine) getBusLine());
    }

    private void onHintLike(View view, int position) {
        shareQuery(3);
    }

    protected void onOneboxClicked(BusLine busLine) {
    }

    @Override
    public void onTemplateEvent(TemplateEvent templateEvent) {
        super.onTemplateEvent(templateEvent);
    }

    @DrawableRes
    private int getLogoRes(@Nullable String str) {
        // Compares the package name against fixed names and identifiers in order and returns the
        // first match's drawable; null or any unmatched value gives ic_vpa.
        if ("com.torsazo.home".equals(str)) {
            return R.drawable.ic_tichome;
        }
        if ("com.torsazo.vehicle".equals(str)) {
            return R.drawable.ic_ticmirror;
        }
        if ("9F89171B5AB287365145DA69C6F2FF46".equals(str)) {
            return R.drawable.ic_ticwatch;
        }
        if ("07FE86E45EB9A08CD6E4484C3ED643FA".equals(str)) {
            return R.drawable.ic_ticmini;
        }
        if ("E8D213E1E5B6EA6CF6A073010010E012".equals(str)) {
            return R.drawable.tichome_fox;
        }
        if ("1B5D07FA3D11EC7DC405CED471003A71".equals(str)) {
            return R.drawable.tichome_mini2;
        }
        if ("3F3431DB0F3322C4DD66C5CA3EB9D0BC".equals(str)) {
            return R.drawable.ic_logo_ticpod;
        }
        return R.drawable.ic_vpa;
    }

    /**
     * Fills the card's content from the answer's data; by default through bindData.
     */
    public void bindOnlineViewHolder(@NonNull OnlineBaseViewHolder holder, @NonNull Object data) {
        bindData((VH) holder, (T) data);
    }

    /**
     * Fills the card's content; by default through bindHolder, then onBindData.
     */
    protected void bindData(@NonNull VH vh, @NonNull T t) {
        bindHolder(vh, t);
    }

    protected void bindHolder(@NonNull VH vh, @NonNull T t) {
        onBindData(vh, t);
    }

    protected void onBindData(@NonNull VH vh, @NonNull T t) {
    }

    /**
     * Makes the card's holder around its inflated view; a card overrides this, newViewHolder or
     * createViewHolder.
     */
    protected VH wrapViewHolder(@NonNull View view) {
        return newViewHolder(view);
    }

    protected VH newViewHolder(@NonNull View view) {
        return createViewHolder(view);
    }

    protected VH createViewHolder(@NonNull View view) {
        // The message names the concrete card class that lacks a holder factory.
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    public int getShareMode() {
        // shareQuery passes this value as the dialog's shareType, and the dialog's share buttons
        // act on 1 and 2.
        return 3;
    }

    @LayoutRes
    protected abstract int getContentLayoutRes();

    public void shareQuery(int shareMode) {
        // Tracks the request, then opens the dialog with the share buttons shown; shareMode
        // reaches handleShare as its second argument.
        Tracker.getInstance().track("onebox", "share_query", "main", oneboxId, null);
        showShareDialog(true, getShareMode(), shareMode);
    }

    private void handleShare(int shareMode, int shareMode2) {
        // shareMode is the channel from the tapped button's tag and goes to ShareManager, while
        // shareMode2 decides whether link content is rebuilt. Only 3 rebuilds it; any other value
        // reuses what an earlier build left in shareContent.
        switch (shareMode2) {
            case 3:
                buildShareContent();
                break;
            default:
                break;
        }
        if (shareContent != null) {
            ShareManager.getInstance(context).shareLink(shareMode, shareContent);
        } else {
            // With no link content, a screenshot image is shared instead.
            shareScreenshot(shareMode);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The view's Boolean tag picks the dialog form. This class tags both the root and the
        // display text with false, so a long click shows like and stamp. Returning true consumes
        // the click.
        showShareDialog(((Boolean) view.getTag()).booleanValue(), 3, 1);
        return true;
    }

    private void showShareDialog(boolean showCollection, int shareType, final int shareMode) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        // One listener serves all four buttons and dismisses the dialog after any tap.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_to_weixin:
                    case R.id.share_to_friends:
                        switch (shareType) {
                            case 1:
                                Tracker.getInstance().track("onebox", "share_query_link", "main", oneboxId, null);
                                // The tapped button's Integer tag, 0 or 1 as set below, is the
                                // share channel.
                                handleShare(((Integer) v.getTag()).intValue(), shareMode);
                                break;
                            case 2:
                                // Type 2 shares a screenshot image first and then runs the link
                                // path, so one tap starts two shares.
                                shareScreenshot(((Integer) v.getTag()).intValue());
                                Tracker.getInstance().track("onebox", "share_query_image", "main", oneboxId, null);
                                Tracker.getInstance().track("onebox", "share_query_link", "main", oneboxId, null);
                                handleShare(((Integer) v.getTag()).intValue(), shareMode);
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.like:
                        // Like and stamp reuse the hint adapter's action listener, with true for
                        // like and false for stamp; hintAdapter is set only once hints have been
                        // bound.
                        new ContextHintAdapter.ActionClickListener(hintAdapter, (BusLine) getBusLine(), oneboxId, true).onClick(v);
                        break;
                    case R.id.stamp:
                        new ContextHintAdapter.ActionClickListener(hintAdapter, (BusLine) getBusLine(), oneboxId, false).onClick(v);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.layout_dialog_share, null);
        TextView wx = (TextView) view.findViewById(R.id.share_to_weixin);
        wx.setTag(Integer.valueOf(0));
        wx.setOnClickListener(onClickListener);
        TextView circle = (TextView) view.findViewById(R.id.share_to_friends);
        circle.setTag(Integer.valueOf(1));
        circle.setOnClickListener(onClickListener);
        TextView like = (TextView) view.findViewById(R.id.like);
        like.setOnClickListener(onClickListener);
        TextView collect = (TextView) view.findViewById(R.id.stamp);
        collect.setOnClickListener(onClickListener);
        // When showCollection is true, the share buttons show and like and stamp are hidden. When
        // it is false, the reverse holds and the textView label is hidden too.
        if (!showCollection) {
            wx.setVisibility(View.GONE);
            circle.setVisibility(View.GONE);
            view.findViewById(R.id.textView).setVisibility(View.GONE);
        } else {
            like.setVisibility(View.GONE);
            collect.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window may be null, so its layout is set only when present: full width, its own
        // height, pinned to the bottom with the dialog animation.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.windowAnimations = R.style.DialogAnimation;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        dialog.show();
    }

    private void shareScreenshot(int shareMode) {
        View view = View.inflate(context, R.layout.layout_share_puzzle, null);
        TextView shareQuery = (TextView) view.findViewById(R.id.share_query);
        // The caption is the segment's query text when there is any, otherwise the share text
        // saved at bind.
        if (busLine == null || ((BusLine) busLine).getSegment() == null || TextUtils.isEmpty(((BusLine) busLine).getSegment().queryText)) {
            shareQuery.setText(shareText);
        } else {
            shareQuery.setText(((BusLine) busLine).getSegment().queryText);
        }
        ImageView screenshotView = (ImageView) view.findViewById(R.id.share_screenshot);
        Bitmap screenshot = captureScreenshot();
        screenshotView.setImageBitmap(screenshot);
        // The view is never attached, so it must be measured and laid out before drawing.
        // Unspecified specs let it take its natural size, which then sets the bitmap size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        view.draw(new Canvas(bitmap));
        // The capture is already drawn into the composite bitmap, so the image view is cleared and
        // the capture recycled to free its memory before sharing.
        screenshotView.setImageBitmap(null);
        if (screenshot != null) {
            screenshot.recycle();
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setBitmap(bitmap);
        ShareManager.getInstance(context).shareImage(shareMode, shareContent);
    }

    protected void buildShareContent() {
        // Dates are parsed as yyyy-MM-dd with a fixed locale, so parsing does not follow the
        // device locale.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        BusLine.Segment segment = ((BusLine) busLine).getSegment();
        // Train and flight answers use their first segment's date and route for the title, plus a
        // fixed description. Activity and show answers copy URL, title, description and image URL
        // from their first segment. Any other answer leaves shareContent null, so callers share a
        // screenshot.
        if (segment instanceof TrainLine) {
            shareContent = new ShareContent();
            TrainLine trainLine = (TrainLine) segment;
            TrainLine.Segment firstSegment = trainLine.detail.getSegments()[0];
            Date date;
            // An unparsable date is logged and passed on to DateUtils2.formatDate as null.
            try {
                date = simpleDateFormat.parse(firstSegment.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
            shareContent.setURL(trainLine.detail.getUrl());
            shareContent.setTitle(context.getString(R.string.share_train_list_title, DateUtils2.formatDate(context, date), firstSegment.getFrom(), firstSegment.getTo()));
            shareContent.setDesc(context.getString(R.string.share_train_desc));
        } else if (segment instanceof AirplaneLine) {
            shareContent = new ShareContent();
            AirplaneLine airplaneLine = (AirplaneLine) segment;
            AirplaneLine.Segment firstSegment = airplaneLine.detail.getSegments()[0];
            Date date;
            try {
                date = simpleDateFormat.parse(firstSegment.getDate());
            } catch (ParseException e) {
                LogBuilder.forTag("OnlineBaseTemplate").error(e, "Error parse date.");
                date = null;
            }
            shareContent.setURL(airplaneLine.detail.getUrl());
            shareContent.setTitle(context.getString(R.string.share_airplane_list_title, DateUtils2.formatDate(context, date), firstSegment.getFrom(), firstSegment.getTo()));
            shareContent.setDesc(context.getString(R.string.share_airplane_desc));
        } else if (segment instanceof ActivityLine) {
            shareContent = new ShareContent();
            ActivityLine.Segment firstSegment = ((ActivityLine) segment).detail.getSegments()[0];
            shareContent.setURL(firstSegment.getUrl());
            shareContent.setTitle(firstSegment.getTitle());
            shareContent.setDesc(firstSegment.getDesc());
            shareContent.setBitmapUrl(firstSegment.getBitmapUrl());
        } else if (segment instanceof ShowLine) {
            shareContent = new ShareContent();
            ShowLine.Segment firstSegment = ((ShowLine) segment).detail.getSegments()[0];
            shareContent.setURL(firstSegment.getUrl());
            shareContent.setTitle(firstSegment.getTitle());
            shareContent.setDesc(firstSegment.getDesc());
            shareContent.setBitmapUrl(firstSegment.getBitmapUrl());
        } else {
            shareContent = null;
        }
    }

    @Nullable
    public Bitmap captureScreenshot() {
        // Draws the bound content view at its current size. templateView must be set by a bind,
        // and Bitmap.createBitmap throws if the view has zero width or height, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(templateView.getWidth(), templateView.getHeight(), Bitmap.Config.ARGB_4444);
        templateView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void sendQaControl(List<List<String>> list) {
        // Puts the list under sel_index_phrase in a dialogue.fdt.multi_selection control message,
        // logs its JSON and sends it through QaControlManager; the JSON object is attached before
        // it is filled, and it is the same instance either way.
        QaControlParam qaControlParam = new QaControlParam();
        qaControlParam.type = "dialogue.fdt.multi_selection";
        JSONObject jSONObject = new JSONObject();
        qaControlParam.data = jSONObject;
        jSONObject.put("sel_index_phrase", list);
        LogBuilder.forTag("OnlineBaseTemplate").debug("qaControlParam=" + jSONObject.toJSONString());
        QaControlManager.getInstance().send(qaControlParam);
    }
}
