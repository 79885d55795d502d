/*
 * Inflates the update guide page and passes taps on its action button to the hosting activity.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** First page of a firmware update: what to prepare, and the button that starts the update. */
public class GuideFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticpodcompanion_fragment_ota_guide, container, false);
        view.findViewById(R.id.action).setOnClickListener(v -> {
            // Only an activity implementing Callback hears the tap; otherwise, or once detached so
            // getActivity() is null, the tap is dropped.
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onActionClicked(v);
            }
        });
        return view;
    }

    public interface Callback {
        void onActionClicked(View button);
    }
}
