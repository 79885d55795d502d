/*
 * Loads the JSON resource bundled at /assets/data/resource.json once, parses it into a BEResponse
 * and keeps it for the life of the instance; getHelpBeResponse only returns that parsed object.
 * The file is read in the private constructor, so either initializeInstance or getInstance
 * triggers the load. After destoryInstance, the next call reads the file again.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;

import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.io.TextStreamReader;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源管理类
 * 
 * @FileName ResourceManager.java
 */
public class ResourceManager {
	private static final String TAG = "ResourceManager";
	private static ResourceManager instance;

	private BEResponse helpBeResponse;

	private ResourceManager() {
		// 帮助页面静态资源
		final String helpPageResourcePath = "/assets/data/resource.json";
		InputStream inputStream = ResourceManager.class
				.getResourceAsStream(helpPageResourcePath);
	
		TextStreamReader reader = new TextStreamReader(inputStream);

		String result = null;
		// An IOException while reading is only logged and leaves helpBeResponse null, so callers
		// of getHelpBeResponse must handle null.
		try {
			result = reader.readText();
			helpBeResponse = JSONUtil.objectFromJSONString(result,
					BEResponse.class);
			reader.close();
		} catch (IOException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		}
	}

	public static synchronized void initializeInstance(Context context) {

		if (instance == null) {
			instance = new ResourceManager();
		}
	}

	/**
	 * 销毁此单例
	 */
	public static synchronized void destoryInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * ResourceManager 的阻塞构造方法
	 * 
	 * @return the ResourceManager
	 */
	public static ResourceManager getInstance() {
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops a thread that waited on the lock from building a second instance.
		if (instance == null) { // 尚未创建实例
			synchronized (ResourceManager.class) { // 保证构造方法正常运行
				if (instance == null) {
					instance = new ResourceManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取帮助页面资源
	 * 
	 * @return the help page BEResponse
	 */
	public BEResponse getHelpBeResponse() {
		return helpBeResponse;
	}

}
