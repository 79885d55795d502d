/*
 * Uses the same WebView card as HtmlOperationCard2 but reads its markup from the "html" param
 * instead of "html_content"; loading, sizing, logging and the script bridge are all inherited.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;

import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.ui.module.common.SmartCard;

public class HtmlOperationCard3 extends HtmlOperationCard2 {

    public HtmlOperationCard3(Activity activity, Answer answer, SmartCardType type) {
        super(activity, answer, type);
    }

    @Override
    protected String getHtmlContent() {
        return answer.body.get(0).params.get("html");
    }
}
