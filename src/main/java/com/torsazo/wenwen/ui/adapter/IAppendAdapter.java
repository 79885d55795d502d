package com.torsazo.wenwen.ui.adapter;

import com.torsazo.wenwen.core.entity.be.Answer;

/**
 * An answer list that takes the items of a further page of the same answer.
 */
public interface IAppendAdapter {

    void append(Answer answer);
}
