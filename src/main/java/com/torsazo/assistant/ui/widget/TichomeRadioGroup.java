package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Vertical LinearLayout that keeps one RadioButton selected among its direct children and the
 * first RadioButton inside each child ViewGroup. Selection by touch is reported through
 * OnGroupCheckedListener.
 */
public class TichomeRadioGroup extends LinearLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = -1;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    // when true, checkedChangeListener discards events
    private boolean syncing = false;
    // the change listener notified
    private OnGroupCheckedListener groupCheckedListener;
    private HierarchyChangeDelegate hierarchyListener;

    public TichomeRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public TichomeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedId = -1;
        setOrientation(VERTICAL);
        init();
    }

    /**
     * The delegate must exist before it is installed. It is installed through super because the
     * overridden setOnHierarchyChangeListener would only store it as its own delegate.
     */
    private void init() {
        checkedChangeListener = new CheckedChangeListener();
        hierarchyListener = new HierarchyChangeDelegate();
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != -1) {
            // syncing makes CheckedChangeListener ignore this change, so checkedId is assigned
            // directly afterwards.
            syncing = true;
            setChildChecked(checkedId, true);
            syncing = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof android.widget.RadioButton) {
            // Only ACTION_DOWN on an unchecked button changes anything. Returning true consumes
            // every event, so the button's own click handling never runs and touching the checked
            // button does nothing.
            child.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!((RadioButton) child).isChecked()) {
                            ((RadioButton) child).setChecked(true);
                            // uncheckOthers reaches only direct children and children of a direct
                            // LinearLayout child.
                            uncheckOthers((RadioButton) child);
                            if (groupCheckedListener != null)
                                groupCheckedListener.onGroupChecked(TichomeRadioGroup.this, child.getId());
                        }
                    }
                    return true;
                }
            });
        } else if (child instanceof ViewGroup) {
            // handle the radio button in layer
            RadioButton radioButton = findFirstRadioButton((ViewGroup) child);
            if (radioButton != null && radioButton.isChecked()) {
                syncing = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                syncing = false;
                setCheckedId(radioButton.getId());
            }
        }
        // super.addView fires onChildViewAdded, which attaches checkedChangeListener. The code
        // above therefore runs before the child is listened to.
        super.addView(child, index, params);
    }

    /**
     * Handle to find the first RadioButton in the viewgroup
     *
     * @param viewGroup
     * @return the first RadioButton found, or null
     */
    public RadioButton findFirstRadioButton(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int k = 0; k < count; k++) {
            if (viewGroup.getChildAt(k) instanceof RadioButton) {
                return (RadioButton) viewGroup.getChildAt(k);
            } else if (viewGroup.getChildAt(k) instanceof ViewGroup) {
                RadioButton found = findFirstRadioButton((ViewGroup) viewGroup.getChildAt(k));
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * Unchecks every RadioButton except the given one, looking only one level into child
     * LinearLayouts.
     */
    private void uncheckOthers(RadioButton radioButton) {
        int childCount = getChildCount();
        for (int k = 0; k < childCount; k++) {
            View view = getChildAt(k);
            if (view instanceof RadioButton) {
                if (view != radioButton) {
                    ((RadioButton) view).setChecked(false);
                }
            } else if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                int count = linearLayout.getChildCount();
                for (int j = 0; j < count; j++) {
                    View v = linearLayout.getChildAt(j);
                    if (v instanceof RadioButton) {
                        RadioButton mm = ((RadioButton) v);
                        if (mm != radioButton) {
                            mm.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection.
     *
     * @param id the unique id of the radio button to select in this group
     * @see #getCheckedRadioButtonId()
     */
    public void checkById(int id) {
        // -1 always passes, so it clears the selection even when nothing is checked. Passing the
        // current id does nothing.
        if (id == -1 || id != checkedId) {
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }

            if (id != -1) {
                setChildChecked(id, true);
            }

            // Assigned last, so checkedId ends as id whatever the child listeners recorded while
            // buttons changed.
            setCheckedId(id);
        }
    }

    /**
     * set the check state to a id
     *
     * @param id
     */
    private void setCheckedId(int id) {
        checkedId = id;
    }

    private void setChildChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found. Ids that do not
        // resolve to a RadioButton are ignored.
        View child = findViewById(id);
        if (child != null && child instanceof RadioButton) {
            ((RadioButton) child).setChecked(checked);
        }
    }

    /**
     * Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.
     *
     * @return the unique id of the selected radio button in this group
     * @see #checkById(int)
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Called only for touch selection, never from checkById or programmatic setChecked.
     */
    public void setOnCheckedChangeListener(OnGroupCheckedListener listener) {
        groupCheckedListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }

    @Override
    public GroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LinearLayout.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params are wrapped in both directions.
        return new GroupLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

    /**
     * Interface definition for a callback to be invoked when a radio button
     * in this group is checked by touch.
     */
    public interface OnGroupCheckedListener {
        /**
         * Called when a radio button has been checked by touch.
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onGroupChecked(TichomeRadioGroup group, int checkedId);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reported as a RadioGroup so accessibility services treat it like the platform widget.
        event.setClassName(RadioGroup.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGroup.class.getName());
    }

    public static class GroupLayoutParams extends LinearLayout.LayoutParams {
        public GroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GroupLayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // A child without layout_width or layout_height inflates as WRAP_CONTENT for the
            // missing dimension.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>Pass-through listener.</p>
     */
    private class HierarchyChangeDelegate implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are wired. A missing id is replaced so checkedId can refer to
            // the button.
            if (parent == TichomeRadioGroup.this && child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    // generates an id if it's missing
                    child.setId(child.hashCode());
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            } else if (parent == TichomeRadioGroup.this && child instanceof ViewGroup) {
                // Only the first RadioButton found inside a child ViewGroup gets the listener.
                RadioButton radioButton = findFirstRadioButton((ViewGroup) child);
                if (radioButton != null) {
                    if (radioButton.getId() == View.NO_ID) {
                        // generates an id if it's missing
                        radioButton.setId(radioButton.hashCode());
                    }
                    ((RadioButton) radioButton).setOnCheckedChangeListener(checkedChangeListener);
                }
            }

            // The caller's listener runs after the internal wiring.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == TichomeRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if (parent == TichomeRadioGroup.this && child instanceof ViewGroup) {
                RadioButton radioButton = findFirstRadioButton((ViewGroup) child);
                if (radioButton != null) {
                    ((RadioButton) radioButton).setOnCheckedChangeListener(null);
                }
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * <p>Listens the checked change listener.</p>
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (syncing) {
                return;
            }

            // Unchecking the previous button fires this listener again. syncing turns that nested
            // call into a no-op.
            syncing = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            syncing = false;
            int id = buttonView.getId();
            setCheckedId(id);

        }
    }
}
