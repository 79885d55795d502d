/*
 * Renders an answer as one module view that ModuleViewFactory builds from the whole answer, placed
 * inside the answer_item_normal container. In card mode, a recycled row is returned untouched.
 * Otherwise getView rebuilds the module, applies footer styling when no more items follow, and
 * then applies the item background.
 */
package com.torsazo.wenwen.ui.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ModuleVew;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.module.ModuleViewFactory;

public abstract class BaseSpecialAnswerAdapter extends BaseAnswerAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup praent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_normal, null);
            viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.container_linearlayout);
            viewHolder.dividerView = convertView.findViewById(R.id.divider_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // In card mode, a recycled row is returned as already built, so the module is not
            // recreated on scroll.
            if (showAsCard) {
                return convertView;
            }

        }

        try {
            // The module is built from the whole answer rather than from position, so every row
            // shows the same content.
            ModuleVew moduleVew = ModuleViewFactory.getInstance().createModuleView(answer, false, false).get(currentActivity, answer);
            moduleVew.relativeLayout.setBackgroundColor(currentActivity.getResources().getColor(R.color.white));
            moduleVew.relativeLayout.setPadding(0, 0, 0, 0);
            // Clearing the container first keeps a rebuilt row from stacking modules.
            viewHolder.containerLayout.removeAllViews();
            viewHolder.containerLayout.addView(moduleVew.relativeLayout, moduleVew.layoutParams);

            //设置局部背景图
            if(!hasMore() && showAsCard){
                ViewUtil.setViewVisibility(viewHolder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            }

            //设置更多展示时候的背景
            setItemBackground(convertView);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;
    }


    private class ViewHolder {
        LinearLayout containerLayout;
        View dividerView;
    }



}
