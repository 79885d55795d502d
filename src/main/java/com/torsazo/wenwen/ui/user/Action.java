/*
 * Two values that tell a login call apart from a user-info fetch.
 */
package com.torsazo.wenwen.ui.user;

/**
 * What a social account call was for.
 */
public enum Action {
    LOGIN, USER_INFO
}
