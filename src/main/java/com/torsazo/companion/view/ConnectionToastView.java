/*
 * When inflated from XML, adds its own toast layout inside itself and looks up the connect and
 * disconnect text views. onFinishInflate runs only on XML inflation, so a view built in code sets
 * up neither the layout nor the text views.
 */
package com.torsazo.companion.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import mms.WearRes;

/**
 * Shows connection status snackBar between phone and watch.
 */
public class ConnectionToastView extends FrameLayout {
  private TextView connectText;
  private TextView disconnectText;

  public ConnectionToastView(@NonNull Context context) {
    super(context);
  }

  public ConnectionToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ConnectionToastView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Inflating here places the toast layout after any children declared in XML.
    LayoutInflater.from(getContext()).inflate(WearRes.layout.watch_connection_toast, this, true);
    bindViews();
  }

  private void bindViews() {
    // Searches from getRootView rather than from this view, and casts each result to TextView.
    View commonParent = getRootView();
    connectText = (TextView) commonParent.findViewById(WearRes.id.layout_ble_connect);
    disconnectText = (TextView)commonParent.findViewById(WearRes.id.layout_ble_disconnect);
  }
}
