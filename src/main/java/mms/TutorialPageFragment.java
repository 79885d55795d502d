/*
 * Builds one tutorial page from the layout id, position and tutorial number kept in its arguments
 * and inflates that layout. A tap on the optional next button reports the page position to the
 * hosting activity through the first listener interface that activity implements.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.baiding.R;

/**
 * One page of a speaker tutorial: shows its layout, and its "next" button tells the hosting
 * screen that this page is done (OnNextListener, TutorialFragment.StepListener or
 * TutorialPages.Listener, whichever the host is).
 */
public class TutorialPageFragment extends Fragment {

    public interface OnNextListener {
        void onNext(int pager);
    }

    public static TutorialPageFragment newInstance(int layoutId, int position, int tutorial) {
        // The values go in the arguments Bundle rather than in fields, because the system keeps
        // the arguments when it recreates the fragment.
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt("layout_id", layoutId);
        args.putInt("position", position);
        args.putInt("tutorial", tutorial);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Needs the arguments set by newInstance. A layout without a next button gets no click
        // handler.
        View view = inflater.inflate(getArguments().getInt("layout_id"), container, false);
        View next = view.findViewById(R.id.next);
        if (next != null) {
            next.setOnClickListener(v -> onNextClicked());
        }
        return view;
    }

    void onNextClicked() {
        int position = getArguments().getInt("position");
        // getActivity() is null once the fragment is detached, and then no listener is called.
        // When the host implements several interfaces, only the first in this order hears the tap.
        Object host = getActivity();
        if (host instanceof OnNextListener) {
            ((OnNextListener) host).onNext(position);
        } else if (host instanceof TutorialFragment.StepListener) {
            ((TutorialFragment.StepListener) host).onStepDone(position);
        } else if (host instanceof TutorialPages.Listener) {
            ((TutorialPages.Listener) host).onNextClicked(position);
        }
    }
}
