/*
 * Maps answer card type strings to module view class names and builds views from those names by
 * reflection. On its first use, the single shared instance creates one throwaway object of each
 * listed class, reads its getType(), and stores type to class name in one of two maps: one for the
 * small presentation and one for the full one. createModuleView then picks a class name from the
 * answer header's type and schema and the two flags, and makes a fresh view on each call. A null
 * result means no class matched or none could be instantiated.
 */
package com.torsazo.wenwen.ui.module;

import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleViewFactory {

    private static final String TAG = "ModuleViewFactory";

    /**
     * Built on the first getInstance call and reused after that.
     */
    private static ModuleViewFactory instance = null;

    /**
     * Type string to fully qualified class name for the small presentation; filled only by the
     * constructor.
     */
    private Map<String, String> smallModuleViews = new HashMap<String, String>();

    /**
     * Type string to class name for the full presentation; if two listed classes report the same
     * type, put keeps the one listed later.
     */
    private Map<String, String> moduleViews = new HashMap<String, String>();

    /**
     * Private, so the only instance comes from getInstance, and registration runs exactly once.
     */
    private ModuleViewFactory() {
        loadAllModuleView();
    }

    /**
     * Every listed name must be a loadable IModuleView with an accessible no-argument constructor;
     * otherwise getViewObject returns null and the getType() call in the loop throws. The created
     * objects are used only to read their type and are then dropped.
     */
    private void loadAllModuleView() {
        // smallModuleViews
        List<String> smallClassNams = new ArrayList<String>();
        smallClassNams.add("com.torsazo.wenwen.ui.module.RecommendOneModuleView");
        smallClassNams.add("com.torsazo.wenwen.ui.module.RecommendTwoModuleView");
        for (String className : smallClassNams) {
            IModuleView moduleView = getViewObject(className);
            // The key comes from the view's own getType(), so adding a view here needs only its
            // class name, e.g. RecommendOneModuleView is stored under whatever type it reports.
            smallModuleViews.put(moduleView.getType(), className);
        }
        // moduleViews
        List<String> classNams = new ArrayList<String>();
        classNams.add("com.torsazo.wenwen.ui.module.PoiThreeModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.SpecialOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.SpecialTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.SpecialThreeModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WebOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WebTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WebThreeModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.TrafficSevenModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.TrafficEightModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.EavOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.RecommendThreeModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.MarketOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.MarketTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.MarketThreeModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.TipOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.GuideOneModule");
        classNams.add("com.torsazo.wenwen.ui.module.GuideTwoModule");
        classNams.add("com.torsazo.wenwen.ui.module.SourceModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.FaqOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.ShareOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.AppTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WendaOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WendaTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.BaikeModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.NewsModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.PhotosModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.RelevantSearchModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.ControlOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.AlarmOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WebsiteOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.ReminderOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.CallTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.SmsTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.StockOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.StockTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.GameScoreTwoModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.TvOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.LotteryOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.CalendarOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.RichTextOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.OperationOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.WorldCupOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.MarketFourModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.ImageShareOneModuleView");
        classNams.add("com.torsazo.wenwen.ui.module.TaxiOneModuleView");
        for (String className : classNams) {
            IModuleView moduleView = getViewObject(className);
            // Same registration for the full views; the order matters only when types collide.
            moduleViews.put(moduleView.getType(), className);
        }
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each building one.
     */
    public static ModuleViewFactory getInstance() {
        if (instance == null) {
            synchronized (ModuleViewFactory.class) {
                if (instance == null) {
                    instance = new ModuleViewFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new view on every call, or null. With isFromSub true the schema is not read and
     * the flag picks the map. Otherwise schema "scrollview" with isShowAsSamll true looks up
     * smallModuleViews, while any other schema yields ListModuleView whatever the type. When
     * isFromSub is false, answer.header.schema must not be null, since equals is called on it.
     */
    public IModuleView createModuleView(Answer answer, boolean isShowAsSamll,
            boolean isFromSub) {
        String className = null;
        if (isFromSub) {
            if (isShowAsSamll) {
                className = smallModuleViews.get(answer.header.type);
            } else {
                className = moduleViews.get(answer.header.type);
            }
        } else {
            // "scrollview" schema uses the registered module views, anything else the list card
            if (answer.header.schema.equals("scrollview")) {
                if (isShowAsSamll) {
                    className = smallModuleViews.get(answer.header.type);
                } else {
                    className = moduleViews.get(answer.header.type);
                }
            } else {
                // ListModuleView is in neither map, so it is loaded directly by name and its type
                // is never checked.
                className = "com.torsazo.wenwen.ui.module.ListModuleView";
            }
        }
        IModuleView moduleView = null;
        // className stays null when the type is not registered in the map that was chosen.
        if (className != null) {
            LogUtil.d(TAG, "createModuleView className=" + className);
            moduleView = getViewObject(className);
        }

        if (moduleView != null) {
            LogUtil.d(TAG, "createModuleView moduleView=" + moduleView);
            return moduleView;
        }

        LogUtil.d(TAG, "createModuleView view NOT found and return!!!!");
        return null;
    }

    /**
     * Class.forName followed by newInstance on a no-argument constructor. A missing class, a
     * failed construction or a failed cast to IModuleView is caught inside the try blocks and
     * logged, and the method returns null instead of throwing.
     */
    private IModuleView getViewObject(String className) {
        IModuleView view = null;
        Class<?> viewClass = null;

        try {
            viewClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        if (viewClass != null) {
            try {
                view = (IModuleView) (viewClass.newInstance());
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        } else {
            LogUtil.e(TAG, "viewClass is null");
        }
        return view;
    }
}
