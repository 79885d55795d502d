/*
 * RecyclerView adapter over a list of chat entries, each a BaseTemplate that makes and binds its
 * own row. View type numbers come from a static map shared by all ChatAdapter instances and
 * guarded by its own lock, so a template class keeps one number for the life of the process. None
 * of the list methods notify the RecyclerView; the caller must.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice chat list: each entry is a template that makes and fills its own row. Rows of one
 * template class share a view type.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Map<Class<?>, Integer> viewTypes = new HashMap<>();

    private List<Object> items = new ArrayList<>();

    public void setItems(List<Object> items) {
        // Keeps the given list itself, so addItem and removeItem change the caller's list too.
        this.items = items;
    }

    public List<Object> getItems() {
        return items;
    }

    public void addItem(int position, Object item) {
        items.add(position, item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    /**
     * The position of the last entry of the given template class, or -1.
     */
    public int getLastPosition(Class<?> templateClass) {
        for (int i = items.size() - 1; i >= 0; i--) {
            // isInstance also counts subclasses of the given class.
            if (templateClass.isInstance(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = items.get(position).getClass();
        synchronized (viewTypes) {
            Integer viewType = viewTypes.get(type);
            if (viewType == null) {
                // Numbers start at 1 and grow with each new class: the first class seen gets 1,
                // the second gets 2. getViewType answers -1 for a class not yet seen.
                viewType = viewTypes.size() + 1;
                viewTypes.put(type, viewType);
            }
            return viewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first entry whose class has this number makes the holder; getItemViewType must have
        // registered that number beforehand.
        for (Object item : items) {
            if (getViewType(item) == viewType) {
                return template(item).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("no entry of view type " + viewType);
    }

    /**
     * An entry is bound with its data, and learns which list shows it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof ChatItem) {
            ((ChatItem) item).setAdapter(this);
        }
        BaseTemplate<?, ?> template = template(item);
        template.onBindViewHolder(holder, template.getData());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static int getViewType(Object item) {
        synchronized (viewTypes) {
            Integer viewType = viewTypes.get(item.getClass());
            return viewType == null ? -1 : viewType;
        }
    }

    private static BaseTemplate<?, ?> template(Object item) {
        // Every entry must be a BaseTemplate, or this cast throws ClassCastException.
        return (BaseTemplate<?, ?>) item;
    }
}
