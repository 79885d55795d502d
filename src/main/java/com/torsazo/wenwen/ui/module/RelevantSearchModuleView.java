/*
 * Lists up to six related-search titles taken from the children of the answer's first body item,
 * arranged in up to three row layouts, and starts a new search when one is tapped. constructLayout
 * caches the views in fields and attaches this object as their click listener. onClick reads those
 * cached views back, so it depends on constructLayout having run first. The tapped title becomes
 * the "query" parameter of a request sent through HomeActivity together with the answer header's
 * task.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A single listener serves all six entries, so onClick tells them apart by view id.
 */
public class RelevantSearchModuleView extends AbstractModuleView implements View.OnClickListener{
  
  private AnswerItem answerItem;
  private static final String TYPE = "picture_two";
  private RelativeLayout picture_relevant_layout;
  private TextView relevant_textview_1;
  private TextView relevant_textview_2;
  private TextView relevant_textview_3;
  private TextView relevant_textview_4;
  private TextView relevant_textview_5;
  private TextView relevant_textview_6;
  /**
   * The row layouts are made visible according to the child count: one row for up to two children,
   * two rows for up to four, and three rows for more.
   */
  private LinearLayout text_layout_one;
  private LinearLayout text_layout_two;
  private LinearLayout text_layout_three;
  private static final String TAG = "RelevantSearchModuleView";

  @Override
  protected int getBaseRelativeLayoutRes() {
    return R.layout.picture_relevant;
  }

  @Override
  protected RelativeLayout.LayoutParams getBaseLayoutParams() {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    return params;
  }

  @Override
  protected void constructLayout(RelativeLayout layout) {
    TextView relevant_textview = (TextView)layout.findViewById(R.id.relevant_textview);
    relevant_textview_1 = (TextView)layout.findViewById(R.id.relevant_textview_1);
    relevant_textview_2 = (TextView)layout.findViewById(R.id.relevant_textview_2);
    relevant_textview_3 = (TextView)layout.findViewById(R.id.relevant_textview_3);
    relevant_textview_4 = (TextView)layout.findViewById(R.id.relevant_textview_4);
    relevant_textview_5 = (TextView)layout.findViewById(R.id.relevant_textview_5);
    relevant_textview_6 = (TextView)layout.findViewById(R.id.relevant_textview_6);
    text_layout_one = (LinearLayout)layout.findViewById(R.id.text_layout_one);
    text_layout_two = (LinearLayout)layout.findViewById(R.id.text_layout_two);
    text_layout_three = (LinearLayout)layout.findViewById(R.id.text_layout_three);
    picture_relevant_layout = (RelativeLayout)layout.findViewById(R.id.picture_relevant_layout);
    //set textview related
    relevant_textview.setText("相关搜索");
    answerItem = answer.body.get(0);
    List<AnswerItem> children =  answerItem.children;
    // An empty child list hides the whole module; a null list would throw here.
    int size = children.size();
    
    if(children.size() > 0){
      LogUtil.i(TAG, ""+size);
      // Example: size 3 is above 2 but at most 4, so rows one and two become visible and row three
      // keeps its layout default.
      if(size <= 2){
        text_layout_one.setVisibility(View.VISIBLE);
      }else{
        if(size > 2 && size<=4){
          text_layout_one.setVisibility(View.VISIBLE);
          text_layout_two.setVisibility(View.VISIBLE);
        }else{
          text_layout_one.setVisibility(View.VISIBLE);
          text_layout_two.setVisibility(View.VISIBLE);
          text_layout_three.setVisibility(View.VISIBLE);
        }
      }
      // fall through: fill every entry up to the number of children (at most six)
      switch (size) {
        // The cases fall through from the highest entry down to entry one. Size 3 enters at case 3
        // and fills entries 3, 2 and 1. Any size above 5 enters at default and fills all six, so
        // children past the sixth are never shown. Size 0 cannot reach this switch.
        default:
          relevant_textview_6.setVisibility(View.VISIBLE);
          relevant_textview_6.setText(children.get(5).title);
          relevant_textview_6.setOnClickListener(this);
        case 5:
          relevant_textview_5.setVisibility(View.VISIBLE);
          relevant_textview_5.setText(children.get(4).title);
          relevant_textview_5.setOnClickListener(this);
        case 4:
          relevant_textview_4.setVisibility(View.VISIBLE);
          relevant_textview_4.setText(children.get(3).title);
          relevant_textview_4.setOnClickListener(this);
        case 3:
          relevant_textview_3.setVisibility(View.VISIBLE);
          relevant_textview_3.setText(children.get(2).title);
          relevant_textview_3.setOnClickListener(this);
        case 2:
          relevant_textview_2.setVisibility(View.VISIBLE);
          relevant_textview_2.setText(children.get(1).title);
          relevant_textview_2.setOnClickListener(this);
        case 1:
          relevant_textview_1.setVisibility(View.VISIBLE);
          relevant_textview_1.setText(children.get(0).title);
          relevant_textview_1.setOnClickListener(this);
          // This is the only break, placed after entry one, so every entry below the starting case
          // is filled.
          break;
      }
    }else{
      // GONE removes the heading together with the rows, leaving no empty section.
      picture_relevant_layout.setVisibility(View.GONE);
    }
  }

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  public void onClick(View v) {
    // If the id matches no entry, the query stays empty and is still sent.
    String query = "";
    int id = v.getId();
    if (id == R.id.relevant_textview_1) {
      // The query is the title text shown on the tapped entry.
      query = (String) relevant_textview_1.getText();
    } else if (id == R.id.relevant_textview_2) {
      query = (String) relevant_textview_2.getText();
    } else if (id == R.id.relevant_textview_3) {
      query = (String) relevant_textview_3.getText();
    } else if (id == R.id.relevant_textview_4) {
      query = (String) relevant_textview_4.getText();
    } else if (id == R.id.relevant_textview_5) {
      query = (String) relevant_textview_5.getText();
    } else if (id == R.id.relevant_textview_6) {
      query = (String) relevant_textview_6.getText();
    }
    
    // The list carries one "query" parameter. The request is built with the task from the answer
    // header and passed to the activity, which must be a HomeActivity or the cast fails.
    List<ParamItem> params = new ArrayList<ParamItem>();
    ParamItem paramItem = new ParamItem();
    paramItem.key="query";
    paramItem.value = query;
    params.add(paramItem);
   ((HomeActivity)activity).launchPcRequestToBe(RequestFactory.createPcRequest(params, answer.header.task));
  }
}
