/*
 * Lists the names of the apps in ShareManager's share-app list. When a row is tapped, it sends the
 * introduction text as a plain-text ACTION_SEND aimed at that app's package and launcher class,
 * then closes. A null list is treated as empty, so the empty view shows.
 */
package com.torsazo.wenwen.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AppInfo;
import com.torsazo.wenwen.core.manager.ShareManager;
import com.torsazo.wenwen.ui.WenWenActvitity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommends the app: lists the chat apps ShareManager found and sends the app's introduction to the
 * one picked.
 */
public class ShareAppActivity extends WenWenActvitity {
    /**
     * Kept as a field so the click handler can map a row position back to its AppInfo; the names
     * list is built in the same order.
     */
    private List<AppInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenwen_activity_share_app);
        apps = ShareManager.getInstance().getShareAppList();
        if (apps == null) {
            apps = new ArrayList<AppInfo>();
        }
        List<String> names = new ArrayList<String>();
        for (AppInfo app : apps) {
            names.add(app.appName);
        }
        ListView listView = (ListView) findViewById(R.id.wenwen_share_app_list);
        listView.setEmptyView(findViewById(R.id.wenwen_share_app_empty));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo app = apps.get(position);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Naming the class directly skips the chooser. If that activity does not exist,
                // startActivity throws ActivityNotFoundException.
                intent.setClassName(app.appPkgName, app.appLauncherClassName);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.wenwen_share_app_text));
                startActivity(intent);
                // Finishing right after the launch returns the user to the screen below once they
                // leave the share app.
                finish();
            }
        });
    }
}
