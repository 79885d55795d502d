/*
 * Shows a help page as a vertical list of headings and paragraphs built from two string-array
 * resources. onCreate sets a white title, fills items through loadItems and hands them to
 * HelpAdapter, which renders each entry as a plain TextView. loadItems interleaves the arrays at
 * fixed indexes: 0, 5, 11, 13, 15, 17 and 19 take the next title, and every other index takes the
 * next content string. The two HelpItem types differ only in isHeader.
 */
package com.torsazo.assistant.ui.setting.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.TitledActivity;
import mms.BaseViewHolder;

public class TaskHelpActivity extends TitledActivity {
  @BindView(R.id.list) RecyclerView mRecyclerView;
  private String[] titles;
  private String[] contents;
  private List<HelpItem> items = new ArrayList<>();

  public static void start(Context context) {
    Intent intent = new Intent(context, TaskHelpActivity.class);
    context.startActivity(intent);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_cardmanager;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.share_tips_title);
    mTitleTv.setTextColor(Color.WHITE);

    loadItems();

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setAdapter(new HelpAdapter(this, items));
  }

  /**
   * The title slots are fixed, so the array sizes must fit them. With 7 titles and 14 contents,
   * the 21 indexes 0 to 20 use every entry of both arrays exactly once. Other sizes can push
   * titleIndex or contentIndex past its array and throw.
   */
  private void loadItems() {
    titles = getResources().getStringArray(R.array.help_titles);
    contents = getResources().getStringArray(R.array.help_contents);
    int titleIndex = 0;
    int contentIndex = 0;
    for (int i = 0; i < titles.length + contents.length; i++) {
      HelpItem item;
      if (i == 0 || i == 5 || i == 11 || i == 13 || i == 15 || i == 17 || i == 19) {
        item = new TitleItem();
        item.setText2(titles[titleIndex]);
        titleIndex ++;
      } else {
        item = new TextItem();
        item.setText2(contents[contentIndex]);
        contentIndex ++;
      }
      items.add(item);
    }
  }

  @Override public String getPageType() {
    return "coin_task";
  }

  @Override public String getPageName() {
    return "tcointask";
  }

  public static class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HelpItem> items;
    private Context context;

    public HelpAdapter(Context context, List<HelpItem> items) {
      this.items = items;
      this.context = context;
    }

    /**
     * The second argument is the view type from getItemViewType, not a position. Types 0 (first
     * row) and 2 (heading) get the title style, a bottom gap, and a top gap that differs between
     * the two. Type 1 (last row) gets the body style with top and bottom gaps. Type 3 gets the
     * body style with horizontal padding only.
     */
    @Override @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int pos) {
      TextView textView = new TextView(context);
      // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

      // set style and padding
      int padding = context.getResources().getDimensionPixelOffset(R.dimen.common_card_padding);
      int top = 0, bottom = 0;
      if (pos == 0 || pos == 2) {
        textView.setTextAppearance(context, R.style.TextAppearance_TaskHelp_Title);
        top = pos == 0 ? context.getResources().getDimensionPixelOffset(R.dimen.card_margin_medium)
                : context.getResources().getDimensionPixelOffset(R.dimen.asr_tips_height);
        bottom = context.getResources().getDimensionPixelOffset(R.dimen.common_card_image_nomal_radius);
      } else {
        textView.setTextAppearance(context, R.style.TextAppearance_TaskHelp);
        if (pos == 1) {
          bottom = context.getResources().getDimensionPixelOffset(R.dimen.asr_tips_height);
        }
        if (pos == 1) {
          top = context.getResources().getDimensionPixelOffset(R.dimen.card_margin_medium);
        }
      }
      textView.setPadding(padding, top, padding, bottom);

      // A bare BaseViewHolder is enough because binding casts itemView back to the TextView.
      return new BaseViewHolder(textView);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
      TextView textView = (TextView) holder.itemView;
      textView.setText(items.get(pos).getText());
    }

    @Override public int getItemCount() {
      return items == null ? 0 : items.size();
    }

    /**
     * The first and last checks come before isHeader. So a heading at position 0 gets type 0, a
     * heading in the last row gets type 1, and a one-item list gets type 0.
     */
    @Override public int getItemViewType(int position) {
      if (position == 0) {
        return 0;
      } else if (position == items.size() - 1) {
        return 1;
      } else if (items.get(position).isHeader()) {
        return 2;
      } else {
        return 3;
      }
    }
  }

  /**
   * A help entry whose text is stored by setText2 and read by getText. isHeader decides whether a
   * middle row is styled as a heading.
   */
  public interface HelpItem {
    boolean isHeader();

    void setText2(String text);

    String getText();
  }

  public static class TextItem implements HelpItem {
    String text;

    @Override public String getText() {
      return text;
    }

    @Override public void setText2(String text) {
      this.text = text;
    }

    @Override public boolean isHeader() {
      return false;
    }
  }

  public static class TitleItem implements HelpItem {
    String text;

    @Override public String getText() {
      return text;
    }

    @Override public void setText2(String text) {
      this.text = text;
    }

    @Override public boolean isHeader() {
      return true;
    }
  }
}
