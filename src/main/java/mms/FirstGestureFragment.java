package mms;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the earbud gesture guide: the title and text of its page, for the model in the
 * "type" argument (the Solo has its own gestures).
 */
public class FirstGestureFragment extends Fragment {
    public static FirstGestureFragment newInstance() {
        return new FirstGestureFragment();
    }

    /** The page's index in the guide. */
    protected int getPage() {
        // Page 0; every array must have an entry at each index a subclass returns, or onCreateView
        // throws.
        return 0;
    }

    protected int getTitles(int type) {
        return type == TicpodUtils.TYPE_SOLO ? R.array.ticpodcompanion_gesture_solo_titles
                : R.array.ticpodcompanion_gesture_titles;
    }

    protected int getTexts(int type) {
        return type == TicpodUtils.TYPE_SOLO ? R.array.ticpodcompanion_gesture_solo_texts
                : R.array.ticpodcompanion_gesture_texts;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticpodcompanion_fragment_guide_page, container, false);
        // Without arguments the type is 0, and getInt also gives 0 when the key is absent.
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        ((TextView) view.findViewById(R.id.title)).setText(
                getResources().getStringArray(getTitles(type))[getPage()]);
        ((TextView) view.findViewById(R.id.desc)).setText(
                getResources().getStringArray(getTexts(type))[getPage()]);
        return view;
    }
}
