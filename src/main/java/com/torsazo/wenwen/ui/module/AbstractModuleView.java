/*
 * Builds the view for one answer module and gives subclasses shared click and request helpers. get
 * stores the activity and answer, inflates the subclass's base layout, lets the subclass fill it
 * through constructLayout, and wraps the result with the subclass's layout params in a ModuleVew.
 * Outside debug mode, a failure in constructLayout is replaced by an error layout. The helpers
 * open an item's link in NormalWebActivity or send a related-answer query to the hosting activity
 * by reflection. They read activity and answer, which only get assigns, so get must run first.
 */
package com.torsazo.wenwen.ui.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ModuleVew;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MethodUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.lang.reflect.Method;
import java.util.List;

public abstract class AbstractModuleView implements IModuleView {
    private static final String TAG = "AbstractModuleView";

    protected Activity activity;
    protected Fragment fragment;
    protected Answer answer;

    @Override
    public ModuleVew get(final Activity _activity, Answer _answer) {
        this.activity = _activity;
        this.answer = _answer;
        // The layout is inflated with no parent, so it is not attached here; the caller gets the
        // layout params separately inside the ModuleVew.
        RelativeLayout rl = (RelativeLayout) activity.getLayoutInflater().inflate(getBaseRelativeLayoutRes(), null);

        ModuleVew module = null;
        // In debug mode constructLayout runs outside any try, so an exception from a subclass
        // reaches the caller instead of producing the error layout.
        if (LogUtil.isDebugModeEnable()) {
            LogUtil.i(TAG, "isDebug mode");
            constructLayout(rl);
            module = new ModuleVew();
            module.layoutParams = this.getBaseLayoutParams();
            module.relativeLayout = rl;
        } else {
            LogUtil.i(TAG, "release mode");
            // Outside debug mode, any exception from constructLayout is caught, and the partly
            // built rl is dropped in favour of the error layout below.
            try {
                constructLayout(rl);
                module = new ModuleVew();
                module.layoutParams = this.getBaseLayoutParams();
                module.relativeLayout = rl;
            } catch (Exception e) {
                // 错误的布局
                module = new ModuleVew();
                module.layoutParams = this.getBaseLayoutParams();
                // The fallback still uses the subclass's layout params. Clicking its error image
                // only writes a log line.
                module.relativeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(
                        R.layout.answer_item_error, null);
                View errorImageview = module.relativeLayout.findViewById(R.id.error_imageview);
                errorImageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.i(TAG, "点击了");
                    }
                });
                LogUtil.e(TAG, "error constructLayout");
            }
        }
        return module;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
    }

    /**
     * Resource id that get inflates and then hands to constructLayout.
     */
    protected abstract int getBaseRelativeLayoutRes();

    /**
     * 子类提供自己的LayoutParams
     */
    protected abstract RelativeLayout.LayoutParams getBaseLayoutParams();

    /**
     * Fills the inflated layout from answer. Whether a throw here is caught depends on debug mode,
     * as shown in get.
     */
    protected abstract void constructLayout(RelativeLayout rl);

    /**
     * 打开网页
     */
    protected void OnItemClickWebView(View v, int groupPosition) {
        // The click is logged with the answer's msg_id and group index before any URL check, so it
        // is logged even when nothing opens.
        LogManager.getInstance().logOneboxButton("answer_item", activity.getLocalClassName(), answer.header.msg_id,
                groupPosition);
        // groupPosition indexes answer.body directly, so an index outside the list throws. A null
        // or empty link_url opens nothing.
        String url = answer.body.get(groupPosition).link_url;
        if (StringUtil.notNullOrEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", url);
            activity.startActivity(intent);
        }
    }

    protected void OnItemClickWebView(View v, int groupPosition, int childPosition) {
        // The position is logged as one string: for example, group 2 and child 0 gives "2,0".
        LogManager.getInstance().logOneboxButton("answer_item", activity.getLocalClassName(), answer.header.msg_id,
                groupPosition + "," + childPosition);
        String url = answer.body.get(groupPosition).children.get(childPosition).link_url;
        if (StringUtil.notNullOrEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", url);
            activity.startActivity(intent);
        }
    }

    /**
     * 发起关联回答的Query请求.
     * 
     * @param answerItem
     */
    protected void requestRelevantAnswer(AnswerItem answerItem) {
        // Reads content by fixed positions: 3 is a JSON array of ParamItem, and 4 to 9 are the
        // request fields. A list shorter than ten entries throws IndexOutOfBoundsException.
        List<String> contentList = answerItem.content;

        // 解析ParasItemList
        String paraItemListJson = contentList.get(3);
        List<ParamItem> paraItemList = JSONUtil.arrayFromJSONString(paraItemListJson, ParamItem.class);

        // 构造给回答模块的请求数据
        String cmd = contentList.get(4);
        String appkey = contentList.get(5);
        String taskName = contentList.get(6);
        String address = contentList.get(7);
        String msg_id = contentList.get(8);
        // Boolean.valueOf is true only for "true", ignoring case. Any other text, including null,
        // gives false.
        boolean need_recommend = Boolean.valueOf(contentList.get(9));

        PcRequest pcRequest = RequestFactory.createPcRequest(paraItemList, cmd);

        pcRequest.appkey = appkey;
        pcRequest.task_name = taskName;
        pcRequest.address = address;
        pcRequest.msg_id = msg_id;
        pcRequest.need_recommend = need_recommend;
        pcRequest.query_type = "recommend";

        // 通过反射调用activity的launchPcRequestToBe(PcRequest pcRequest)
        Method m = MethodUtil.getMethod(activity, "launchPcRequestToBe", null);
        if (null != m) {
            try {
                m.invoke(activity, pcRequest);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }
}
