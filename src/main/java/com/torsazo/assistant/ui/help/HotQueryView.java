/*
 * Hosts a panel of popular queries that the user can tap, close with a button, or drag and fling
 * downward to dismiss. While the view is visible it polls the API every ten seconds for eight
 * queries, falls back to a bundled default list on failure, and rebinds the list on the main
 * thread with each result. The poll's subscription lives in subscriptions and is cleared on
 * refresh, on becoming GONE, or in unsubscribe. Each restart clears the old subscription first, so
 * only one poll runs at a time. Tapping an item broadcasts its text within the app and asks the
 * listener to close the panel.
 */
package com.torsazo.assistant.ui.help;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.ApiClient;
import rx.android.schedulers.AndroidSchedulers;
import mms.BaseViewHolder;
import rx.subscriptions.CompositeSubscription;
import rx.functions.Func1;
import mms.LogBuilder;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class HotQueryView extends FrameLayout {
  private View closeView;
  private View contentView;
  private RecyclerView recyclerView;
  private OnCloseClickedListener closeListener;
  /**
   * Raw screen Y where the current drag began; the downward distance from it is how far the
   * content is pulled.
   */
  private float dragStartY;
  private float dragOffset;
  /**
   * Set when a drag or fling has gone far enough that lifting the finger should close the panel.
   * It is cleared when the panel closes or the drag turns upward.
   */
  private boolean closeOnRelease;
  private HotQueryAdapter adapter;
  private List<String> hotQueries;
  private LinearLayoutManager layoutManager;
  /**
   * Holds the polling subscription so it can be cancelled as a group.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  public HotQueryView(@NonNull Context context) {
    super(context);
    init();
  }

  public HotQueryView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HotQueryView(@NonNull Context context, @Nullable AttributeSet attrs,
                      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void setOnCloseClickedListener(OnCloseClickedListener listener) {
    this.closeListener = listener;
  }

  /**
   * Restarts polling from scratch and resets the pull-down offset, but only when this view itself
   * is VISIBLE; otherwise it does nothing.
   */
  public void refresh() {
    if (getVisibility() == View.VISIBLE) {
      LogBuilder.tag("HotQueryView").debug("onResume");
      subscriptions.clear();
      contentView.setScrollY(0);
      loadHotQueries();
    }
  }

  public void unsubscribe() {
    LogBuilder.tag("HotQueryView").debug("clear subscriptions");
    subscriptions.clear();
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    LogBuilder.tag("HotQueryView").debug("onVisibilityChanged: " + visibility);
    if (visibility == VISIBLE) {
      subscriptions.clear();
      contentView.setScrollY(0);
      loadHotQueries();
    } else if (visibility == GONE) {
      LogBuilder.tag("HotQueryView").debug("clear subscriptions");
      subscriptions.clear();
    }
  }

  private void loadHotQueries() {
    // The first tick fires at once, then one every ten seconds on the io scheduler. Each tick
    // rechecks this view's own visibility, so ticks while it is not VISIBLE fetch nothing.
    Subscription subscription = Observable.interval(0L, 10L, TimeUnit.SECONDS, Schedulers.io())
            .filter(new Func1<Long, Boolean>() {
      @Override
      public Boolean call(Long aLong) {
        return getVisibility() == View.VISIBLE;
      }
    }).flatMap(new Func1<Long, Observable<List<String>>>() {
      @Override
      public Observable<List<String>> call(Long aLong) {
        LogBuilder.tag("HotQueryView").debug("call: " + aLong);
        // A failed request falls back to the bundled default list, so the interval goes on.
        return ApiClient.getInstance().getHotQueries(8)
                .onErrorReturn(new Func1<Throwable, List<String>>() {
          @Override
          public List<String> call(Throwable throwable) {
            return Arrays.asList(getResources().getStringArray(R.array.hot_query_default));
          }
        });
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // Request errors are already replaced per tick, so this runs when the stream itself fails;
        // it shows the defaults, and polling has ended.
        hotQueries = Arrays.asList(getResources().getStringArray(R.array.hot_query_default));
        bindAdapter();
      }

      @Override
      public void onNext(List<String> strings) {
        // Each result replaces the whole list and rebinds it.
        hotQueries = strings;
        bindAdapter();
      }
    });
    subscriptions.add(subscription);
  }

  private void init() {
    // The inflated template fills this frame and is what gets scrolled during a pull.
    contentView = View.inflate(getContext(), R.layout.layout_template_hotquery, null);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    addView(contentView, layoutParams);

    recyclerView = (RecyclerView)contentView.findViewById(R.id.hot_query_list);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    closeView = contentView.findViewById(R.id.hot_query_close);
    closeView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (closeListener != null) {
          closeListener.onCloseClicked();
        }
      }
    });

    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    adapter = new HotQueryAdapter();

    final View titleView = contentView.findViewById(R.id.hot_query_title);

    // Shared by the list and the panel: a downward fling closes the panel at once, and an upward
    // one is ignored.
    final GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.OnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return false;
      }

      @Override
      public void onShowPress(MotionEvent e) {

      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return false;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                              float distanceY) {
        return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {

      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                             float velocityY) {
        LogBuilder.tag("HotQueryView").debug("onFling: " + e1.getY() + " " +
                e2.getY() + " " + velocityX + " " + velocityY);
        // e1 is where the gesture started, so a start below the end point means an upward fling.
        if (e1.getY() > e2.getY()) {
          return false;
        }
        if (closeListener != null) {
          closeListener.onCloseClicked();
        }
        // The detector runs before each listener's switch, so on the lifting event this flag is
        // already set and ACTION_UP takes its close path instead of springing back.
        closeOnRelease = true;
        return true;
      }
    });
    // Watches drags on the list without taking them: it always returns false, so the RecyclerView
    // still scrolls its items while the panel tracks the pull.
    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        switch (e.getAction()) {
          case MotionEvent.ACTION_DOWN:
            dragStartY = e.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            // Twice the title's top edge is the close threshold; a top of 40 px means a pull of 80
            // px or more closes on release.
            float titleHeight = titleView.getTop();
            float offset = e.getRawY();
            dragOffset = offset - dragStartY;
            // Dragging above the start point cancels a pending close and stops following the
            // finger.
            if (dragOffset < 0f) {
              closeOnRelease = false;
              return false;
            }
            // Scrolling by the negative offset moves the content down with the finger; a 100 px
            // pull scrolls to -100.
            contentView.scrollTo(contentView.getScrollX(), -(int)dragOffset);
            closeOnRelease = dragOffset >= titleHeight * 2;
            break;
          case MotionEvent.ACTION_UP:
            dragStartY = 0f;
            if (closeOnRelease) {
              if (closeListener != null) {
                closeListener.onCloseClicked();
              }
              closeOnRelease = false;
            } else {
              // Short pulls spring back to the rest position.
              contentView.scrollTo(0, 0);
            }
            break;
          default:
            break;
        }
        return false;
      }

      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }
    });

    // Applies the same pull logic to touches outside the list; returning true claims the gesture
    // so MOVE and UP events keep arriving here.
    contentView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            dragStartY = event.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            float titleHeight = titleView.getTop();
            float offset = event.getRawY();
            dragOffset = offset - dragStartY;
            if (dragOffset < 0f) {
              closeOnRelease = false;
              return false;
            }
            contentView.scrollTo(contentView.getScrollX(), -(int)dragOffset);
            closeOnRelease = dragOffset >= titleHeight * 2;
            break;
          case MotionEvent.ACTION_UP:
            if (closeOnRelease) {
              if (closeListener != null) {
                closeListener.onCloseClicked();
              }
              closeOnRelease = false;
            } else {
              contentView.scrollTo(0, 0);
            }
            break;
          default:
            break;
        }
        return true;
      }
    });
    bindAdapter();
  }

  private void bindAdapter() {
    // On the first call from init, before any response arrives, the bundled defaults are shown.
    if (hotQueries == null) {
      hotQueries = Arrays.asList(getResources().getStringArray(R.array.hot_query_default));
    }
    // The layout manager and adapter are set again on every call, so each new list is fully
    // rebound.
    recyclerView.setLayoutManager(layoutManager);
    adapter.setItems(hotQueries);
    recyclerView.setAdapter(adapter);
  }

  class HotQueryAdapter extends RecyclerView.Adapter<HotQueryViewHolder> {

    private List<String> items;

    public HotQueryAdapter() {

    }

    public void setItems(List<String> items) {
      this.items = items;
    }

    @Override
    public HotQueryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new HotQueryViewHolder(View.inflate(parent.getContext(),
              R.layout.layout_hot_query_item, null));
    }

    @Override
    public void onBindViewHolder(HotQueryViewHolder holder, int position) {
      // Each bound row gets full width and a top margin from help_child_margin_start, which spaces
      // the rows apart.
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
              RecyclerView.LayoutParams.MATCH_PARENT,
              RecyclerView.LayoutParams.WRAP_CONTENT);
      int margin = getResources().getDimensionPixelSize(R.dimen.help_child_margin_start);
      params.setMargins(0, margin, 0 ,0);
      TextView textView = (TextView)holder.itemView;
      textView.setLayoutParams(params);
      // The query is placed into the common_query format string, and the click handler reads this
      // displayed text back.
      textView.setText(getResources().getString(R.string.common_query, items.get(position)));
      textView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // The row stays unclickable for three seconds so repeated taps send one broadcast.
        v.setClickable(false);
        Intent intent = new Intent("action.QUERY_HINT");
        TextView ques = (TextView)v;
        String quesString = ques.getText().toString();
        // Every double quote is removed and the ends are trimmed, so the text "weather" with its
        // quote marks becomes weather.
        quesString = quesString.replaceAll("\"", "").trim();
        intent.putExtra("hint_text", quesString);
        intent.putExtra("from", "hot_query");
        // Sent through LocalBroadcastManager, so it reaches receivers in this app registered for
        // action.QUERY_HINT, with from set to hot_query.
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
        if (closeListener != null) {
          closeListener.onCloseClicked();
        }
        v.postDelayed(new Runnable() {
          @Override
          public void run() {
            v.setClickable(true);
          }
        }, 3000);
      }
    };
  }

  static class HotQueryViewHolder extends BaseViewHolder {

    public HotQueryViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Called when the close button is tapped, a pull or fling passes its threshold, or a query is
   * tapped; the panel never hides itself.
   */
  public interface OnCloseClickedListener {
    void onCloseClicked();
  }
}
