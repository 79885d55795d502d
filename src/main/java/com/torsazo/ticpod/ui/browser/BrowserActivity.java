/*
 * Shows a URL in an in-app browser screen. The start overloads pack the URL and three flags into
 * intent extras and launch in a new task. onCreate reads them back, finishes at once if the URL is
 * empty, and on first creation puts a BrowserFragment into R.id.content. Creation clears
 * ProcessController's pending messages, and destruction schedules its delayed process close.
 */
package com.torsazo.ticpod.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import mms.BrowserFragment;
import mms.Logger;
import mms.ProcessController;
import mms.R;
import mms.TicpodBaseActivity;

/**
 * Activity that shows a web page in a {@link BrowserFragment}.
 */
public class BrowserActivity extends TicpodBaseActivity {

  /**
   * Open a browser with default functions.
   */
  public static void start(Context context, String url) {
    // All three flags off.
    start(context, url, false, false, false);
  }

  /**
   * Open a browser, optionally showing the close button.
   */
  public static void start(Context context, String url, boolean showClose) {
    start(context, url, false, false, showClose);
  }

  /**
   * Open a browser with more controllable parameters.
   *
   * @param autoPlay   whether music on the page plays automatically.
   * @param showMenu   whether the menu is shown.
   * @param showClose  whether the close button is shown.
   */
  public static void start(Context context, String url, boolean autoPlay, boolean showMenu, boolean showClose) {
    // A null or empty URL starts nothing and reports nothing to the caller.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    Intent intent = new Intent(context, BrowserActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("auto_play_music", autoPlay);
    intent.putExtra("show_menu", showMenu);
    intent.putExtra("show_close", showClose);
    // The new-task flag lets callers pass a non-Activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_ticpod_browser;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // These defaults stay when the "url" extra is absent; url then stays null and the check below
    // finishes the activity.
    String url = null;
    boolean autoPlayMusic = false;
    boolean showMenu = false;
    boolean showClose = false;

    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("url")) {
      url = intent.getStringExtra("url");
      autoPlayMusic = intent.getBooleanExtra("auto_play_music", false);
      showMenu = intent.getBooleanExtra("show_menu", false);
      showClose = intent.getBooleanExtra("show_close", false);
    }

    if (TextUtils.isEmpty(url)) {
      finish();
      return;
    }

    setTitle(R.string.app_name);
    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment, which keeps its state instead of being replaced by a fresh one.
    if (savedInstanceState == null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // Passes the three extras through, with fixed values for the other arguments.
      BrowserFragment fragment = BrowserFragment.newInstance(url, "", false, autoPlayMusic, showMenu, 1);
      ft.replace(R.id.content, fragment);
      ft.commit();
    }

    if (showClose) {
      initCloseButton();
    }
    setShowClose(showClose);

    Logger.debug("BrowserActivity", "remove all pending message");
    // Runs on every creation of this screen.
    ProcessController.removePendingMessages();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    Logger.debug("BrowserActivity", "close process after 2 minutes..");
    // 2 × 60 × 1000 = 120000 ms.
    ProcessController.closeProcessDelayed(2 * 60 * 1000);
  }

  @Override
  public String getPageCategory() {
    return "ticpodsettings";
  }

  @Override
  public String getPageName() {
    return "browser";
  }
}
