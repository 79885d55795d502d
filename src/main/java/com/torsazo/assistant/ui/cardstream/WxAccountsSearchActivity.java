/*
 * Searches accounts by keyword as the user types. Edits are debounced by 600 ms on a shared
 * handler, and Enter searches at once. Each search sends a request with the session's wwid on the
 * io scheduler and is observed on the main thread. A response is dropped if the box text has
 * changed since the request. Otherwise the results are mapped to WxAccountInfo and handed to the
 * fragment with the KeywordInfo from the launching intent.
 */
package com.torsazo.assistant.ui.cardstream;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import rx.android.schedulers.AndroidSchedulers;
import mms.AppContextProvider;
import mms.ContentRecService;
import rx.schedulers.Schedulers;

public class WxAccountsSearchActivity extends BaseActivity implements View.OnClickListener {
  private ContentRecService contentService = new ContentRecService();
  /**
   * The same handler must post and remove searchRunnable, or the debounce cannot cancel a pending
   * search.
   */
  private Handler handler = AppContextProvider.getHandler();

  private EditText searchInput;
  private InputMethodManager inputMethodManager;

  private WxAccountFragment accountFragment;
  private KeywordInfo keywordInfo;

  /**
   * A single Runnable instance is kept so removeCallbacks can match the one posted earlier; a
   * fresh lambda per keystroke would never be removed.
   */
  private Runnable searchRunnable = () -> searchCurrentInput();

  /**
   * Reads the box when the delay expires, not when the search was scheduled, so the text after the
   * pause is what gets searched.
   */
  private void searchCurrentInput() {
    search(searchInput.getText().toString());
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Debounce: only search once typing pauses.
      handler.removeCallbacks(searchRunnable);
      // Empty text clears the list right away, and because the pending search was just removed, no
      // request goes out; deleting "a" to leave "" cancels the search for "a".
      if (TextUtils.isEmpty(s)) {
        accountFragment.setAccounts(null);
      } else {
        // Each keystroke pushes the search another 600 ms out, so typing "abc" quickly sends one
        // search for "abc".
        handler.postDelayed(searchRunnable, 600);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarWhite();
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    // showResults reads keywordInfo's id and keyword, so the activity must be started with a
    // KeywordInfo under "params".
    keywordInfo = (KeywordInfo) getIntent().getSerializableExtra("params");

    // The fragment must already be in the layout, because the text watcher and showResults use it
    // without a null check.
    accountFragment = (WxAccountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    accountFragment.setEmptyState(true);

    searchInput = (EditText) findViewById(R.id.content);
    searchInput.setHint(R.string.hint_wx_accounts_search);
    searchInput.addTextChangedListener(textWatcher);
    searchInput.setOnKeyListener((v, keyCode, event) -> onEditorKey(v, keyCode, event));

    findViewById(R.id.clear).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
  }

  private boolean onEditorKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      View view = getCurrentFocus();
      if (view != null) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
      search(searchInput.getText().toString());
      // Returning true consumes Enter; any other key returns false and reaches the EditText as
      // usual.
      return true;
    }
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_wx_accounts_search;
  }

  private void search(String keyword) {
    ContentRecProto.SearchRequest.Builder requestBuilder = ContentRecProto.SearchRequest.newBuilder();
    requestBuilder.setWwid(AccountSession.getWwid());
    requestBuilder.setKeyword(keyword);

    // Work runs on the io scheduler and is observed on the main thread, so showResults may touch
    // views.
    contentService.search(requestBuilder.build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resp -> {
          // A response is shown only if the box still holds the text it was searched for.
          if (keyword.equals(searchInput.getText().toString())) {
            showResults(resp);
          }
        }, WxAccountsSearchActivity::onSearchError);
  }

  // Search failures are ignored.
  private static void onSearchError(Throwable e) {

  }

  /**
   * A null response is ignored, and each proto account is copied field by field, with attention
   * becoming isFollow and keyid becoming kid; an empty response still yields an empty list that
   * replaces the shown accounts.
   */
  private void showResults(ContentRecProto.SearchResp resp) {
    if (resp == null) {
      return;
    }

    List<WxAccountInfo> accounts = new ArrayList<>();
    for (ContentRecProto.WeChatAccountInfo info: resp.getAccountInfoList()) {
      WxAccountInfo account = new WxAccountInfo();
      account.id = info.getAccountId();
      account.name = info.getAccountName();
      account.keyword = info.getKeyword();
      account.introduction = info.getIntroduction();
      account.image = info.getImage();
      account.kid = info.getKeyid();
      account.isFollow = info.getAttention();
      accounts.add(account);
    }

    accountFragment.updateAccounts(keywordInfo.id, keywordInfo.keyword, accounts);

  }

  @Override
  public String getPageId() {
    return "wx_accounts_search";
  }

  @Override
  public String getPageName() {
    return "stream";
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.clear:
        // Setting "" fires onTextChanged, which clears the list and cancels any pending search
        // through the watcher.
        searchInput.setText("");
        break;
      case R.id.cancel:
        finish();
        break;
      default:
        break;
    }
  }
}
