package com.torsazo.wenwen.core.util;

import android.content.Intent;
import android.net.Uri;

import com.torsazo.wenwen.core.entity.be.Answer;

/**
 * Screens are opened by torsazo:// addresses; the manifest's intent filters route each address to
 * the screen that serves it.
 */
public class IntentUtil {

    public static final String EXTRA_ANSWER = "answer";

    public static Intent createDefault(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    public static void putIntentExtra(Intent intent, Answer answer) {
        intent.putExtra(EXTRA_ANSWER, JSONUtil.toJSONString(answer));
    }
}
