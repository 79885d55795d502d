/*
 * Builds one tab's view in code: a vertical RecyclerView whose ToolsListAdapter gets the tools of
 * the WidgetTypeDataItem passed under the "params" argument. The player controller must be set
 * before the view is created, because it is handed to the adapter only then.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.ticpod.data.model.WidgetTypeDataItem;
import com.torsazo.ticpod.ui.player.PlayerController;

import java.util.ArrayList;

/** One tab of the tools page: the tools of one type (argument "params"). */
public class ToolsItemFragment extends Fragment {
    private PlayerController playerController;

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Missing arguments, a missing type or a null tool list all give an empty list, so the tab
        // shows no rows instead of failing.
        WidgetTypeDataItem type = getArguments() == null ? null
                : (WidgetTypeDataItem) getArguments().getSerializable("params");
        ToolsListAdapter adapter = new ToolsListAdapter(inflater.getContext(), 256,
                type == null || type.list == null ? new ArrayList<>() : type.list);
        adapter.setPlayerController(playerController);
        list.setAdapter(adapter);
        return list;
    }
}
