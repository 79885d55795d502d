/*
 * Wires the five buttons of a share card to different ways of sharing the share option from the
 * first body item's action. constructLayout must run before any click: it loads the installed
 * share-app list that hasShareApp scans, and it creates the TencentUserCenter used by the QQ
 * button. The Weibo button sends a plain-text intent restricted to that package, and the QQ button
 * goes through TencentUserCenter. The two WeChat buttons call WeChatManager with a flag of true or
 * false. The last button sends an unrestricted plain-text intent.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AppInfo;
import com.torsazo.wenwen.core.entity.be.ShareOption;
import com.torsazo.wenwen.core.manager.ShareManager;
import com.torsazo.wenwen.core.manager.WeChatManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.ui.user.TencentUserCenter;

import java.util.List;

public class ShareOneModuleView extends AbstractModuleView
{
	private static final String TAG = "ShareOneModuleView";
	private static final String TYPE = "share_one";
	/**
	 * Filled in constructLayout and read only by hasShareApp from the click listeners.
	 */
	private List<AppInfo> shareAppInfoList = null;
	private ShareOption shareOption;
	private TencentUserCenter tencentUserCenter;

	/** {@inheritDoc} */
	@Override
	public String getType()
	{
		return TYPE;
	}

	/** {@inheritDoc} */
	@Override
	protected void constructLayout(RelativeLayout moduleLayout)
	{
		final Button weiboButton = (Button) moduleLayout
				.findViewById(R.id.weibo_share_imageview);
		final Button qqButton = (Button) moduleLayout
				.findViewById(R.id.qq_share_imageview);
		final Button weChatButton = (Button) moduleLayout
				.findViewById(R.id.wechat_share_imageview);
		final Button timeLineButton = (Button) moduleLayout
				.findViewById(R.id.timeline_share_imageview);
		final Button moreButton = (Button) moduleLayout
				.findViewById(R.id.more_share_imageview);

		shareAppInfoList = ShareManager.getInstance().getShareAppList();

		tencentUserCenter = new TencentUserCenter(activity);

		shareOption = answer.body.get(0).action.share;
		weiboButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If the package is not installed, the click does nothing.
				if (ShareManager.getInstance().checkInstallation(
						"com.sina.weibo"))
				{
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.setPackage("com.sina.weibo");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					// The text joins a fixed sentence, the title, the content and the link
					// address, with no separator before the link.
					shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用出门问问，感觉不错哦！"+shareOption.title+"，"+shareOption.content +shareOption.link_url);
					shareIntent.putExtra(Intent.EXTRA_TITLE,shareOption.title);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Even with the package set, the intent is wrapped in a chooser, and
					// FLAG_ACTIVITY_NEW_TASK is set on the inner intent.
					activity.startActivity(Intent.createChooser(shareIntent,
							"请选择"));
				}
			}
		});

		qqButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hasShareApp("qq"))
				{
					// Exceptions from the share call are logged instead of propagating out of the
					// click handler.
					try
					{
						tencentUserCenter.shareToQQ(shareOption.link_url,
								"http://cdn.example/img/logo_icon.png", shareOption.title,
								shareOption.content);
					} catch (Exception e)
					{
						LogUtil.e(TAG, e.getMessage(), e);
					}
				}
			}
		});

		weChatButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hasShareApp("mm"))
				{
					// Same call as the timeline button, differing only in the boolean flag passed
					// with the share option.
					WeChatManager.getInstance().shareLink(shareOption, true);
				}
			}
		});

		timeLineButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hasShareApp("mm"))
				{
					WeChatManager.getInstance().shareLink(shareOption, false);
				}
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This intent has no package and no chooser, and it carries only the title as
				// subject and the content as text, without the link address.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareOption.title);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareOption.content);
				activity.startActivity(shareIntent);

			}
		});

	}

	/**
	 * Scans the list in order and returns true at the first package name ending in the key; for
	 * example, key "mm" matches any name ending in "mm". An empty list gives false.
	 */
	private boolean hasShareApp(String keyStr)
	{
		boolean hasShareApp = false;
		for (int i = 0; i < shareAppInfoList.size(); i++)
		{
			if (shareAppInfoList.get(i).appPkgName.endsWith(keyStr))
			{
				hasShareApp = true;
				break;
			}
		}
		return hasShareApp;
	}

	/** {@inheritDoc} */
	@Override
	protected int getBaseRelativeLayoutRes()
	{
		return R.layout.card_shareone;
	}

	/** {@inheritDoc} */
	@Override
	protected RelativeLayout.LayoutParams getBaseLayoutParams()
	{
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		return relativeLayout;
	}

}
