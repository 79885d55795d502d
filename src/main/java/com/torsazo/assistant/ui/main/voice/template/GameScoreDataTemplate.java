/*
 * Shows a list of game scores ten at a time, grouped under per-day header rows. bindHolder
 * rebuilds the list from the bean's current offset and shows the "more" button while more than ten
 * items lie beyond it. Each click advances the offset stored on the shared GameScore bean by ten
 * through selectItems, appends the new rows and broadcasts the pixel height they add.
 * insertDateHeaders turns a slice into the adapter's row array by inserting a header item before
 * each change of day, using resizeArray to grow the array.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.adapter.GameScoreListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.baiding.R;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mms.BusLine;
import mms.DateUtils;
import mms.GameScore;
import mms.Logger;
import mms.RecyclerAdapter;

/**
 * Card for game score messages.
 */
public class GameScoreDataTemplate extends ClientDataTemplate<GameScore.Item, GameScore.Payload, GameScore, GameScoreDataTemplate.ViewHolder> {
  static class ViewHolder extends ClientDataTemplate.ViewHolder {
    @BindView(R.id.more)
    TextView more;

    public ViewHolder(final View itemView) {
      super(itemView);
    }
  }

  public GameScoreDataTemplate(
      @NonNull Context context, @NonNull BusLine item) {
    super(context, item);

    enableHints();
  }

  @Override
  public DisplayOptions createOptions() {
    DisplayOptions options = super.createOptions();
    options.flushTop = true;
    return super.createOptions();
  }

  @Override
  protected RecyclerAdapter createAdapter(@NonNull GameScore.Item[] segments) {
    return new GameScoreListAdapter(context, segments);
  }

  @Override
  protected ViewHolder newViewHolder(@NonNull View itemView) {
    return new ViewHolder(itemView);
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_gamescore;
  }

  @Override
  protected void bindHolder(@NonNull ViewHolder holder, @NonNull GameScore bean) {
    super.bindHolder(holder, bean);
    final GameScore.Item[] all = bean.response.getItems();
    // "More" stays visible only while more than ten items lie beyond the offset; with 25 items it
    // shows at offsets 0 and 10 and hides at 20.
    if (all.length - bean.getOffset() <= 10) {
      holder.more.setVisibility(View.GONE);
      holder.more.setEnabled(false);
    } else {
      holder.more.setVisibility(View.VISIBLE);
      holder.more.setEnabled(true);
      holder.more.setText(context.getString(R.string.gamescore_find_more));
    }
    // update list
    if (holder.listView != null && holder.listView.getAdapter() != null) {
      GameScoreListAdapter adapter = (GameScoreListAdapter) holder.listView.getAdapter();
      // The slice follows the stored offset, so rebinding the same bean keeps the pages already
      // loaded instead of returning to the first ten.
      adapter.setItems(insertDateHeaders(selectItems(bean, false)));
      holder.listView.getAdapter().notifyDataSetChanged();
    }

    holder.more.setOnClickListener(view -> onMoreClick(holder, bean, all, view));
  }

  private void onMoreClick(final ViewHolder holder, final GameScore bean,
      final GameScore.Item[] all, final View view) {
    // update list
    if (holder.listView != null) {
      GameScore.Item[] sliced = selectItems(bean, true);
      GameScore.Item[] pieces = insertDateHeaders(sliced);
      int start = holder.listView.getAdapter().getItemCount();
      // New score rows are sliced.length minus the already advanced offset, and the rest of the
      // appended entries are headers. For example, 25 items going from offset 0 to 10 slice to 20,
      // which gives 10 new rows; if 12 entries were shown and pieces has 24, that leaves 2 new
      // headers, so height is 10 row heights plus 2 header heights.
      int height = (sliced.length - bean.getOffset()) * context.getResources()
          .getDimensionPixelSize(R.dimen.gamescore_height) + (pieces.length - start - (sliced.length - bean.getOffset())) * context
          .getResources().getDimensionPixelSize(R.dimen.gamescore_info_height);
      Intent intent = new Intent("action.TURN_PAGE");
      intent.putExtra("page_turning", height);
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      GameScoreListAdapter adapter = (GameScoreListAdapter) holder.listView.getAdapter();
      adapter.updateItems(pieces, null, false);
      holder.listView.getAdapter().notifyItemRangeInserted(start, pieces.length - start);
    }
    // This check uses the offset already advanced by selectItems, so the button disappears on the
    // click that loads the last page.
    if (all.length - bean.getOffset() <= 10) {
      holder.more.setVisibility(View.GONE);
      holder.more.setEnabled(false);
    }
  }

  /**
   * With loadMore, the offset on the bean is advanced by 10 before slicing. The result is the
   * whole array when at most 10 items remain, otherwise the first offset + 10 items. For example, 25
   * items at offset 10 gives 20; at offset 20 it gives all 25.
   */
  private GameScore.Item[] selectItems(final GameScore bean, boolean loadMore) {
    final GameScore.Item[] completed = bean.response.getItems();
    if (loadMore) {
      // update the count to the next page
      bean.setOffset(bean.getOffset() + 10);
    }
    GameScore.Item[] sliced;
    if (completed.length - bean.getOffset() <= 10) {
      sliced = completed;
    } else {
      sliced = new GameScore.Item[bean.getOffset() + 10];
      System.arraycopy(completed, 0, sliced, 0, bean.getOffset() + 10);
    }
    return sliced;
  }

  /**
   * Each entry in positions is the index the header will have in the final array, which is why i
   * is shifted by the number of headers found before it. For times on days A, A, B, positions
   * becomes [0, 3] and the result is [header A, item, item, header B, item]. Every time string
   * needs at least ten characters, since the first ten are compared as the day.
   */
  private GameScore.Item[] insertDateHeaders(GameScore.Item[] source) {
    List<Integer> positions = new ArrayList<Integer>();
    int offset = source.length;
    String previous = "";
    for (int i = 0; i < offset; i++) {
      final String token = source[i].getTime().substring(0, 10);
      if (!previous.equals(token)) {
        positions.add(i + positions.size());
      }
      previous = token;
    }

    GameScore.Item[] pieces =
        (GameScore.Item[]) resizeArray(source, offset + positions.size());

    for (Integer position : positions) {
      // offset counts the slots filled so far, so shifting offset minus position elements opens a
      // slot at position. The header text is then parsed from the item just moved into position +
      // 1.
      System.arraycopy(pieces, position, pieces, position + 1, offset - position);
      Date time = null;
      try {
        time = DateUtils.parse(pieces[position + 1].getTime());
      } catch (ParseException e) {
        Logger.debug("GameScoreDataTemplate", "Not support date format.");
      }
      pieces[position] = new GameScore.Item();
      if (time != null) {
        pieces[position]
            .setTime(DateUtils.formatDate(time) + " " + DateUtils.formatWeekday(time));
      } else {
        // An unparseable time still gets a header row, with empty text.
        pieces[position].setTime("");
      }
      offset++;
    }

    return pieces;
  }

  /**
   * Creates an array of oldArray's element type, copies as many elements as fit, and leaves any
   * extra slots null for insertDateHeaders to fill.
   */
  private Object resizeArray(Object oldArray, int newSize) {
    int oldSize = Array.getLength(oldArray);
    Class<?> elementType = oldArray.getClass().getComponentType();
    Object newArray = Array.newInstance(elementType, newSize);
    int preserveLength = Math.min(oldSize, newSize);
    if (preserveLength > 0) {
      System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
    }
    return newArray;
  }
}
