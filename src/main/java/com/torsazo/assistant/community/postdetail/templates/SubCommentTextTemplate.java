/*
 * Draws one reply beneath a parent comment. It colours the author's name and, when present, the
 * replied-to user's name, and styles the row by its place in the parent's subComments. The
 * constructor passes the reply to super as the template's data and keeps the parent in the comment
 * field. bindViewHolder builds the text from the reply it is given and compares getData().id with
 * the parent's first and last replies. Taps go to onCommentClick, which calls requireLogin or one
 * of two listener callbacks.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.SpannableStringUtils;
import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.CommentActions;
import mms.CommentData;
import mms.SessionInfo;

public class SubCommentTextTemplate extends BaseTemplate<CommentData,
        SubCommentTextTemplate.ViewHolder> {

    private ForegroundColorSpan nickNameSpan;

    private ForegroundColorSpan replyNameSpan;

    private CommentActions.CommentListener listener;

    /**
     * The parent comment: its subComments list decides the row's styling, and it is handed to the
     * listener along with the clicked reply.
     */
    private CommentData comment;

    /**
     * Pixel sizes read once in the constructor; at the outer edge of the first and last rows the
     * vertical padding is doubled.
     */
    private int horizontalPadding = 0;

    private int verticalPadding = 0;

    public SubCommentTextTemplate(@NonNull Context context,
            CommentActions.CommentListener commentListener,
            @Nullable CommentData comment,
            @NonNull CommentData item,
            ForegroundColorSpan normalSpan,
            ForegroundColorSpan replySpan) {
        super(context, comment);
        this.listener = commentListener;
        this.comment = item;
        this.nickNameSpan = normalSpan;
        this.replyNameSpan = replySpan;
        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.common_dp_4);
        verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.common_dp_2);
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_post_template_sub_comment,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder viewHolder, @NonNull CommentData comment) {
        // A reply with empty content or no user gets no text, styling or click listener at all.
        if (!TextUtils.isEmpty(comment.content) && comment.user != null) {
            String userName = comment.user.nickName;
            SpannableString spannableString = null;
            int index = 0;
            if (comment.replyUser != null) {
                String replyName = comment.replyUser.nickName;
                String content = context.getString(R.string.a_reply_b, userName, replyName,
                        comment.content);
                spannableString = new SpannableString(content);
                spannableString.setSpan(nickNameSpan, 0, userName.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                // The reply name starts four characters after the author's name.
                spannableString.setSpan(replyNameSpan, userName.length() + 4, userName.length()
                                + replyName.length() + 4,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With a reply user, index is where the reply name's span ends. For a 3-character
                // author and a 2-character reply name, the spans cover 0–3 and 7–9, and index is
                // 9.
                index = userName.length() + replyName.length() + 4;
            } else {
                String content = context.getString(R.string.a_reply, userName, comment.content);
                spannableString = new SpannableString(content);
                spannableString.setSpan(nickNameSpan, 0, userName.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a reply user, only the author is coloured and index is the end of that
                // name, for example 5 for a 5-character name.
                index = userName.length();
            }
            SpannableString result = SpannableStringUtils.linkifyUrls(spannableString, index);
            viewHolder.mText.setText(result);
            // The lambda captures the reply bound here, so a click reports this row's comment, not
            // the parent held by the template.
            viewHolder.itemView.setOnClickListener(v -> onCommentClick(comment, v));
            if (this.comment.subComments != null && this.comment.subComments.size() > 0) {
                CommentData firstItem = this.comment.subComments.get(0);
                CommentData lastItem = this.comment.subComments.get(this.comment.subComments.size()-1);
                // A row matching the first reply gets double top padding, keeps its current bottom
                // padding and hides the divider.
                if (getData().id == firstItem.id){
                    viewHolder.mTextBg.setPadding(horizontalPadding, verticalPadding*2,
                            horizontalPadding, viewHolder.mTextBg.getPaddingBottom());
                    viewHolder.mTextBg.setBackground(
                            context.getResources().getDrawable(R.drawable.bg_community_comment_first));
                    viewHolder.mDivider.setVisibility(View.GONE);
                }else if (getData().id == lastItem.id ){
                    viewHolder.mTextBg.setPadding(horizontalPadding, viewHolder.mTextBg.getPaddingTop(),
                            horizontalPadding, verticalPadding*2);
                    viewHolder.mTextBg.setBackground(context.getResources().getDrawable(R.drawable.bg_community_comment_last));
                    viewHolder.mDivider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTextBg.setPadding(horizontalPadding, verticalPadding,
                            horizontalPadding, verticalPadding);
                    viewHolder.mTextBg.setBackground(context.getResources().getDrawable(R.drawable.bg_community_comment_normal));
                    viewHolder.mDivider.setVisibility(View.GONE);
                }
                // When the first and last replies share an id, as with a single reply, the first
                // branch above runs and is then overridden here. The row gets double padding on
                // both sides, the single background and a visible divider.
                if (getData().id == lastItem.id && lastItem.id == firstItem.id) {
                    viewHolder.mTextBg.setPadding(horizontalPadding, verticalPadding*2,
                            horizontalPadding, verticalPadding*2);
                    viewHolder.mTextBg.setBackground(context.getResources().getDrawable(R.drawable.bg_community_comment_single));
                    viewHolder.mDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onCommentClick(CommentData comment, View view) {
        // With no session wwid, the click goes to requireLogin instead of the listener.
        if(TextUtils.isEmpty(SessionInfo.getWwid())) {
            requireLogin();
        } else if (listener != null) {
            // A reply whose user is null counts as someone else's comment. Both callbacks get the
            // clicked reply first and the parent comment second.
            if(comment.user!= null && comment.user.wwid.equals(SessionInfo.getWwid())) {
                listener.onOwnCommentClick(comment, this.comment);
            }else
                listener.onOtherCommentClick(comment, this.comment);
        }
    }


    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.post_content)
        TextView mText;

        @BindView(R.id.sub_comment_divider)
        View mDivider;

        @BindView(R.id.post_content_bg)
        LinearLayout mTextBg;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
