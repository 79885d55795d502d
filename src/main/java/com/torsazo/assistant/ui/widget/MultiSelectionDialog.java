/*
 * Shows a dialog anchored to the bottom of the screen and spanning its full width, with a
 * RecyclerView of strings and a cancel button. The caller supplies the items, as a list or an
 * array, plus a listener. onCreate binds the views, sizes the window and attaches an ItemAdapter.
 * The adapter forwards a tap on a row's text to the listener, together with the dialog, the row's
 * position and its text. The public constructors set items and listener as fields, and onCreate
 * reads them, so both must be set before the dialog is first shown.
 */
package com.torsazo.assistant.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.DividerItemDecoration2;

public class MultiSelectionDialog extends Dialog {
  @BindView(R.id.list)
  RecyclerView list;
  @BindView(R.id.cancel)
  TextView cancel;

  /**
   * The list is stored as given, so the adapter reads the caller's list directly.
   */
  public MultiSelectionDialog(@NonNull Activity context, List<String> items, OnItemClickListener listener) {
    this(context, R.style.dialogCustom);
    this.items = items;
    this.listener = listener;
  }

  public MultiSelectionDialog(@NonNull Activity context, String[] items, OnItemClickListener listener) {
    this(context, R.style.dialogCustom);
    // Copies the array into a new list sized to match.
    this.items = new ArrayList<>(items.length);
    for (String item : items) {
      this.items.add(item);
    }
    this.listener = listener;
  }

  /**
   * On its own this leaves items and listener unset; the other constructors fill them in after
   * delegating here.
   */
  public MultiSelectionDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }


  @OnClick(R.id.cancel)
  void onClickCancel(View v) {
    // cancel() notifies any cancel listener and then dismisses the dialog.
    cancel();
  }


  List<String> items;
  OnItemClickListener listener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
    window.setWindowAnimations(R.style.bottom_menu_animation);  //添加动画
    setContentView(R.layout.dialog_multi_selection);
    // Must come after setContentView, because the bound views are looked up in the window's
    // content.
    ButterKnife.bind(this);

    //设置窗口大小
    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
    // Full screen width, with height fitting the list.
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    this.getWindow().setAttributes(lp);
    // 点击外部可以取消dialog显示
    setCanceledOnTouchOutside(true);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    ItemAdapter adapter = new ItemAdapter(getContext(), items, listener);

    int divideColor = ContextCompat.getColor(getContext(), R.color.multi_selection_dialog_bg);
    int size = getContext().getResources().getDimensionPixelSize(R.dimen.common_dialog_divider_size);
    // Row dividers use the dialog background color and a dimension resource given in pixels.
    list.addItemDecoration(new DividerItemDecoration2(0, divideColor, size, 0));
    list.setAdapter(adapter);
  }

  public interface OnItemClickListener {
    public void onItemClick(Dialog dialog, int position, String content);
  }

  class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    private Context context;
    private List<String> items;
    private OnItemClickListener listener;

    public ItemAdapter(Context context, List<String> items, OnItemClickListener listener) {
      this.context = context;
      this.items = items;
      this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_multi_selection_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
      holder.itemText.setText(items.get(position));
      holder.itemText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition gives the row's position at the moment of the tap, not the position
          // it was bound at, and the text is read back from the view. The dialog is not dismissed
          // here; the listener receives it and decides.
          listener.onItemClick(MultiSelectionDialog.this, holder.getAdapterPosition(), holder.itemText.getText().toString());

        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
      TextView itemText;

      public ItemViewHolder(View itemView) {
        super(itemView);
        itemText = (TextView) itemView.findViewById(R.id.item);
      }
    }
  }


}
