/*
 * Wires an activity's root, ASR panel and help list into its fields and routes the panel's click,
 * long-click and touch events to the activity's handlers. The base class binds its own views first
 * through super(target, source). unbind clears the fields, detaches the three listeners, then lets
 * the base class unbind.
 */
package com.torsazo.assistant.ui.main.voice;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.help.HelpListView;
import com.torsazo.assistant.ui.widget.AsrPanel;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private VoiceActivity target;

    /**
     * Kept so unbind can detach the listeners after the activity's field has been cleared.
     */
    private View asrPanelView;

    @UiThread
    public VoiceActivity_ViewBinding(VoiceActivity target) {
        // With no source view given, lookups run against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
        // One lookup serves the field and all three listeners. The message names each of them, so
        // a missing id reports every binding that needs it.
        View asrPanelView = Utils.findRequiredView(source, R.id.asr_panel,
                "field 'mAsrPanel', method 'onClick', method 'onBottomNavItemLongClick', and method 'onBottomNavItemTouch'");
        target.mAsrPanel = Utils.castView(asrPanelView, R.id.asr_panel,
                "field 'mAsrPanel'", AsrPanel.class);
        this.asrPanelView = asrPanelView;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on debounced views until
        // the next main-loop pass after one is handled.
        asrPanelView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick();
                    }
                }
        );
        asrPanelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onBottomNavItemLongClick();
            }
        });
        // Returns the activity's result, which is false, so long-click and click detection still
        // run on the panel.
        asrPanelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onBottomNavItemTouch(event);
            }
        });
        target.mHelpListView = Utils.findRequiredViewAsType(source 
                , R.id.helpview, "field 'mHelpListView'", HelpListView.class);
    }

    @Override
    public void unbind() {
        VoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mAsrPanel = null;
        target.mHelpListView = null;
        // The anonymous listeners capture target, so they are removed to stop the panel referring
        // to the activity.
        asrPanelView.setOnClickListener(null);
        asrPanelView.setOnLongClickListener(null);
        asrPanelView.setOnTouchListener(null);
        asrPanelView = null;

        // The base class unbinds last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
