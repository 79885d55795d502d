/*
 * Builds a card with a main rich-text title and three optional clickable text slots, all from the
 * first body item of the answer. Each child item goes into the slot named by its first content
 * entry. A slot click can open a web page for the child's link_url, start a ResUrlTask for its
 * res_url, or both. A click on the surrounding container always starts a ResUrlTask with the
 * parent's res_url. ResUrlTask fetches that address off the UI thread and hands the response body
 * to the hosting activity, which the code casts to HomeActivity.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

public class RichTextOneModuleView extends AbstractModuleView
{

	protected static final String TAG = "RichTextOneModuleView";

	private static final String TYPE = "rich_text_one";

	/** {@inheritDoc} */
	@Override
	public String getType()
	{
		return RichTextOneModuleView.TYPE;
	}

	/** {@inheritDoc} */
	@Override
	protected void constructLayout(RelativeLayout moduleLayout)
	{
		final AnswerItem answerItem = answer.body.get(0);
		List<AnswerItem> listAnswerItem = answerItem.children;
		final String res_url_direct = answerItem.res_url;
		LogUtil.i(TAG, "res_url_direct:"+res_url_direct);
		TextView main_textview = (TextView) moduleLayout
				.findViewById(R.id.main_textview);
		
		TextView spellTextView_1 = (TextView) moduleLayout
				.findViewById(R.id.spell_textview_1);
		TextView spellTextView_2 = (TextView) moduleLayout
				.findViewById(R.id.spell_textview_2);
		TextView spellTextView_3 = (TextView) moduleLayout
				.findViewById(R.id.spell_textview_3);
		
		// the first content entry tells which of the three slots the child fills
		for(AnswerItem item :listAnswerItem){
			final String title = item.title;
			final String itemResUrl = item.res_url;
			final String itemLinkUrl = item.link_url;
			final String location = item.content.get(0);
			// Children whose first content entry is not "1", "2" or "3" are skipped. If two
			// children name the same slot, the later child overwrites the earlier one's text and
			// listener.
			if("1".equals(location)){
				spellTextView_1.setVisibility(View.VISIBLE);
				spellTextView_1.setText(Html.fromHtml(title));
				spellTextView_1.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// The two checks are independent, so a child with both addresses starts
						// the fetch and also opens the web page.
						if(StringUtil.notNullOrEmpty(itemResUrl)){

							new ResUrlTask().execute(itemResUrl);
						}
						if(StringUtil.notNullOrEmpty(itemLinkUrl)){
							startWebView(itemLinkUrl);
						}
					}
				});
			}else if("2".equals(location)){
				spellTextView_2.setVisibility(View.VISIBLE);
				spellTextView_2.setText(Html.fromHtml(title));
				spellTextView_2.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(StringUtil.notNullOrEmpty(itemResUrl)){

							new ResUrlTask().execute(itemResUrl);
						}
						if(StringUtil.notNullOrEmpty(itemLinkUrl)){
							startWebView(itemLinkUrl);
						}
					}
				});
			}else if("3".equals(location)){
				spellTextView_3.setVisibility(View.VISIBLE);
				spellTextView_3.setText(Html.fromHtml(title));
				spellTextView_3.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(StringUtil.notNullOrEmpty(itemResUrl)){

							new ResUrlTask().execute(itemResUrl);
						}
						if(StringUtil.notNullOrEmpty(itemLinkUrl)){
							startWebView(itemLinkUrl);
						}
					}
				});
			}
		}
		
		// Without a title, the main text view keeps whatever text the layout gave it.
		if (StringUtil.notNullOrEmpty(answerItem.title))
		{

			main_textview.setText(Html.fromHtml(answerItem.title));
		}
		RelativeLayout spell_relativelayout= (RelativeLayout) moduleLayout
				.findViewById(R.id.spell_relativelayout);
		
		spell_relativelayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Unlike the slot listeners, this starts the task with no emptiness check on the
				// parent's address.
				new ResUrlTask().execute(res_url_direct);
			}
		});
	}
	

	/**
	 * Opens NormalWebActivity with the address under the "webUrl" extra, using the module's
	 * activity as the context.
	 */
	private void startWebView(String link_url)
	{
		Intent intent = new Intent();
		intent.setClass(activity, NormalWebActivity.class);
		intent.putExtra("webUrl", link_url);
		activity.startActivity(intent);
	}
	/** {@inheritDoc} */
	@Override
	protected int getBaseRelativeLayoutRes()
	{
		return R.layout.answer_item_spellingcorrection;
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

	/**
	 * Each click creates a new task, because an AsyncTask instance can execute only once.
	 * onPreExecute, doInBackground and onPostExecute run in that order, the first and last on the
	 * UI thread.
	 */
	class ResUrlTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String res_url = params[0];
			String result = "";
			// The timeout value of 5000 is passed to NetCaller unchanged. Any exception, including
			// a timeout, turns the result into an empty string instead of reaching the activity.
			try
			{
				NetCaller netCaller = new NetCaller(res_url);
				netCaller.setTimeout(5000);
				result = netCaller.call(NetCaller.Method.GET);
				LogUtil.i(TAG,"结果成功了");
			} catch (Exception e)
			{
				LogUtil.i(TAG, e.toString());
				result = "";
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Casting requires the hosting activity to be a HomeActivity. After a failed fetch it
			// receives an empty string.
			super.onPostExecute(result);
			((HomeActivity)activity).launchUrlRequestToBe(result);
		}

		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the fetch starts, so the activity reacts before any
			// network work begins.
			super.onPreExecute();
			((HomeActivity)activity).launchFragmentDown();
		}

	}
	
}
