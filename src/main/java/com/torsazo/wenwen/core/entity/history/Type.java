/*
 * Tags which request form a history entry's JSON content holds.
 */
package com.torsazo.wenwen.core.entity.history;

/**
 * What a history entry's content holds: a QaRequest or a PcRequest.
 */
public enum Type {
    QA, PC
}
