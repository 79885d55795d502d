/*
 * Renders a card for a single app answer: the first body item's content list fills the icon,
 * title, subtitle, size and description, and drives an action button. The button's label comes
 * from an active download's formatted status in ApkDownloadStatusManager when one exists,
 * otherwise from InstalledAppManager resolving the server action against the installed package and
 * version. That label then picks the button's styling and its click behaviour: launch, uninstall,
 * or hand the item to the download manager. constructLayout also registers for event "40001", so a
 * status change for a package in this answer rebuilds the button through setActionView with
 * doAction false. That refresh updates the label without launching the app again.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.AppItem;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventHandler;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.ApkDownloadStatusManager;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.InstalledAppManager;
import com.torsazo.wenwen.core.net.ApkHelper;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class AppTwoModuleView extends AbstractModuleView {

    private final static String TYPE = "app_two";
    /**
     * Kept as a field because onItemStatusChange rebuilds this button after layout; it stays null
     * until constructLayout has run.
     */
    private TextView actionTextView;
    @Override
    protected void constructLayout(RelativeLayout baseLayout) {

        // Subscribes this view to app status changes so the button can follow download progress
        // after the card is built.
        registerAppItemChangeEvent();

        TextView tipTextView = (TextView) baseLayout.findViewById(R.id.tip_textview);
        ImageView ivIcon = (ImageView) baseLayout.findViewById(R.id.icon_imageview);
        TextView titleTextView = (TextView)baseLayout.findViewById(R.id.title_textview);
        TextView subTitleTextView = (TextView)baseLayout.findViewById(R.id.subtitle_textview);
        actionTextView = (TextView) baseLayout.findViewById(R.id.action_textview);

        TextView sizeTextView = (TextView)baseLayout.findViewById(R.id.size_textview);
        TextView contentTextView = (TextView)baseLayout.findViewById(R.id.content_textview);

        // Only the first body item is rendered, and its content list must hold at least nine
        // entries (indices 0 to 8), because indices up to 8 are read here and in setActionView.
        final AnswerItem item = answer.body.get(0);
        List<String> content = item.content;

        ImageViewInfo info = new ImageViewInfo(content.get(3), 0);
        ivIcon.setTag(info);

        ImageManager.getInstance().displayImage(content.get(3), activity, ivIcon);

        titleTextView.setText(item.title);
        subTitleTextView.setText(content.get(2));
        sizeTextView.setText(content.get(0));
        contentTextView.setText(content.get(1));

        // The action the server proposed, compared below with the label setActionView actually
        // resolved.
        String action = content.get(8);

        // doAction is true on first build, so when the resolved label is "打开" the app is launched
        // at once (see handleTheActionClick).
        setActionView(actionTextView , item ,0 , true);
        // The tip appears only when the server proposed "打开" but the resolved label came back as
        // "下载"; it then invites installing the app first, and any other combination hides the tip.
        if(action.equals("打开") && actionTextView.getText().toString().equals("下载")){
            tipTextView.setText("本机未安装“" + item.title + "”，推荐你先安装");
        }else{
            tipTextView.setVisibility(View.GONE);
        }
        
        // The description row is hidden when content[1] is null or empty.
        ViewUtil.setViewVisibility(contentTextView, StringUtil.notNullOrEmpty(content.get(1)));
    }

    /**
     * Resolves the button label, styles the button from that label and attaches the matching click
     * handler; doAction is passed through to decide whether "打开" also launches immediately.
     */
    private void setActionView(TextView actionTextView ,AnswerItem answerItem ,int position ,boolean doAction)
    {
        List<String> content = answerItem.content;
        final String action = content.get(8);
        final String appPackageName = content.get(6);
        final String lastVersion = content.get(7);

    	LogUtil.d("AppTwoModuleView", "setActionView action="+action + ", pkgName=" + appPackageName
    			+ ", version="+lastVersion + ", contains=" + ApkDownloadStatusManager.getInstance().getActivedAppItems().containsKey(appPackageName));
    	
        // A package in the active download map takes priority, so a running download shows its
        // formatStatus text instead of the server action.
        if (ApkDownloadStatusManager.getInstance().getActivedAppItems().containsKey(appPackageName))
        {
            actionTextView.setText(((AppItem) ApkDownloadStatusManager.getInstance().getActivedAppItems().get(appPackageName)).formatStatus());
            LogUtil.d("AppTwoModuleView", "setActionView finalAction1=" + ((AppItem) ApkDownloadStatusManager.getInstance().getActivedAppItems().get(appPackageName)).formatStatus());
        }
        else
        {
            // With no active download, InstalledAppManager combines the server action, the package
            // name and the latest version into the label.
            actionTextView.setText(InstalledAppManager.getInstance().getFinalAction(action, appPackageName, lastVersion));
            LogUtil.d("AppTwoModuleView", "setActionView finalAction2=" + InstalledAppManager.getInstance().getFinalAction(action, appPackageName, lastVersion));
        }
        // Reading the label back gives both branches one value for the styling and the click
        // handling below.
        final String finalAction = actionTextView.getText().toString();

        LogUtil.d("AppTwoModuleView", "setActionView finalAction=" + finalAction);

        Resources resources = activity.getResources();
        // Only "下载" gets the blue background with white text; every other label, including "打开",
        // "更新" and any download status, gets the same outline background with blue text.
        if(finalAction.equals("下载")){
            actionTextView.setBackgroundResource(R.drawable.app_action_bg_blue);
            actionTextView.setTextColor(resources.getColor(R.color.white));
        }else if(finalAction.equals("打开")){
            actionTextView.setBackgroundResource(R.drawable.app_action_bg);
            actionTextView.setTextColor(resources.getColor(R.color.high_light_new_blue));
        }else if(finalAction.equals("更新")){
            actionTextView.setBackgroundResource(R.drawable.app_action_bg);
            actionTextView.setTextColor(resources.getColor(R.color.high_light_new_blue));
        }else{
            actionTextView.setBackgroundResource(R.drawable.app_action_bg);
            actionTextView.setTextColor(resources.getColor(R.color.high_light_new_blue));
        }
        
        // content[5] is passed as the download URL and content[6] as the package name.
        handleTheActionClick(finalAction ,actionTextView ,answerItem.content.get(5) ,answerItem.content.get(6), answerItem,doAction);
    }
    
    /**
     * Replaces any earlier click listener on the button, so a refresh always acts on the newest
     * label; the listener captures finalAction, so the button keeps that behaviour until the next
     * refresh.
     */
    private void handleTheActionClick(final String finalAction ,TextView tvAction ,final String drowloadUrl , final String appPackageName ,final AnswerItem item,boolean doAction){
        LogUtil.d(AppTwoModuleView.class.getSimpleName(), "handleTheActionClick finalAction="+finalAction
        		+ ", appPackageName="+appPackageName + ", doAction="+doAction);
        
        tvAction.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Launching goes through the package's launch intent; any exception, for example
                // when the package cannot be started, shows a toast instead of crashing.
                if(finalAction.equals("打开")){
                    try {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
                                appPackageName);
                        activity.startActivity(intent);
                    } catch (Exception e2) {
                        Toast.makeText(activity, "没有安装", Toast.LENGTH_LONG).show();
                    }
                } else if(finalAction.equals("卸载")){
                    ApkHelper.uninstallTheApk(appPackageName,  WenwenApplication.AppContext);
                } else{
                    // Any other label, such as "下载", "更新" or a download status, builds an AppItem
                    // from this item and the query. When the manager already tracks the package,
                    // its existing instance is used instead, so the click acts on the tracked
                    // download.
                    AppItem appItem = new AppItem(item, answer.header.query);
                    if(ApkDownloadStatusManager.getInstance().getActivedAppItems().containsKey(appItem.pkgName)){
                    	appItem = (AppItem) ApkDownloadStatusManager.getInstance().getActivedAppItems().get(appItem.pkgName);
                    }
                    ApkDownloadStatusManager.getInstance().onAppActionButtonClick(appItem);
                }
            }
        });
        
        // Launch the app right away when first shown, unless it is this app itself
        if (doAction && finalAction.equals("打开") && !activity.getApplicationContext().getPackageName().equals(appPackageName))
        {
            // The same launch as the click path, with its own toast on failure.
            try {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
                        appPackageName);
                activity.startActivity(intent);
            } catch (Exception e2) {
                Toast.makeText(activity, "没有安装此应用", Toast.LENGTH_LONG).show();
            }
            
        }
    }

    
    /**
     * The handler names onItemStatusChange by string, so renaming that method would break the link
     * without any compile error.
     */
    private void registerAppItemChangeEvent()
    {
        Event event = new Event("40001");
        EventHandler eventHandler = new EventHandler(this, "onItemStatusChange");
        EventCenter.registerEvent(event, eventHandler);
    }
    
    /**
     * params.data must be an AppItem. The button is rebuilt only when some body item's content[6]
     * equals that item's package name, and doAction false keeps a status change from launching the
     * app.
     */
    public void onItemStatusChange(EventParam params)
    {
    	AppItem appItem = (AppItem)params.data;
        boolean isContained = false;

    	if (appItem.query.equals(answer.header.query))
    	{}

        List<AnswerItem> itemList = this.answer.body;
        // Scans every body item without stopping early; a single match is enough to set the flag.
        for (int i = 0; i < itemList.size(); i++) 
        {
            List<String> list = itemList.get(i).content;
            if (list.get(6).equals(appItem.pkgName)) {
                isContained = true;
            }
        }

        if(!isContained){
            return ;
        }
    	
    	// Even when the match was a later body item, the button is rebuilt from the first one, the
    	// item constructLayout displays.
    	final AnswerItem item = answer.body.get(0);
        setActionView(actionTextView , item ,0, false);
    }
    
    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_apptwo;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // The card fills the parent's width and wraps its content's height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
