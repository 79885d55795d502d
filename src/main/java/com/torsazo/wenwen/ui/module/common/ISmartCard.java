package com.torsazo.wenwen.ui.module.common;

/**
 * Empty marker interface with no members; the abstract SmartCard base implements it.
 */
public interface ISmartCard {
}
