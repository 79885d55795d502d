package com.torsazo.wenwen.core.util;

import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.BEResponse;

/**
 * Stands in for an answer the server could not give: a card of the given type whose one item links
 * to a web search for the query.
 */
public class BEResponseFakeUtil {
    public static String WEB_SEARCH_URL = "http://www.search.example/web?query=";

    public static BEResponse fakeBEResponseToStyle(String type, String query) {
        Answer answer = new Answer();
        answer.header.type = type;
        answer.header.query = query;
        answer.header.schema = "scrollview";
        AnswerItem item = new AnswerItem();
        item.title = query;
        item.link_url = WEB_SEARCH_URL + StringUtil.doSafeUrlEncode(query);
        answer.body.add(item);
        BEResponse response = new BEResponse();
        response.status = "success";
        BEResponse.Content content = new BEResponse.Content();
        content.direct = answer;
        response.content.add(content);
        return response;
    }
}
