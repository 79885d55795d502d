/*
 * Holds the reply status and a list of content entries.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

/**
 * The search server's reply: a status ("success", "need_location" ...) and the answers, each under
 * "direct".
 */
public class BEResponse {
    public String status = "";
    public List<Content> content = new ArrayList<Content>();

    public static class Content {
        /**
         * Unlike the other fields, this starts as null, so an entry without an answer leaves it
         * null.
         */
        public Answer direct;
    }
}
