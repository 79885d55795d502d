/*
 * Supplies the data side of a two-level expandable list built from a list of TeachGroup, where
 * each group's children are the entries of its own items list, and leaves the row views to
 * subclasses. Group and child ids are just their positions, and ids are declared unstable, so the
 * list rebinds rows by position after every change.
 */
package com.torsazo.assistant.ui.training.teach;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;
import mms.TeachGroup;

public abstract class BaseMultiAdapter extends BaseExpandableListAdapter {
  protected final List<TeachGroup> items;

  protected BaseMultiAdapter(List<TeachGroup> items) {
    this.items = items;
  }

  @Override
  public int getGroupCount() {
    return items.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // There is no bounds check here, so a group position outside the list throws from List.get.
    return items.get(groupPosition).items.size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return items.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return items.get(groupPosition).items.get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids restart at 0 in every group, so they are unique only within one group;
    // hasStableIds returning false keeps the list from relying on them.
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  /**
   * Holds a group header's title view, bound from tv_title_teach by the matching generated binding
   * class.
   */
  public static class GroupHolder extends BaseViewHolder {
    @BindView(R.id.tv_title_teach)
    public TextView textViewTitle;

    public GroupHolder(View root) {
      super(root);
    }
  }
}
