/*
 * Renders a help answer card as an expandable list. Each group is one help topic taken from the
 * children of answer.body at helpListIndex, and each child is a suggested question under that
 * topic. The group and child binders, getGroup, getChild and the count methods all read that same
 * body entry, so showHelpListWith swaps the whole list and forces a rebind. Tapping a child, or a
 * child's tip text, builds a QA request from the child's title and the parent's third content
 * string, logs the click, and then either runs the query in the current HomeActivity (card mode)
 * or starts a new HomeActivity that carries the request as JSON. setExpandableListView must be
 * called before any collapse or click handling, because those paths use the stored list view.
 */
package com.torsazo.wenwen.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.HomeActivity;

public class HelpOneAnswerAdapter extends BaseExpandableAnswerAdapter {

  /**
   * Index into answer.body of the entry whose children are the help groups. It starts at 2 and is
   * changed only through showHelpListWith.
   */
  private int helpListIndex = 2;
  private static final int ALL = 2;

  private static final String TYPE = "help_one";

  @SuppressWarnings("deprecation")
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                           View convertView, ViewGroup parent) {

    ChildViewHolder holder;

    // A row is inflated only when no recycled view is passed in; the holder kept in the view's tag
    // lets later binds skip the findViewById lookups.
    if (convertView == null) {
      holder = new ChildViewHolder();

      convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_subitem_helpone,
          null);
      holder.tipTextView = (TextView) convertView.findViewById(R.id.tip_textview);
      holder.suggestionTextView = (TextView) convertView.findViewById(R.id.suggestion_textview);
      holder.emptyView = convertView.findViewById(R.id.empty_view);

      holder.header = convertView.findViewById(R.id.empty_head_view);

      convertView.setTag(holder);
    } else {
      holder = (ChildViewHolder) convertView.getTag();
    }

    try {
      // Children are cast to AnswerItem. A missing index or a bad cast lands in the catch below,
      // which leaves a recycled row showing its previous content.
      AnswerItem item = (AnswerItem) answer.body.get(helpListIndex).children.get(groupPosition)
          .children.get(childPosition);
      holder.tipTextView.setText("“" + item.title + "”");
      // Positions are stored on the view itself because one shared openOnClickListener serves
      // every row and must recover which child was tapped.
      holder.tipTextView.setTag(R.id.tag_group_id, groupPosition);
      holder.tipTextView.setTag(R.id.tag_child_id, childPosition);
      holder.tipTextView.setOnClickListener(openOnClickListener);
      // The empty area under a child collapses its group through closeOnClickListener, so only the
      // group position is needed there.
      holder.emptyView.setTag(R.id.tag_group_id, groupPosition);
      holder.emptyView.setOnClickListener(closeOnClickListener);
      // The header shows only above the first child and the suggestion text only under the last
      // one. For example, with 3 children, child 0 gets the header and child 2 gets the
      // suggestion.
      ViewUtil.setViewVisibility(holder.header, childPosition == 0);
      ViewUtil.setViewVisibility(holder.suggestionTextView,
          getChildrenCount(groupPosition) - 1 == childPosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  /**
   * Collapses only the groups counted by getGroupCount, which is at most 10 in card mode. It needs
   * expandableListView to have been set.
   */
  public void collapseAllGroupItem() {
    for (int i = 0; i < getGroupCount(); i++) {
      expandableListView.collapseGroup(i);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                           ViewGroup parent) {

    GroupViewHolder holder;

    if (convertView == null) {
      holder = new GroupViewHolder();

      convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_helpone, null);
      holder.iconImageView = (ImageView) convertView.findViewById(R.id.icon_imageview);
      holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
      holder.hotImageView = (ImageView) convertView.findViewById(R.id.hot_imageview);
      holder.newImageView = (ImageView) convertView.findViewById(R.id.new_imageview);
      holder.tipTextView = (TextView) convertView.findViewById(R.id.content_textview);
      holder.dividerView = convertView.findViewById(R.id.divider_view);
      holder.indicatorImageView = (ImageView) convertView.findViewById(R.id.indicator_imageview);
      convertView.setTag(holder);
    } else {
      holder = (GroupViewHolder) convertView.getTag();
    }
    try {
      // The default image is set first so that a recycled row does not keep the previous group's
      // icon while a remote image loads.
      holder.iconImageView.setImageResource(R.drawable.default_img);
      AnswerItem item = answer.body.get(helpListIndex).children.get(groupPosition);

      // A known icon key maps to a bundled drawable. A result of -1 means no match, and the URL is
      // then loaded remotely, with an ImageViewInfo tag pairing the URL and the group position.
      if (ViewUtil.getHelpIconRes(item.img_url) != -1) {
        holder.iconImageView.setImageResource(ViewUtil.getHelpIconRes(item.img_url));
      } else {
        ImageViewInfo info = new ImageViewInfo(item.img_url, groupPosition);
        holder.iconImageView.setTag(info);
        ImageManager.getInstance().displayImage(item.img_url, currentActivity,
            holder.iconImageView);
      }
      holder.titleTextView.setText(item.title);
      // Content is read by index: 0 is the tip text, 1 is the tag string checked for hot and new,
      // and 2 is the category that child clicks pass into the QA request.
      holder.tipTextView.setText("“" + item.content.get(0) + "”");
      showTag(item.content.get(1), holder.hotImageView, holder.newImageView);
      holder.indicatorImageView.setImageResource(isExpanded ? R.drawable.indicator_collapse
          : R.drawable.indicator__expand);
      ViewUtil.setViewVisibility(holder.dividerView, true);
      // In card mode with no further pages, the last group hides its divider.
      if (!hasMore() && showAsCard
          && groupPosition == answer.body.get(helpListIndex).children.size() - 1) {
        ViewUtil.setViewVisibility(holder.dividerView, false);
        convertView.setBackgroundResource(R.drawable.foot_bg);
      }
      convertView.setBackgroundResource(R.drawable.item_bg);
      setItemBackground(convertView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  /**
   * Flags are matched by substring, so a tag such as "hot,new" shows both icons. A null tag
   * throws, and getGroupView's catch absorbs the exception.
   */
  private void showTag(String tag, ImageView hotImageView, ImageView newImageView) {
    ViewUtil.setViewVisibility(hotImageView, tag.contains("hot"));
    ViewUtil.setViewVisibility(newImageView, tag.contains("new"));
  }

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  public void setExpandableListView(ExpandableListView eListView) {
    expandableListView = eListView;
    // A child click logs the pair as "group:child", e.g. "1:3", before running the query.
    // Returning true marks the click as handled.
    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                  int childPosition, long id) {
        LogManager.getInstance().logOneboxButton("child_item",
            currentActivity.getLocalClassName(), answer.header.msg_id,
            groupPosition + ":" + childPosition);
        onClickChildrenItem(parent, v, groupPosition, childPosition, id);
        return true;
      }
    });

    // Returning false leaves expanding and collapsing to the list's default group-click behaviour.
    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (answer.body.get(helpListIndex).children.get(groupPosition).is_enable) {
        }
        return false;
      }
    });
  }

  /**
   * In card mode the host activity is cast to HomeActivity, so this path depends on the adapter
   * being shown inside one. Otherwise a fresh HomeActivity receives the JSON request and the
   * isFromHelp flag.
   */
  @Override
  protected void onClickChildrenItem(ExpandableListView parent, View v, int groupPosition,
                                     int childPosition, long id) {
    AnswerItem parentItem = getGroup(groupPosition);
    AnswerItem childItem = getChild(groupPosition, childPosition);
    QaRequest qaRequest = RequestFactory.createQaRequest(childItem.title, parentItem.content.get(2),
        "help");
    if (showAsCard) {
      ((HomeActivity) currentActivity).launchQueryToBe(qaRequest);
    } else {
      Intent intent = new Intent(currentActivity, HomeActivity.class);
      intent.putExtra("qaRequest", JSONUtil.toJSONString(qaRequest));
      intent.putExtra("isFromHelp", true);
      currentActivity.startActivity(intent);
    }
  }

  /**
   * Handles taps on a child's tip text using the positions tagged in getChildView. Unlike
   * onChildClick, it logs through LogEvent with the positions separated by a space, e.g. "1 3",
   * and with the first body item's id.
   */
  private View.OnClickListener openOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int groupPosition = (Integer) v.getTag(R.id.tag_group_id);
      int childPosition = (Integer) v.getTag(R.id.tag_child_id);
      AnswerItem parentItem = getGroup(groupPosition);
      AnswerItem childItem = getChild(groupPosition, childPosition);
      QaRequest qaRequest = RequestFactory.createQaRequest(childItem.title,
          parentItem.content.get(2), "help");

      LogEvent logEvent = LogEvent.getInstance();
      logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "help",
          answer.header.card_type, groupPosition + " " + childPosition, "click");
      TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

      if (showAsCard) {
        ((HomeActivity) currentActivity).launchQueryToBe(qaRequest);
      } else {
        Intent intent = new Intent(currentActivity, HomeActivity.class);
        intent.putExtra("qaRequest", JSONUtil.toJSONString(qaRequest));
        intent.putExtra("isFromHelp", true);
        currentActivity.startActivity(intent);
      }
    }
  };

  private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // expandedPosition is reset to -1 so that the shared state no longer marks any group as
      // expanded.
      int groupPosition = (Integer) v.getTag(R.id.tag_group_id);
      expandableListView.collapseGroup(groupPosition);
      expandedPosition = -1;
    }
  };

  @Override
  public AnswerItem getGroup(int groupPosition) {
    return answer.body.get(helpListIndex).children.get(groupPosition);
  }

  @Override
  public AnswerItem getChild(int groupPosition, int childPosition) {
    return (AnswerItem) answer.body.get(helpListIndex).children.get(groupPosition).children
        .get(childPosition);
  }

  @Override
  public int getGroupCount() {
    // Card mode shows at most the first 10 groups.
    return showAsCard ? Math.min(10, answer.body.get(helpListIndex).children.size())
        : answer.body.get(helpListIndex).children.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return answer.body.get(helpListIndex).children.get(groupPosition).children.size();
  }

  /**
   * The index is not checked here. notifyDataSetChanged makes the list call the count and view
   * methods again against the new body entry.
   */
  public void showHelpListWith(int index) {
    helpListIndex = index;
    notifyDataSetChanged();
  }

  /**
   * Views of a group row, looked up once per inflated view and reused when the row is recycled.
   */
  private class GroupViewHolder {
    ImageView iconImageView;
    ImageView indicatorImageView;
    TextView titleTextView;
    TextView tipTextView;
    ImageView hotImageView;
    ImageView newImageView;
    View dividerView;
  }

  private class ChildViewHolder {
    TextView tipTextView;
    TextView suggestionTextView;
    View emptyView;
    View header;
  }
}
