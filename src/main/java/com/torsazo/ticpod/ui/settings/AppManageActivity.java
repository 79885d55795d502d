/*
 * Lets the user choose which installed apps belong to an approved list, stored as JSON in
 * preferences and mirrored into NotificationAppFilter. On creation the saved list fills the
 * approved adapter. The other adapter gets non-system installed packages, minus those already
 * approved and minus a fixed set of package names. A search box builds results from both adapters.
 * Each row's action button moves that same AppInfo object between the two lists and flips its
 * added flag. onPause writes the approved list back and logs it as an analytics event, and a
 * global layout listener tracks whether the soft keyboard is up so that back can leave the search
 * view first.
 */
package com.torsazo.ticpod.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torsazo.log.Properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mms.AnalyticsManager;
import mms.AppInfo;
import mms.BaseActivity;
import mms.ListDivider;
import mms.Logger;
import mms.NotificationAppFilter;
import mms.PreferenceHelper;
import mms.R;

public class AppManageActivity extends BaseActivity {
    private static final String TAG = "AppManageActivity";
    /**
     * The three adapters share AppInfo instances: a clicked item is removed from one adapter's
     * list and the same object is added to the other, so removal by object finds it.
     */
    private AppListAdapter approvedAdapter;
    private AppListAdapter appListAdapter;
    private AppListAdapter searchResultAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Written only by the global layout listener set up in initViews and read only by
     * onBackPressed.
     */
    private boolean keyboardVisible = false;

    private EditText searchInput;

    private RecyclerView appList;
    private RecyclerView approvedAppList;
    private RecyclerView searchResultList;

    /**
     * Holds the approved and full lists; showSearchResults and showNestedScrollView always set it
     * and searchResultList to opposite visibilities.
     */
    private View nestedScrollView;

    /**
     * Puts flag into the "type" extra of the launching intent before starting this screen.
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, AppManageActivity.class);
        intent.putExtra("type", flag);
        context.startActivity(intent);
    }

    @Override
    public String getPageCategory() {
        // deviceType comes from BaseActivity; the value 1 selects one analytics category and every
        // other value selects the other.
        if (deviceType == 1)
            return "ticpodspairing";
        return "ticpodsolopairing";
    }

    @Override
    public String getPageName() {
        return "settings_notifications_others";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();
    }

    private void showSearchResults() {
        searchResultList.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }

    private void showNestedScrollView() {
        searchResultList.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        setTitle(R.string.title_app_manage);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        searchInput = (EditText) findViewById(R.id.search);
        // Only a click on the field switches to the results view; typing alone refills the results
        // adapter but does not change which view is showing.
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchResults();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug(TAG, "afterTextChanged: " + s.toString());
                searchResultAdapter.clearItems();
                searchResultAdapter.addItems(searchApps(s.toString()));
            }
        });

        // One density-independent pixel converted to device pixels and truncated by the cast, e.g.
        // density 3.0 gives 3 px and density 1.5 gives 1 px.
        int dividerSize = (int) (1 * getResources().getDisplayMetrics().density);
        int dividerColor = ContextCompat.getColor(this, R.color.ticpod_divider_color);

        searchResultList = (RecyclerView) findViewById(R.id.search_result_list);
        searchResultList.setVisibility(View.GONE);
        // Only the results list scrolls itself; the two lists below return false so that vertical
        // scrolling is left to whatever contains them.
        searchResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        searchResultList.addItemDecoration(new ListDivider(0, dividerColor, dividerSize, 0));
        searchResultAdapter = new AppListAdapter();
        searchResultList.setAdapter(searchResultAdapter);

        approvedAppList = (RecyclerView) findViewById(R.id.approved_app_list);
        approvedAppList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        approvedAppList.addItemDecoration(new ListDivider(0, dividerColor, dividerSize, 0));
        approvedAdapter = new AppListAdapter();
        approvedAppList.setAdapter(approvedAdapter);

        appList = (RecyclerView) findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        appList.addItemDecoration(new ListDivider(0, dividerColor, dividerSize, 0));
        appListAdapter = new AppListAdapter();
        appList.setAdapter(appListAdapter);

        // Null when nothing has been saved; otherwise the entries already have their icons
        // resolved by loadApprovedList.
        List<AppInfo> whiteList = loadApprovedList();
        if (whiteList != null && whiteList.size() > 0) {
            approvedAdapter.addItems(whiteList);
        }

        List<AppInfo> installedApps = loadInstalledApps();
        // The loop walks a copy so that removing from installedApps inside it does not disturb the
        // iteration. Matching is by package name because the saved entries are separate objects
        // from the freshly loaded ones.
        List<AppInfo> newApps = new ArrayList<>(installedApps);
        if (whiteList != null && whiteList.size() > 0) {
            for (AppInfo newItem : newApps) {
                for (AppInfo item : whiteList) {
                    if (TextUtils.equals(item.packageName, newItem.packageName)) {
                        Logger.debug(TAG, "remove: " + newItem.packageName);
                        installedApps.remove(newItem);
                    }
                }
            }
        }

        // Drops seven fixed package names from the selectable list; i-- after each removal makes
        // the loop re-check the index that the next element has shifted into.
        for (int i = 0; i < installedApps.size(); i++) {
            AppInfo item = installedApps.get(i);
            if (TextUtils.equals("com.tencent.mm", item.packageName) ||
                    TextUtils.equals("com.android.calendar", item.packageName) ||
                    TextUtils.equals("com.android.email", item.packageName) ||
                    TextUtils.equals("com.google.android.gm", item.packageName) ||
                    TextUtils.equals("com.netease.mobimail", item.packageName) ||
                    TextUtils.equals("com.tencent.androidqqmail", item.packageName) ||
                    TextUtils.equals("com.samsung.android.calendar", item.packageName)
            ) {
                Logger.debug(TAG, "remove: " + item.packageName);
                installedApps.remove(item);
                i--;
            }
        }
        appListAdapter.addItems(installedApps);

        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Fires after every layout pass, so keyboardVisible follows the keyboard as it opens and
        // closes.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                // A large gap between the root view and the visible frame means the soft keyboard is shown.
                int softKeyboardHeight = screenHeight - (r.bottom - r.top);
                // The threshold is in pixels. A root 2000 px tall with a visible frame of 1200 px
                // gives 800, which counts as shown; a 100 px gap does not.
                if (softKeyboardHeight > 500) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }

    /**
     * Scans the current contents of both adapters, unapproved apps first, and returns the same
     * AppInfo objects they hold. Matching is a case-sensitive substring test on the label, e.g.
     * "Mail" matches "MyMail" but "mail" does not. Labels that are null or empty never match, and
     * an empty key returns an empty list.
     */
    private List<AppInfo> searchApps(String key) {
        ArrayList<AppInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        List<AppInfo> appList = appListAdapter.getItems();
        List<AppInfo> approvedList = approvedAdapter.getItems();
        for (int i = 0; i < appList.size(); i++) {
            AppInfo app = appList.get(i);
            if (!TextUtils.isEmpty(app.appName) &&
                    (app.appName.contains(key)
                            || app.appName.startsWith(key)
                            || app.appName.endsWith(key))) {
                list.add(app);
            }
        }
        for (int i = 0; i < approvedList.size(); i++) {
            AppInfo app = approvedList.get(i);
            if (!TextUtils.isEmpty(app.appName) &&
                    (app.appName.contains(key)
                            || app.appName.startsWith(key)
                            || app.appName.endsWith(key))) {
                list.add(app);
            }
        }
        Logger.debug(TAG, "search: " + key + " size: " + list.size());
        return list;
    }

    /**
     * Builds a fresh AppInfo for each installed package, with its icon and label loaded and added
     * set to false.
     */
    private List<AppInfo> loadInstalledApps() {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager pckMan = getPackageManager();
        List<PackageInfo> packageInfos = pckMan.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            // Either flag excludes the package, so a preinstalled app that has received an update
            // is skipped as well as a plain system app.
            if ((packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0) {
                continue;
            }

            AppInfo ai = new AppInfo();
            ai.packageName = packageInfo.packageName;
            ai.appIconDrawable = packageInfo.applicationInfo.loadIcon(pckMan);
            ai.appName = packageInfo.applicationInfo.loadLabel(pckMan).toString();
            ai.added = false;
            apps.add(ai);
        }
        return apps;
    }

    /**
     * Serializes the approved adapter's live items with pretty formatting. The string is stored
     * under "key_approved_list" in the "app_list" preferences and also sent as the properties of a
     * "selected_apps" event.
     */
    private void saveApprovedList() {
        String jsonString = JSON.toJSONString(approvedAdapter.getItems(), true);
        Logger.debug(TAG, "saveApprovedList: " + jsonString);
        PreferenceHelper.putString(this, "app_list", "key_approved_list", jsonString);
        Properties properties = new Properties();
        properties.put("key_selected_apps", jsonString);
        AnalyticsManager.getInstance().getTracker()
                .logEvent(getPageCategory(), "selected_apps",
                        null, properties);
    }

    @Nullable
    private List<AppInfo> loadApprovedList() {
        // Returns null when nothing is stored or the stored string is empty. Otherwise it parses
        // the array, drops entries without a package name and resolves each icon from
        // PackageManager.
        String jsonString = PreferenceHelper.getString(this, "app_list", "key_approved_list", null);
        Logger.debug(TAG, "getApprovedList: " + jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            List<AppInfo> infos = JSON.parseArray(jsonString, AppInfo.class);
            // i-- keeps the index on the element that shifted into the removed slot, e.g. with [a,
            // "", "", b] both entries without a package name are removed and a and b remain.
            for (int i = 0; i < infos.size(); i++) {
                if (TextUtils.isEmpty(infos.get(i).packageName)) {
                    infos.remove(i);
                    i--;
                }
            }
            for (AppInfo ai : infos) {
                PackageManager packageManager = AppManageActivity.this.getPackageManager();
                // A package that is no longer installed throws NameNotFoundException; the entry
                // stays in the list and the error is only logged.
                try {
                    ai.appIconDrawable = packageManager.getApplicationIcon(ai.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(TAG, "getApprovedList: " + e);
                }
            }
            return infos;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the search results to the regular lists, but only when the
        // keyboard is judged hidden. In every other case the default back handling runs.
        if (searchResultList.getVisibility() == View.VISIBLE && !keyboardVisible) {
            showNestedScrollView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Saving on every pause keeps list changes even if the activity never returns; it runs
        // before super.onPause.
        saveApprovedList();
        super.onPause();
    }

    /**
     * A non-static inner class, so the click handlers it creates can reach the activity's three
     * adapters directly.
     */
    class AppListAdapter extends RecyclerView.Adapter {

        private List<AppInfo> items = new ArrayList<>();

        private AppListAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItemViewHolder((AppViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        /**
         * Returns the live list rather than a copy; searchApps and saveApprovedList read it
         * directly.
         */
        public List<AppInfo> getItems() {
            return items;
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * remove(Object) drops the first equal element. Each mutator calls notifyDataSetChanged,
         * which redraws the whole list.
         */
        public void removeItem(AppInfo item) {
            items.remove(item);
            notifyDataSetChanged();
        }

        public void removeItemAt(int index) {
            items.remove(index);
            notifyDataSetChanged();
        }

        public AppInfo getItem(int index) {
            return items.get(index);
        }

        public void addItem(AppInfo appInfo) {
            items.add(appInfo);
            notifyDataSetChanged();
        }

        public void addItems(Collection<? extends AppInfo> appInfos) {
            items.addAll(appInfos);
            notifyDataSetChanged();
        }

        public AppViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_app_item, parent, false));
        }

        /**
         * The row's button depends on item.added: approved items get a remove icon and handler,
         * and all others get an add icon and handler.
         */
        public void bindItemViewHolder(final AppViewHolder vh, int position) {
            final AppInfo item = items.get(position);

            vh.appIcon.setImageDrawable(item.appIconDrawable);
            vh.appName.setText(item.appName);
            if (item.added) {
                vh.actionButton.setImageResource(R.drawable.ic_remove);
                vh.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bind call,
                        // because earlier removals may have shifted this item.
                        int position = vh.getAdapterPosition();
                        AppInfo app = getItem(position);
                        if (searchResultAdapter.getItemCount() > position) {
                            searchResultAdapter.removeItemAt(position);
                        }
                        approvedAdapter.removeItem(app);
                        // added is cleared before addItem triggers a rebind, so the item shows an
                        // add button in its new list.
                        app.added = false;
                        appListAdapter.addItem(app);

                        NotificationAppFilter.removePackage(app.packageName);
                    }
                });
            } else {
                vh.actionButton.setImageResource(R.drawable.ic_add);
                vh.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = vh.getAdapterPosition();
                        AppInfo app = getItem(position);
                        if (searchResultAdapter.getItemCount() > position) {
                            searchResultAdapter.removeItemAt(position);
                        }
                        appListAdapter.removeItem(app);
                        // Set before insertion so the approved list binds this item with a remove
                        // button, mirroring the other branch.
                        app.added = true;
                        approvedAdapter.addItem(app);

                        NotificationAppFilter.addPackage(app.packageName);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class AppViewHolder extends RecyclerView.ViewHolder {

            ImageView appIcon;
            TextView appName;
            ImageView actionButton;

            /**
             * The three child views are looked up once per inflated row and reused on every bind.
             */
            public AppViewHolder(View itemView) {
                super(itemView);

                appIcon = itemView.findViewById(R.id.app_icon);
                appName = itemView.findViewById(R.id.app_name);
                actionButton = itemView.findViewById(R.id.action);
            }
        }
    }
}
