/*
 * Declares five status constants; their ordinals follow declaration order, with DEFAULT first.
 */
package com.torsazo.assistant.ui.widget;

public enum StatusEnum {
    DEFAULT,

    Loading,

    LoadSuccess,

    LoadFailure,

    PullLing;
}
