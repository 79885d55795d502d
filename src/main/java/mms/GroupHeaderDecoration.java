/*
 * Draws a header band above the first row of each group in a RecyclerView whose rows match the
 * values list position for position. getItemOffsets opens a gap above each group's first row, and
 * onDrawOver paints headers into those gaps and then paints the first visible row's group header
 * pinned at the top. onDrawOver also tracks which group is at the top and tells the listener when
 * it changes. highlightGroup chooses which group's headers use the highlight colour.
 */
package mms;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;

import java.util.List;

/**
 * Group headers in a list of values sorted by group: a band with the group's name above the first
 * value of each group, the top one pinned while its group is in view. When the group at the top
 * changes, the listener hears of it ({@code onItemCheck(groupId, false)}); the highlighted group's
 * header is drawn in another colour.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Header height in dp, turned into pixels per view: 32 × density 3 gives 96 px.
     */
    static final int HEADER_DP = 32;

    private final List<CardProperty.JsonCheckValue> values;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemCheckListener listener;
    /**
     * Group id whose headers draw light grey; -1 matches no group unless a group really has id -1.
     */
    private int highlighted = -1;
    /**
     * Group id last reported to the listener; starting at -1 makes the first draw report the top
     * group.
     */
    private int topGroup = -1;

    public GroupHeaderDecoration(List<CardProperty.JsonCheckValue> values) {
        this.values = values;
        text.setColor(Color.DKGRAY);
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public void highlightGroup(int groupId) {
        highlighted = groupId;
    }

    /**
     * TextUtils.equals treats two null names as one group; position 0 always starts a group.
     */
    private boolean startsGroup(int position) {
        return position == 0 || !TextUtils.equals(values.get(position).mGroup,
                values.get(position - 1).mGroup);
    }

    private int headerHeight(View view) {
        return (int) (HEADER_DP * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside the values list, such as the -1 that getChildAdapterPosition gives a
        // row being removed, get no offset.
        if (position >= 0 && position < values.size() && startsGroup(position)) {
            outRect.top = headerHeight(view);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        // With no children or an unmatched first position, nothing is drawn and the listener is
        // not told.
        if (firstPosition < 0 || firstPosition >= values.size()) {
            return;
        }
        int height = headerHeight(first);
        text.setTextSize(height / 2f);
        // Later groups' headers go into the gap their first row reserved, ending at that row's
        // top; the first visible row is skipped because the pinned header stands for it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > firstPosition && position < values.size() && startsGroup(position)) {
                drawHeader(canvas, parent, values.get(position), child.getTop() - height, height);
            }
        }
        // The pinned header is drawn last, so it covers any group header scrolled under the top
        // edge.
        CardProperty.JsonCheckValue top = values.get(firstPosition);
        drawHeader(canvas, parent, top, 0, height);
        // Ids are compared, not names, and the listener fires only when the top group changes, not
        // on every frame.
        if (top.mGroupId != topGroup) {
            topGroup = top.mGroupId;
            if (listener != null) {
                listener.onItemCheck(topGroup, false);
            }
        }
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, CardProperty.JsonCheckValue value,
            int top, int height) {
        background.setColor(value.mGroupId == highlighted ? Color.LTGRAY : Color.WHITE);
        canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + height, background);
        if (value.mGroup != null) {
            // Text starts half a header height in from the left padding, with its baseline at 70%
            // of the height: for 96 px, 48 px in and about 67 px down.
            canvas.drawText(value.mGroup, parent.getPaddingLeft() + height / 2f,
                    top + height * 0.7f, text);
        }
    }
}
