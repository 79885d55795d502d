/*
 * Maps an answer's header type string to an adapter class name and builds configured adapters from
 * that name by reflection. The singleton constructor creates one instance of each listed class,
 * asks it for getType(), and stores type to class name in one of two maps: plain list adapters and
 * expandable ones. createBaseAnswerAdapter and createBaseExpandableAnswerAdapter look up
 * answer.header.type in their own map, create a fresh instance by reflection on every call, and
 * inject the activity, answer, card flag and list view before returning it. An unregistered type
 * yields null.
 */
package com.torsazo.wenwen.ui.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerAdapterFactory {
	/**
	 * Built lazily by getInstance, so the reflective loading of every adapter class happens on
	 * first access only.
	 */
	private static AnswerAdapterFactory instance;
	/**
	 * Keys are the strings each adapter returns from getType(), values are fully qualified class
	 * names; if two classes report the same type, HashMap.put keeps the later one.
	 */
	private Map<String, String> answerAdapters = new HashMap<String, String>();
	/**
	 * Same layout for expandable adapters; each create method consults only its own map, so a type
	 * registered here is never found by createBaseAnswerAdapter.
	 */
	private Map<String, String> answerExpandableAdapters = new HashMap<String, String>();

	private static final String TAG = "AnswerAdapterFactory";

	private AnswerAdapterFactory() {
		loadAllAnswerAdapter();
	}

	/**
	 * The outer null check skips locking once the instance exists; the inner check under the class
	 * lock stops a second thread that also saw null from building another factory.
	 */
	public static AnswerAdapterFactory getInstance() {
		if (instance == null) {
			synchronized (AnswerAdapterFactory.class) {
				if (instance == null) {
					instance = new AnswerAdapterFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * To add an adapter, add its class name to the matching list; the class needs a public
	 * no-argument constructor for Class.newInstance. The instances created here are used only to
	 * read their type and are then dropped.
	 */
	private void loadAllAnswerAdapter() {
		List<String> mClassNames = new ArrayList<String>();
		mClassNames.add("com.torsazo.wenwen.ui.adapter.ImageOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.MusicOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.MapOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.MapTwoAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.PoiOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.PoiTwoAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.PoiThreeAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.PoiFourAnswerAdapter");

		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.SpecialOneAnswerAdapter");
		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.SpecialTwoAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.SpecialThreeAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.WebOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.WebTwoAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.WebThreeAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.TextOneAnswerAdapter");

		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.TrafficOneAnswerAdapter");
		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.TrafficThreeAnswerAdapter");
		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.TrafficFourAnswerAdapter");
		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.TrafficSevenAnswerAdapter");
		mClassNames
				.add("com.torsazo.wenwen.ui.adapter.TrafficEightAnswerAdapter");
		mClassNames
		.add("com.torsazo.wenwen.ui.adapter.TrainOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.AppOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.GameScoreOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.StockThreeAnswerAdapter");

		mClassNames.add("com.torsazo.wenwen.ui.adapter.VideoOneAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.VideoTwoAnswerAdapter");
		mClassNames.add("com.torsazo.wenwen.ui.adapter.ImageShareOneAnswerAdapter");

		for (String className: mClassNames) {
			// For example, "com.torsazo.wenwen.ui.adapter.AppOneAnswerAdapter" yields the key
			// "app_one", its TYPE constant.
			BaseAnswerAdapter mAnswerAdapter = getAnswerAdapterObject(className);
			answerAdapters.put(mAnswerAdapter.getType(), className);
		}
		
		// 可展开类型的adapter工厂
		List<String> mExpandableClassNames = new ArrayList<String>();
		mExpandableClassNames.add("com.torsazo.wenwen.ui.adapter.TrafficTwoAnswerAdapter");
		mExpandableClassNames.add("com.torsazo.wenwen.ui.adapter.TrafficFiveAnswerAdapter");
		mExpandableClassNames.add("com.torsazo.wenwen.ui.adapter.TrafficSixAnswerAdapter");
		mExpandableClassNames.add("com.torsazo.wenwen.ui.adapter.HelpOneAnswerAdapter");
		
		for (String className: mExpandableClassNames) {
			BaseExpandableAnswerAdapter mAnswerAdapter = getExpandableAnswerAdapterObject(className);
			answerExpandableAdapters.put(mAnswerAdapter.getType(), className);
		}
	}

	/**
	 * Each call returns a new adapter, so separate lists never share adapter state; the setters
	 * run in order activity, answer, show-count flag, list view.
	 */
	public BaseAnswerAdapter createBaseAnswerAdapter(Activity activity,
			Answer answer, boolean itemAsCard, ListView listView) {
		// answer and answer.header must be non-null, since the type is read before any check.
		String mClassString = answerAdapters.get(answer.header.type);
		if (mClassString != null) {
			LogUtil.d(TAG, "className.......................is valid!!!!");
			BaseAnswerAdapter adapter = getAnswerAdapterObject(mClassString);
			if (null != adapter) {
				LogUtil.d(TAG, "adapter.......................found and return!!!!");
				adapter.setAdapterActivity(activity);
				adapter.setAdapterValue(answer);
				adapter.setShowCount(itemAsCard);
				adapter.setListView(listView);
				LogUtil.d(TAG, adapter.getType());
				return adapter;
			}
		}
		LogUtil.d(TAG,
				"adapter....................... NOT found and return!!!!");
		// Reached when the type is unregistered or the class could not be instantiated; callers
		// must handle null.
		return null;
	}
	
	public BaseExpandableAnswerAdapter createBaseExpandableAnswerAdapter(Activity activity,
			Answer answer, boolean itemAsCard, ExpandableListView elistView) {
		String mClassString = answerExpandableAdapters.get(answer.header.type);
		if (mClassString != null) {
			LogUtil.d(TAG, "className.......................is valid!!!!");
			BaseExpandableAnswerAdapter adapter = getExpandableAnswerAdapterObject(mClassString);
			if (null != adapter) {
				LogUtil.d(TAG, "adapter.......................found and return!!!!");
				adapter.setAdapterActivity(activity);
				adapter.setAdapterValue(answer);
				adapter.setShowCount(itemAsCard);
				adapter.setExpandableListView(elistView);
				LogUtil.d(TAG, adapter.getType());
				return adapter;
			}
		}
		return null;
	}

	/**
	 * Only ClassNotFoundException, InstantiationException and IllegalAccessException are caught;
	 * each is logged and turns into a null result.
	 */
	private BaseAnswerAdapter getAnswerAdapterObject(String className) {
		BaseAnswerAdapter mAnswerAdapter = null;
		Class<?> mClassName = null;
		try {
			// 查找类的#Class#或#Type#
			mClassName = Class.forName(className);
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		if (mClassName != null) {
			try {
				mAnswerAdapter = (BaseAnswerAdapter) mClassName.newInstance();// 反射出一个实例
			} catch (InstantiationException e) {
				LogUtil.e(TAG, e.getMessage(), e);
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, e.getMessage(),e);
				
			}
		} else {
			LogUtil.e(TAG, "answer adapter is null");
		}
		return mAnswerAdapter;
	}
	
	/**
	 * Same steps as getAnswerAdapterObject, casting to BaseExpandableAnswerAdapter instead.
	 */
	private BaseExpandableAnswerAdapter getExpandableAnswerAdapterObject(String className) {
		BaseExpandableAnswerAdapter mAnswerAdapter = null;
		Class<?> mClassName = null;
		try {
			// 查找类的#Class#或#Type#
			mClassName = Class.forName(className);
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		if (mClassName != null) {
			try {
				mAnswerAdapter = (BaseExpandableAnswerAdapter) mClassName.newInstance();// 反射出一个实例
			} catch (InstantiationException e) {
				LogUtil.e(TAG, e.getMessage(), e);
				
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, e.getMessage(), e);
			}
		} else {
			LogUtil.e(TAG, "answer adapter is null");
		}
		return mAnswerAdapter;
	}
	
}
