/*
 * Builds a "tv_one" card that lists each child of the first answer body item as a tappable row.
 * When the answer header asks for it, the card also shows a header with the search query, the
 * result count and a share button. Tapping a row while hosted by HomeActivity sends a follow-up
 * request whose single parameter pairs the parent title with the tapped child title. The share
 * button depends on the header's share option. It either screenshots the activity and opens
 * SharePicActivity with the bitmap bytes, or shows a confirmation dialog that shares text through
 * WeChatManager.
 */
package com.torsazo.wenwen.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.ShareOption;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.WeChatManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.share.SharePicActivity;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.List;

public class TvOneModuleView extends AbstractModuleView {
    private static final String TYPE = "tv_one";

    /**
     * Row container inside the card; its children are removed and rebuilt on each constructLayout
     * call.
     */
    private LinearLayout container;

    // 分享图片
    private Bitmap shareBitmap;

    /**
     * Main-looper handler, used by the share listener to re-enable the button after a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept so initListHeadView, called at the end of constructLayout, can look up the header view.
     */
    private RelativeLayout relativeLayout;

    private View headView;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
        if (relativeLayout != null) {
            container = (LinearLayout) relativeLayout.findViewById(R.id.tv_one);

            // params and pItem are shared by every row's click listener. Each click overwrites
            // pItem's key and value and resets params to hold only it, so a request carries
            // exactly one parameter.
            List<ParamItem> params = new ArrayList<ParamItem>();

            ParamItem pItem = new ParamItem();

            // Clearing first keeps rows from piling up when the layout is constructed again on the
            // same container.
            container.removeAllViews();
            final AnswerItem item = answer.body.get(0);
            for (int i = 0; i < item.children.size(); i++) {
                final AnswerItem childItem = item.children.get(i);
                View child = View.inflate(activity, R.layout.answer_item_tvone, null);
                TextView textView = (TextView) child.findViewById(R.id.tv_item);
                textView.setText(childItem.title);
                View dividerView = child.findViewById(R.id.divider_view);
                // The divider is hidden only on the last row. For example, with three children,
                // rows 0 and 1 show it and row 2 does not.
                ViewUtil.setViewVisibility(dividerView, i == item.children.size() - 1 ? false : true);
                child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Outside HomeActivity a tap on a row does nothing.
                        if (activity instanceof HomeActivity) {
                            pItem.key = item.title;
                            pItem.value = childItem.title;
                            params.clear();
                            params.add(pItem);
                            // The request combines the single key/value parameter with the task
                            // taken from the answer header.
                            PcRequest pcRequest = RequestFactory.createPcRequest(params,
                                    answer.header.task);
                            ((HomeActivity) activity).launchPcRequestToBe(pcRequest);
                        }
                    }
                });
                container.addView(child);
            }
        }

        // Header
        initListHeadView();
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_tvone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    /**
     * 初始化List“头部”视图
     */
    private void initListHeadView() {
        // When is_show_header is false, the header view is left untouched and no share handling is
        // attached.
        if (answer.header.is_show_header) {

            // 实例化view
            headView = relativeLayout.findViewById(R.id.header_view);
            headView.setVisibility(View.VISIBLE);
            final TextView searchQueryTextView = (TextView) headView
                    .findViewById(R.id.search_query_textview);
            // The query is parsed as HTML, so markup in search_query is rendered rather than shown
            // literally.
            searchQueryTextView.setText(Html.fromHtml(answer.header.search_query));

            // 获取控件
            TextView resultNumTextView = (TextView) headView
                    .findViewById(R.id.result_number_textview);
            headView.findViewById(R.id.divider_view);
            // A total of zero hides the count view; any other total is formatted into the
            // result_num string.
            if (answer.header.page.total == 0) {
                ViewUtil.setViewVisibility(resultNumTextView, false);
            } else {
                resultNumTextView.setText(activity.getResources().getString(R.string.result_num,
                        answer.header.page.total));
            }

            ImageButton shareButton = (ImageButton) headView.findViewById(R.id.share_button);
            Spinner sortSpinner = (Spinner) headView.findViewById(R.id.sort_spinner);
            // Sorting is hidden for this card.
            sortSpinner.setVisibility(View.GONE);

            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogManager.getInstance().logOneboxButton("action_share_button",
                            activity.getLocalClassName(), answer.header.msg_id);
                    shareLauncher(answer.header.share_option, answer.header.msg_id);
                    // The button is disabled for 300 ms after each tap, so a quick second tap
                    // cannot launch another share in that window.
                    shareButton.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            shareButton.setEnabled(true);
                        }
                    }, 300);
                }
            });
        }
    }

    private void shareLauncher(final ShareOption shareOption, final String msgId) {
        // is_screen selects screenshot sharing; otherwise the option's text content goes to a
        // confirmation dialog.
        if (shareOption.is_screen) {
            // The screenshot is taken once and reused on later taps unless the bitmap has been
            // recycled. If no bitmap is obtained, nothing is launched.
            if (shareBitmap == null || shareBitmap.isRecycled()) {
                shareBitmap = ViewUtil.takeScreenShot(activity);
            }
            if (shareBitmap != null) {
                Intent intent = new Intent();
                intent.setClass(activity, SharePicActivity.class);
                // The bitmap travels to SharePicActivity as a byte array under "shareContent",
                // together with the message id.
                intent.putExtra("shareContent", Util.bmpToByteArray(shareBitmap, true));
                intent.putExtra("msgId", msgId);
                activity.startActivity(intent);
            }
        } else {
            showShareTextDialog(shareOption.content);
        }
    }

    private void showShareTextDialog(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("分享到微信");
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sharing and its log entry happen only on confirm; closing the dialog any other
                // way shares nothing.
                WeChatManager.getInstance().shareText(content, true);
                LogManager.getInstance().logOneboxButton("share_text_confirm",
                        activity.getLocalClassName(), answer.header.msg_id);
            }
        });
        builder.create().show();
    }
}
