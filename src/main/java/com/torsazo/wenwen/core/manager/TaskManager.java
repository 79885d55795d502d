/*
 * Runs a method on a background thread, selected by name on a receiver object, and routes its
 * outcome back to callbacks. startAsynTask wraps the receiver, method name and arguments in an
 * AsynMethodTask and submits it through Request.executeAsynRequest to a fixed pool, with this
 * manager as the listener. It then records a RunningTask keyed by the task id. When the request
 * reports success, error or cancel, executeCallback finds that record, wraps the outcome and the
 * original arguments in a CallbackResult, invokes each callback, and drops the record. The
 * singleton is created by initializeInstance or lazily by getInstance; destoryInstance cancels
 * everything and stops the pool.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.asyn.AsynMethodTask;
import com.torsazo.wenwen.core.asyn.ITask;
import com.torsazo.wenwen.core.asyn.Request;
import com.torsazo.wenwen.core.asyn.RequestListener;
import com.torsazo.wenwen.core.asyn.RunningTask;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager implements RequestListener {

	private static TaskManager taskManager;

	/**
	 * Maps task id to its record. Entries are added after submission and removed when an outcome
	 * is delivered, by cancelTask, or by cancelAllTask.
	 */
	private Map<String, RunningTask> runningTasks;

	private ExecutorService taskPool;

	private Context context;

	private static final String TAG = "TaskManager";

	private TaskManager() {
		runningTasks = new HashMap<String, RunningTask>();
		// At most 30 tasks run at once; further submissions wait in the executor's queue.
		taskPool = Executors.newFixedThreadPool(30);
	}

	/**
	 * 接口类对象初始化
	 * 
	 * @param context
	 */
	public synchronized static void initializeInstance(Context context) {
		if (taskManager == null) {
			LogUtil.i(TAG, "initialize taskmanager");
			taskManager = new TaskManager();
			taskManager.context = context;
		}
	}

	public synchronized static void destoryInstance() {
		LogUtil.i(TAG, "destory task manager");
		if (taskManager != null) {
			// Requests are cancelled before shutdownNow interrupts the worker threads. A later
			// getInstance builds a new manager with a new pool.
			taskManager.cancelAllTask();
			taskManager.taskPool.shutdownNow();
			taskManager = null;
		}
	}

	public static TaskManager getInstance() {
		if (taskManager == null) {
			initializeInstance(WenwenApplication.AppContext);
		}

		return taskManager;
	}

	public Context getApplicationContext() {
		return context;
	}

	/**
	 * Clearing the map means any outcome reported afterwards for these ids finds no record, so
	 * executeCallback runs no callbacks for them.
	 */
	public void cancelAllTask() {
		synchronized (runningTasks) {
			for (RunningTask task : runningTasks.values()) {
				if (task != null && task.request != null) {
					task.request.cancel();
					task.request = null;
				}
			}
			runningTasks.clear();
		}

	}

	/**
	 * Matches by task name rather than id, and stops at the first match in HashMap iteration
	 * order. The record is removed, so a later cancel report for it invokes no callbacks.
	 */
	public void cancelTask(String taskName) {
		RunningTask rt = null;
		for (RunningTask task : runningTasks.values()) {
			if (task.taskName.equals(taskName)) {
				rt = task;
				break;
			}
		}
		if (rt != null && rt.request != null) {
			rt.request.cancel();
			rt.request = null;
			runningTasks.remove(rt.id);
		}
	}

	/**
	 * For each task, removes only the first callback whose receiver equals obj, so that receiver
	 * is not invoked when the task finishes.
	 */
	public void unRegisterCallback(Object obj) {
		for (RunningTask task : runningTasks.values()) {
			if (task.callbacks != null) {
				Callback cb = null;
				for (Callback c : task.callbacks) {
					if (c.getReceiver().equals(obj)) {
						cb = c;
						break;
					}
				}

				if (cb != null) {
					task.callbacks.remove(cb);
				}
			}
		}
	}

	/**
	 * 执行异步任务
	 * 
	 * @param taskName
	 * @param cacheResult
	 * @param cb
	 * @param receiver
	 * @param methodName
	 * @return
	 */
	public String startAsynTask(String taskName, boolean cacheResult,
			Callback cb, Object receiver, String methodName) {
		// Delegates with an empty argument array.
		return startAsynTask(taskName, cacheResult, cb, receiver, methodName,
				new Object[] {});
	}

	/**
	 * 执行异步任务
	 * 
	 * @param taskName
	 * @param cacheResult
	 * @param cb
	 * @param receiver
	 * @param methodName
	 * @param args
	 * @return
	 */
	public String startAsynTask(String taskName, boolean cacheResult,
			Callback cb, Object receiver, String methodName, Object... args) {
		// Wraps the single callback in a list so that all overloads share the list-based path.
		List<Callback> callbacks = new ArrayList<Callback>();
		callbacks.add(cb);
		return startAsynTask(taskName, cacheResult, callbacks, receiver,
				methodName, args);
	}

	/**
	 * 执行异步任务
	 * 
	 * @param taskName
	 * @param cacheResult
	 * @param callbacks
	 * @param receiver
	 * @param methodName
	 * @param args
	 * @return
	 */
	public String startAsynTask(String taskName, boolean cacheResult,
			List<Callback> callbacks, Object receiver, String methodName,
			Object... args) {
		LogUtil.i(
				TAG,
				"start asyn task: [" + taskName + "," + cacheResult + ","
						+ receiver.getClass().getName() + "," + methodName
						+ "]");
		ITask asynTask = AsynMethodTask.create(receiver, methodName,
				args);
		Request request = Request.executeAsynRequest(asynTask, this, taskPool);
		addToRunningTaskList(asynTask.getId(), taskName, cacheResult, request,
				args, callbacks);
		// This id keys the running-task map, and the listener methods report outcomes under the
		// same id.
		return asynTask.getId();
	}

	protected void addToRunningTaskList(String id, String taskName,
			boolean cacheResult, Request request, Object[] requestParams,
			List<Callback> callbacks) {
		RunningTask rt = new RunningTask(id, taskName, request, cacheResult,
				requestParams, callbacks);
		runningTasks.put(id, rt);
	}

	/**
	 * Exceptions thrown by one callback are logged and swallowed so that the remaining callbacks
	 * still run. The record is removed afterwards, so a second report for the same id does
	 * nothing.
	 */
	protected void executeCallback(Object result, String taskId,
			CallbackResult.Status status) {
		RunningTask rt = runningTasks.get(taskId);
		if (rt != null) {
			if (rt.cacheResult && status == CallbackResult.Status.SUCCESS) {

			}
			// The result is the task's return value on success, the exception on failure, and null
			// on cancel.
			CallbackResult cbResult = new CallbackResult(status, result,
					rt.requestParams);

			if (rt.callbacks != null) {
				for (Callback cb : rt.callbacks) {
					try {
						LogUtil.i(
								TAG,
								"execute callback: "
										+ cb.getReceiver().getClass().getName()
										+ " method: " + cb.getMethodName());
						cb.execute(cbResult);
					} catch (Exception ex) {
						LogUtil.e(TAG, "executeCallback: " + ex.getMessage(),
								ex);
					}
				}
			}
			runningTasks.remove(taskId);
		}
	}

	@Override
	public void onReuslt(Object result, String taskId) {
		LogUtil.i(TAG, "task success, id=" + taskId);
		executeCallback(result, taskId, CallbackResult.Status.SUCCESS);
	}

	@Override
	public void onError(String taskId, Exception exception) {
		LogUtil.e(TAG, "task error, id=" + taskId, exception);
		executeCallback(exception, taskId, CallbackResult.Status.FAIL);
	}

	@Override
	public void onCancel(String taskId) {
		LogUtil.i(TAG, "task cancel, id=" + taskId);
		executeCallback(null, taskId, CallbackResult.Status.CANCEL);
	}
}
