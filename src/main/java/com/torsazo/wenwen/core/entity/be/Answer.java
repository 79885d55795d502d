/*
 * Holds an answer's header and its items, both created empty rather than null.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer card: its header and its items.
 */
public class Answer {
    public Header header = new Header();
    public List<AnswerItem> body = new ArrayList<AnswerItem>();
}
