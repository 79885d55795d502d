/*
 * Fills a question-and-answer card from the first answer item's content list, read by fixed index:
 * 0 title, 1 browse text, 2 question content, 3 best-answer title, 4 best-answer content, 5 useful
 * label and 6 useless label. The list therefore needs at least seven entries. An optional
 * need_folder param collapses the best answer to one line behind a tap toggle. The useful and
 * useless buttons form a mutually exclusive vote that changes only the labels and icons shown.
 */
package com.torsazo.wenwen.ui.module;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.List;

public class WendaOneModuleView extends AbstractModuleView {
  private static final String TYPE = "wenda_one";  // 对应answer_item的type字段

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  protected void constructLayout(RelativeLayout baseRelativeLayout) {
    TextView titleTextView = (TextView) baseRelativeLayout.findViewById(R.id.title_textview);
    TextView browseTextView = (TextView) baseRelativeLayout.findViewById(R.id.browse_textview);
    final TextView contentTextView =
        (TextView) baseRelativeLayout.findViewById(R.id.content_textview);

    final TextView bestTitleTextView =
        (TextView) baseRelativeLayout.findViewById(R.id.best_title_textview);
    final TextView bestContentTextView =
        (TextView) baseRelativeLayout.findViewById(R.id.best_content_textview);

    final View usefulView = baseRelativeLayout.findViewById(R.id.useful_view);
    final View uselessView = baseRelativeLayout.findViewById(R.id.useless_view);
    final View answerView = baseRelativeLayout.findViewById(R.id.best_answer_layout);
    final ImageView usefulIcon = (ImageView) baseRelativeLayout.findViewById(R.id.useful_icon);
    final ImageView uselessImageView =
        (ImageView) baseRelativeLayout.findViewById(R.id.useless_icon);
    final TextView usefulTextView = (TextView) baseRelativeLayout.findViewById(R.id.useful_textview);
    final TextView uselessTextView =
        (TextView) baseRelativeLayout.findViewById(R.id.useless_textview);

    final TextView checkMoreAnswerView =
        (TextView) baseRelativeLayout.findViewById(R.id.check_more_answer);

    final AnswerItem answerItem = answer.body.get(0);
    final List<String> contents = answerItem.content;

    titleTextView.setText(contents.get(0));
    // Titles are drawn fake-bold through their TextPaint.
    TextPaint paint = titleTextView.getPaint();
    paint.setFakeBoldText(true);

    browseTextView.setText(contents.get(1));
    contentTextView.setText(contents.get(2));

    if (StringUtil.isNullOrEmpty(contents.get(2))) {
      contentTextView.setVisibility(View.GONE);
    }
    bestTitleTextView.setText(contents.get(3));
    TextPaint paint1 = bestTitleTextView.getPaint();
    paint1.setFakeBoldText(true);

    bestContentTextView.setText(contents.get(4));

    // The need_folder value becomes the check-more label. The card starts collapsed: best answer
    // on one ellipsized line, label shown, question content hidden.
    if (answerItem.params.containsKey("need_folder")) {
      bestContentTextView.setSingleLine(true);
      bestContentTextView.setEllipsize(TextUtils.TruncateAt.END);

      checkMoreAnswerView.setVisibility(View.VISIBLE);
      checkMoreAnswerView.setText(answerItem.params.get("need_folder"));
      contentTextView.setVisibility(View.GONE);

      answerView.setOnClickListener(new View.OnClickListener() {
        // Per-listener toggle: true takes the expand branch, false the collapse branch.
        private boolean isFolden = false;

        @Override
        public void onClick(View v) {
          if (isFolden) {  // 已折叠，展开
            bestContentTextView.setSingleLine(false);
            checkMoreAnswerView.setVisibility(View.GONE);
            // Question content comes back only if non-empty, matching the hide rule above.
            if (StringUtil.notNullOrEmpty(contents.get(2))) {
              contentTextView.setVisibility(View.VISIBLE);
            }
            isFolden = false;
          } else { // 已展开，折叠
            bestContentTextView.setSingleLine(true);
            checkMoreAnswerView.setVisibility(View.VISIBLE);
            contentTextView.setVisibility(View.GONE);
            isFolden = true;
          }
        }
      });
    }

    // When both vote labels are empty the line_two row is hidden; the vote listeners below are
    // attached either way.
    if (StringUtil.isNullOrEmpty(contents.get(5)) && StringUtil.isNullOrEmpty(contents.get(6))) {
      baseRelativeLayout.findViewById(R.id.line_two).setVisibility(View.GONE);
    } else {

      usefulTextView.setText(contents.get(5));
      uselessTextView.setText(contents.get(6));
    }
    usefulView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The label still equals its original text while this button is unselected. Selecting
        // shows the raised count, e.g. 有用(12) becomes 有用(13), and resets the other button's label
        // and icon. A second tap restores the original.
        if (usefulTextView.getText().toString().equals(contents.get(5))) {
          usefulIcon.setImageResource(R.drawable.good_blue);
          usefulTextView.setText(getClickedString(contents.get(5)));
          uselessImageView.setImageResource(R.drawable.weak);
          uselessTextView.setText(contents.get(6));
        } else {
          usefulIcon.setImageResource(R.drawable.good_grey);
          usefulTextView.setText(contents.get(5));
        }
      }
    });

    uselessView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Mirror of the useful button, resetting the useful side when selected.
        if (uselessTextView.getText().toString().equals(contents.get(6))) {
          uselessImageView.setImageResource(R.drawable.weak_blue);
          uselessTextView.setText(getClickedString(contents.get(6)));
          usefulIcon.setImageResource(R.drawable.good_grey);
          usefulTextView.setText(contents.get(5));
        } else {
          uselessImageView.setImageResource(R.drawable.weak);
          uselessTextView.setText(contents.get(6));
        }
      }
    });
  }

  /**
   * Strips the 有用( or 没用( prefix and the closing parenthesis, then parses the rest. A label
   * without either prefix gives 0, and so does a label such as 有用(abc), because the swallowed
   * parse exception leaves num at 0.
   */
  private int getClickedCount(String content) {
    int num = 0;
    try {
      if (content.contains("有用(")) {
        String cicked_num_str = content.replace("有用(", "").replace(")", "");
        num = Integer.parseInt(cicked_num_str);
      } else if (content.contains("没用(")) {
        String cicked_num_str = content.replace("没用(", "").replace(")", "");
        num = Integer.parseInt(cicked_num_str);
      }

    } catch (Exception e) {
    }
    return num;
  }

  private String getClickedString(String content) {
    int num = getClickedCount(content);
    // A label with no count, e.g. 有用, becomes 有用(1). A count of Integer.MAX_VALUE wraps to
    // MIN_VALUE here and yields the empty string, as does a label containing neither word.
    num = num + 1;
    if (num != Integer.MIN_VALUE) {
      if (content.contains("有用")) {
        return "有用(" + num + ")";
      } else if (content.contains("没用")) {
        return "没用(" + num + ")";
      }
    }
    return "";
  }

  @Override
  protected int getBaseRelativeLayoutRes() {
    return R.layout.card_wenda;
  }

  @Override
  protected RelativeLayout.LayoutParams getBaseLayoutParams() {
    // 默认，高是wrap_content
    return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
  }
}
