/*
 * A row template of a mixed list. It carries a context and data, makes its holder and binds it
 * through a chain of overridable hooks. Creation runs onCreateViewHolder, then createViewHolder,
 * then inflateViewHolder, which throws unless it is overridden. Binding runs onBindViewHolder
 * (bindWithPayloads drops its payloads), then bindViewHolder, then the typed bind, then the
 * untyped bind, which does nothing. A row can also show a menu dialog whose pick goes to one
 * listener, and it can open the login screen.
 */
package mms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.assistant.proto.LaboratoryProto;

import java.util.List;

/**
 * One kind of row in a list of mixed rows: it holds its data and makes and fills its own holder.
 * The list calls {@link #onCreateViewHolder} and {@link #onBindViewHolder}; a template overrides
 * those, or the typed hooks {@code createViewHolder} (or {@code inflateViewHolder}) and
 * {@code bindViewHolder} (or {@code bind}).
 */
public abstract class BaseTemplate<D, VH> implements Template {

    /**
     * The login screen is started by class name through setClassName, so no class reference to it
     * is needed here.
     */
    static final String LOGIN_ACTIVITY = "com.torsazo.assistant.account.AccountHomeActivity";

    protected Context context;
    /**
     * Always the same object as context; the constructor and attach set both together.
     */
    protected Context mContext;
    protected D data;

    /** The entries of the row's menu (see {@link #onItemClick}). */
    protected String[] menuItems;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Stays GROUP_TYPE_UNKNOWN until setGroupType is called.
     */
    private LaboratoryProto.GroupType groupType = LaboratoryProto.GroupType.GROUP_TYPE_UNKNOWN;

    /** Called with the menu entry picked: its index and its text. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(Dialog dialog, int which, String action);
    }

    protected BaseTemplate(Context context, D data) {
        this.context = context;
        this.mContext = context;
        this.data = data;
    }

    /** Gives a template made without them (a row shared by the list) its context and data. */
    public void attach(Context context, D data) {
        this.context = context;
        this.mContext = context;
        this.data = data;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** Shows the row's menu; the entry picked goes to the menu listener. */
    protected void onItemClick(View view) {
        if (menuItems == null || menuItems.length == 0) {
            return;
        }
        // The array is captured, so the dialog reports the text of the entry shown even if
        // menuItems is replaced while it is open.
        final String[] items = menuItems;
        new AlertDialog.Builder(view.getContext())
                .setItems(items, (dialog, which) -> {
                    if (menuItemClickListener != null) {
                        // which is the tapped entry's index; e.g. tapping the second of {"Copy",
                        // "Delete"} sends 1 and "Delete". A list dialog built with setItems
                        // dismisses itself on a pick.
                        menuItemClickListener.onMenuItemClick((Dialog) dialog, which, items[which]);
                    }
                })
                .show();
    }

    /** Called first when the row is bound. */
    protected void onBind(VH holder, D data) {
    }

    /** The name the row is reported under. */
    public String getTemplateName() {
        return getClass().getSimpleName();
    }

    /** The group of cards the row stands in (the recommended cards show a follow button). */
    public LaboratoryProto.GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(LaboratoryProto.GroupType groupType) {
        this.groupType = groupType;
    }

    public D getData() {
        return data;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The cast requires VH to be a RecyclerView.ViewHolder on this path; otherwise a
        // ClassCastException follows.
        return (RecyclerView.ViewHolder) createViewHolder(inflater, parent);
    }

    protected VH createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected VH inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A template that overrides none of the creation hooks fails here, with its class name in
        // the message.
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // These are unchecked casts: a holder or data of the wrong type fails only when a typed
        // hook uses it.
        bindViewHolder((VH) holder, (D) data);
    }

    public void bindWithPayloads(RecyclerView.ViewHolder holder, Object data, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        onBindViewHolder(holder, data);
    }

    public void bindViewHolder(VH holder, D data) {
        bind(holder, data);
    }

    public void bind(VH holder, D data) {
        // Casting to the untyped pair selects the bind(RecyclerView.ViewHolder, Object) overload
        // instead of recursing into this method.
        bind((RecyclerView.ViewHolder) holder, (Object) data);
    }

    public void bind(RecyclerView.ViewHolder holder, Object data) {
    }

    /** The row left the list; its holder may let go of what it loads. */
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /** Opens the login screen. */
    protected void requireLogin() {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        intent.putExtra("key_type", "key_login");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The answer box this row shows, for the voice cards that have one; else null. */
    public String getOneboxId() {
        return null;
    }

    /** Called once the row has been put on screen. */
    public void onShow() {
    }

    /** Tells the row of something that happened to its list. */
    public void onTemplateEvent(TemplateEvent event) {
    }

    public boolean isExpandable() {
        return false;
    }

    /** The text read out when the row is an answer; none by default. */
    public String getSpeakText() {
        return null;
    }

    /** Readies the row for a spoken choice among its entries, once it is shown. */
    public void prepareSelection() {
    }
}
