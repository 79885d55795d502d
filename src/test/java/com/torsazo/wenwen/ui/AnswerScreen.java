/*
 * Drives the answer screen in tests. ask registers a reply card with the server for a query, then
 * opens HomeActivity with the query serialized into the "qaRequest" extra. open builds the
 * activity and blocks in await until a card shows. card, find, text and texts then read the first
 * card's views, and nextStarted reads the intents the activity started. The server starts once, in
 * the constructor, while activity is replaced on every open, so one instance can ask several
 * queries in turn. close must run last and stops the system before the server.
 */
package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.JSONUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.wenwen.WenwenServer;

/**
 * The answer screen as the app opens it for a query (the home screen with "qaRequest", as the help
 * list does), its answers given by the servers' stand-in.
 */
public class AnswerScreen {
    public final WenwenServer server;
    /**
     * Public so a test can set it to an activity it built itself and then call await or texts on
     * it.
     */
    public HomeActivity activity;

    public AnswerScreen() throws Exception {
        server = WenwenServers.start();
    }

    /** Asks the query; the stand-in answers it with the card given (JSON, single quotes allowed). */
    public AnswerScreen ask(String query, String card) {
        // Registered before the screen opens, so the reply is waiting when the screen asks for it.
        // Every single quote becomes a double quote, so {'title':'Hi'} turns into {"title":"Hi"},
        // and card text cannot contain an apostrophe.
        server.answer(query, card.replace('\'', '"'));
        QaRequest request = new QaRequest();
        request.query = query;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("qaRequest", JSONUtil.toJSONString(request));
        return open(intent);
    }

    /** Opens the answer screen with the intent an opener sent, and waits for its answer. */
    public AnswerScreen open(Intent intent) {
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        await();
        return this;
    }

    /** Runs the main looper until the answer is shown (the loading view gone). */
    public void await() {
        View loading = activity.findViewById(R.id.loading_view);
        // Allows up to 15 s of wall time. Each round runs 100 ms of looper time, then sleeps 20 ms
        // of real time so background work such as the request can progress. The loop ends only
        // when the loading view is hidden and a card exists.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while ((loading.getVisibility() == View.VISIBLE || card() == null) && System.currentTimeMillis() < end);
        // The extra looper time lets work posted after the card appears finish before tests read
        // it. If the deadline passed with no card, the assert fails here.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue("an answer is shown", card() != null);
    }

    /** The first card the answer screen shows. */
    public View card() {
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.wenwen_answer_container);
        // Null when the container is missing or holds no child.
        return cards == null || cards.getChildCount() == 0 ? null : cards.getChildAt(0);
    }

    public <T extends View> T find(int id) {
        @SuppressWarnings("unchecked")
        T view = (T) card().findViewById(id);
        return view;
    }

    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Every text the card shows, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(card(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole subtree, so a TextView inside a GONE layout adds nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. The walk is depth-first with each parent before its children,
        // which gives the on-screen order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public Intent nextStarted() {
        // Robolectric removes the intent it returns, so a second call gives the next intent or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public void close() {
        SystemManager.stopSystem();
        server.stop();
    }
}
