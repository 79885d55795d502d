/*
 * Holds a card's layout and its layout params; both stay null until set.
 */
package com.torsazo.wenwen.core.entity;

import android.widget.RelativeLayout;

/**
 * A card's view and how it lays out in its list.
 */
public class ModuleVew {
    public RelativeLayout relativeLayout;
    public RelativeLayout.LayoutParams layoutParams;
}
