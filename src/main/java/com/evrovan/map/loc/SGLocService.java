/*
 * Runs as a bound Android service that answers one-shot location requests from GPS, from a network
 * source run by NetRunner, or from both. doRunTask copies the client's coordinate, key and flag
 * into shared state, reads its strategy byte, and returns a deferred that a TaskRunner later
 * settles. A runner wraps one or two Jobs; each Job schedules a start on the shared handler and
 * subscribes to its Locater's current deferred. Each Locater counts job tokens, so concurrent
 * requests share one locate session, which starts on the first token and stops when the last is
 * cancelled. The first success, a 30 second timeout or failure of every source settles a request,
 * after which its jobs are cancelled.
 */
package com.evrovan.map.loc;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class SGLocService extends Service {
	public SGLocService() {
		super();
	}
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Built in onCreate; supplies the handler on which every runner delay, timeout and callback is
	 * posted, and the executor that runs network tasks.
	 */
	private putil.ExecutorContext execCtx = null;
	private Handler mHandler = null;

	/**
	 * incrementAndGet gives every Job a distinct token, which Locater uses to count its live
	 * users.
	 */
	private AtomicLong tokenGen = new AtomicLong(0);

	private NetRunner netRunner = null;

	/**
	 * Overwritten by each doRunTask call, so a GPS fix is converted with the coordinate of the
	 * latest request.
	 */
	private Coord coordinate = Coord.SG;

	private Locater gpsLocater;

	private Locater netLocater;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {

		execCtx = new putil.ExecutorContext(this);
		mHandler = execCtx.getTouchHandler();

		gpsLocater = new GPSLocater();
		netLocater = new NetLocater();
		// NetRunner is built from execCtx, so the context must exist first.
		netRunner = new NetRunner(execCtx);
		netRunner.start();// 启动网络定位线程

		// Startup settings are only logged here; nothing below changes location behaviour.
		if (Consts.enableSdcardLog) {
			putil.LogUtil.log("enableSdcardLog");
		}
		if (Consts.enableUpDebug) {
			putil.LogUtil.log("enableUpDebug");
		}
		if (Consts.logLevel != 4) {
			putil.LogUtil.log("logLevel: " + Consts.logLevel);
		}
		if (!putil.BaseUtil.isEmpty(Consts.extra)) {
			putil.LogUtil.log("extra: " + Consts.extra);
		}
	}

	@Override
	public void onDestroy() {
		putil.LogUtil.log("service.onDestroy()");

		if (netRunner != null) {
			netRunner.stop();// 关闭网络定位线程
		}
		// Stops the network thread before shutting down the context that supplies the handler and
		// executor used by every runner.
		execCtx.shutdown();
	}

	/**
	 * Gives bound clients the service object itself, so they can call doRunTask directly.
	 */
	class LocalBinder extends Binder {
		SGLocService getSGService() {
			return SGLocService.this;
		}
	}

	/**
	 * Availability and last-fix clock come from NetRunner rather than being queried here.
	 */
	private boolean isGpsEnabled() {
		return netRunner.isGpsEnabled();
	}

	private long getLastGpsFixClock() {
		return netRunner.getLastGpsFixClock();
	}

	private boolean isNetEnabled() {
		return netRunner.isNetEnabled();
	}

	/**
	 * Set by the GPS listener on each fix; the default strategy reads it to decide whether to hold
	 * back the network source.
	 */
	private long mGPSRealLastFixTime = 0;

	/**
	 * Strategy 1 uses GPS alone, 8 uses network alone and removes the client's GPS keeper, 4
	 * starts network at once and GPS after 5 s, and any other value starts GPS at once with
	 * network delayed 5 s only after a recent fix. An unavailable source is skipped; if none
	 * remains, the deferred is rejected at once with code 2.
	 */
	pdefer.Deferred<SGLocation, SGLocation> doRunTask(SGLocClient client,
			boolean newKeeper) {
		pdefer.Deferred<SGLocation, SGLocation> defer = new pdefer.Deferred<SGLocation, SGLocation>();
		// These settings are shared, so a later call replaces them for any request still running.
		coordinate = client.coordinate;
		netRunner.setCoordinate(client.coordinate);
		netRunner.setKey(client.key);
		netRunner.setFlag((byte) client.flag);

		byte strategry = client.getStrategry();
		putil.LogUtil.log("service.doRunTask(" + newKeeper + ", " + strategry + ")");

		switch (strategry) {
		case 1:
			if (newKeeper) {
				System.out.println("GPS repeat");
				client.tryAddGpsKeeper();
			}
			if (isGpsEnabled()) {
				new AloneRunner(defer, true).run();
			} else {
				defer.reject(new SGLocation(2, "GPS_OFF"));
			}
			break;
		case 4:
			if (newKeeper) {
				client.tryAddGpsKeeper();
			}
			if (isNetEnabled()) {
				if (isGpsEnabled()) {
					// The first delay belongs to the GPS job, so GPS waits 5000 ms unless network
					// fails first and runProgress starts it early.
					new TwinRunner(defer, 5000, 0).run();
				} else {
					new AloneRunner(defer, false).run();
				}
			} else {
				if (isGpsEnabled()) {
					new AloneRunner(defer, true).run();
				} else {
					defer.reject(new SGLocation(2, "GPS_NET_OFF"));
				}
			}
			break;
		// Placed before case 8, but since every branch ends in break it only handles values other
		// than 1, 4 and 8.
		default:
			if (newKeeper) {
				client.tryAddGpsKeeper();
			}
			boolean isRecenstLocate = false;// 是否是最近时间定位
			// Example: a fix 12000 ms ago gives 12000 <= 20000, so network is delayed 5000 ms; a
			// fix 25000 ms ago starts both sources together.
			if ((putil.BaseUtil.clock() - mGPSRealLastFixTime) <= 20 * 1000) {
				isRecenstLocate = true;
			}
			long netStartTime = 0;
			if (isRecenstLocate)// 如果最近GPS定位成功,优先使用GPS,故网络延后启动
			{
				netStartTime = 5000;
			} else {
				netStartTime = 0;
			}
			if (isGpsEnabled()) {// 启动GPS
				if (isNetEnabled()) {// 启动网络
					putil.LogUtil.log("service.doRunTask().mGPSRealLastFixTime:"
							+ mGPSRealLastFixTime);
					new TwinRunner(defer, 0, netStartTime).run();
				} else {
					putil.LogUtil.log("service.doRunTask().AloneRunner(defer, true).run()");
					new AloneRunner(defer, true).run();
				}
			} else {
				if (isNetEnabled()) {// GPS不可用时
					putil.LogUtil.log("service.doRunTask().AloneRunner(defer, false).run()");
					new AloneRunner(defer, false).run();
				} else {
					putil.LogUtil.log("service.doRunTask().defer.reject()");
					defer.reject(new SGLocation(2, "GPS_NET_OFF"));
				}
			}
			break;
		case 8:
			if (newKeeper) {
				client.tryRmvGpsKeeper();
			}
			if (isNetEnabled()) {
				new AloneRunner(defer, false).run();
			} else {
				defer.reject(new SGLocation(2, "NET_OFF"));
			}
			break;
		}
		return defer;
	}

	/**
	 * Ties one request deferred (deferAll) to its jobs: a job success resolves it, a job callback
	 * triggers a state check, and settling in any way cancels all jobs.
	 */
	abstract class TaskRunner {
		/**
		 * Armed for 30000 ms in run() and removed by cbAlways, so it only rejects (code 3) a
		 * request still open at that time.
		 */
		private Runnable runTimeout = new Runnable() {
			@Override
			public void run() {
				try {
					putil.LogUtil.log("TaskRunner.runTimeout.run()");
					deferAll.reject(new SGLocation(3, "time out"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * May reject the request through the subclass; if it is still open, any job still waiting
		 * out its delay starts at once.
		 */
		private Runnable runProgress = new Runnable() {
			@Override
			public void run() {
				try {
					jobStateUpdate();
					if (!deferAll.isFinished()) {
						putil.LogUtil.log("任务尚未完成,立刻启动其他策略!");
						jobRunAllNow();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * Passed as both listeners of deferAll; cancelling the jobs gives back their locater
		 * tokens so a locate no longer needed can stop.
		 */
		private pdefer.DeferListener<SGLocation> cbAlways = new pdefer.DeferListener<SGLocation>() {
			@Override
			public void onFinish(SGLocation e) {
				putil.LogUtil.log("定位请求" + (deferAll.isResolved() ? "成功" : "失败"));
				putil.LogUtil.log("TaskRunner.cbAlways().onFinish(),Positioning request:"
						+ (deferAll.isResolved() ? "successful" : "failed"));
				jobCancel();
				mHandler.removeCallbacks(runTimeout);
			}
		};
		/**
		 * Resolves the request on the handler thread rather than inside the locater's callback.
		 */
		private pdefer.DeferListener<SGLocation> cbDone = new pdefer.DeferListener<SGLocation>() {
			@Override
			public void onFinish(final SGLocation result) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							putil.LogUtil.log("TaskRunner.cbDone().onFinish()");
							deferAll.resolve(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		/**
		 * Registered as the second listener of each job's deferred; it only schedules runProgress.
		 */
		private pdefer.DeferListener<SGLocation> cbProgress = new pdefer.DeferListener<SGLocation>() {
			@Override
			public void onFinish(SGLocation result) {
				mHandler.post(runProgress);
			}
		};

		protected final pdefer.Deferred<SGLocation, SGLocation> deferAll;

		private TaskRunner(pdefer.Deferred<SGLocation, SGLocation> defer) {
			this.deferAll = defer;
		}

		public void run() {
			putil.LogUtil.log("TaskRunner:run()");
			jobRun();
			// The timeout counts from here regardless of job delays, so a job delayed 5 s has
			// about 25 s left.
			mHandler.postDelayed(runTimeout, 30000L);
			deferAll.then(cbAlways, cbAlways);
		}

		protected abstract void jobRun();

		protected abstract void jobRunAllNow();

		protected abstract void jobCancel();

		protected abstract void jobStateUpdate();

		/**
		 * One source's part in a request: a unique token, a delayed start on the handler and the
		 * locater's deferred.
		 */
		class Job {
			private volatile pdefer.Deferred<SGLocation, SGLocation> defer;
			private volatile boolean started = false;
			private volatile long token;
			private Runnable task = new Runnable() {
				@Override
				public void run() {
					try {
						// Once set, cancel and runNow stop treating the posted start as pending.
						started = true;
						// Another request may already have settled this shared deferred, so no new
						// locate is started.
						if (defer.isFinished()) {
							return;
						}
						locater.startLocate(token);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			private final Locater locater;
			private final long delay;

			private Job(Locater locater, long delay) {
				this.locater = locater;
				this.delay = delay;
			}

			/**
			 * Must run before cancel or runNow, which read defer.
			 */
			public pdefer.Deferred<SGLocation, SGLocation> run() {
				token = tokenGen.incrementAndGet();
				defer = locater.getCurrDefer().then(cbDone, cbProgress);
				mHandler.postDelayed(task, delay);
				return defer;
			}

			/**
			 * A finished deferred needs nothing; a started job gives back its token so the locater
			 * stops when no other job holds one; an unstarted job just drops its pending start.
			 */
			public void cancel() {
				if (defer.isFinished()) {
					putil.LogUtil.log("TaskRunner.job.cancel(),"
							+ locater.getClass() + "," + defer.isFinished());
				} else {
					if (started) {
						putil.LogUtil.log("TaskRunner.job.cancel(),"
								+ locater.getClass() + ",locater.cancelLocate");
						locater.cancelLocate(defer, token);
					} else {
						putil.LogUtil.log("TaskRunner.job.cancel(),"
								+ locater.getClass()
								+ ",mHandler.removeCallbacks");
						mHandler.removeCallbacks(task);
					}
				}
			}

			/**
			 * Reposts a still-pending delayed start with no delay.
			 */
			public void runNow() {
				if (defer.isFinished()) {
					return;
				}
				if (!started) {
					mHandler.removeCallbacks(task);
					mHandler.post(task);
				}
			}
		}
	}

	/**
	 * GPS is job1 and network job2, each with its own delay; whichever resolves first settles the
	 * request.
	 */
	class TwinRunner extends TaskRunner {
		private final TaskRunner.Job job1;
		private final TaskRunner.Job job2;

		public TwinRunner(pdefer.Deferred<SGLocation, SGLocation> defer, long delay1,
				long delay2) {
			super(defer);
			Log.d("Google2", "TwinRunner: " + delay1 + ", " + delay2);
			this.job1 = new TaskRunner.Job(gpsLocater, delay1);
			this.job2 = new TaskRunner.Job(netLocater, delay2);
		}

		@Override
		protected void jobRun() {
			Log.d("Google2", "TwinRunner.jobRun()");
			job1.run();
			job2.run();
		}

		@Override
		protected void jobCancel() {
			job1.cancel();
			job2.cancel();
		}

		@Override
		protected void jobRunAllNow() {
			job1.runNow();
			job2.runNow();
		}

		@Override
		protected void jobStateUpdate() {
			if (deferAll.isFinished()) {
				return;
			}
			// With only one rejected, runProgress starts the other early and it still decides the
			// outcome.
			if (job1.defer.isRejected() && job2.defer.isRejected()) {
				deferAll.reject(new SGLocation(2, "ALL_FAIL"));
			}
		}
	}

	/**
	 * One source with no start delay; its failure object becomes the request's failure.
	 */
	class AloneRunner extends TaskRunner {
		private final TaskRunner.Job job;

		public AloneRunner(pdefer.Deferred<SGLocation, SGLocation> defer,
				boolean isGpsSrv) {
			super(defer);
			putil.LogUtil.log("AloneRunner: " + (isGpsSrv ? "GPS" : "NET"));
			System.out.println("AloneRunner: " + (isGpsSrv ? "GPS" : "NET"));
			this.job = new TaskRunner.Job(isGpsSrv ? gpsLocater : netLocater, 0);
		}

		@Override
		protected void jobRun() {
			job.run();
		}

		@Override
		protected void jobCancel() {
			job.cancel();
		}

		@Override
		protected void jobRunAllNow() {
			job.runNow();
		}

		@Override
		protected void jobStateUpdate() {
			if (job.defer.isRejected()) {
				deferAll.reject(job.defer.getFailObj());
			}
		}
	}

	abstract class Locater {
		/**
		 * Tokens of jobs using the current locate; empty means idle. Cleared when the deferred
		 * finishes, so the next start begins a new locate.
		 */
		private Set<Long> tokenSet = new HashSet<Long>();
		protected pdefer.Deferred<SGLocation, SGLocation> locateDefer;

		public Locater() {
		}

		private pdefer.DeferListener<SGLocation> clearDl = new pdefer.DeferListener<SGLocation>() {
			@Override
			public void onFinish(SGLocation e) {
				tokenSet.clear();
			}
		};

		/**
		 * Both outcomes of each provided deferred run clearDl; reuse or replacement by
		 * refreshDefer is decided by the provider with Consts.cacheExpire.
		 */
		private pdefer.DeferProvider<SGLocation, SGLocation> provider = new pdefer.DeferProviderUseCache<SGLocation, SGLocation>(
				clearDl, clearDl, Consts.cacheExpire);

		private void checkRefreshDefer() {
			locateDefer = provider.refreshDefer();
		}

		public synchronized pdefer.Deferred<SGLocation, SGLocation> getCurrDefer() {
			checkRefreshDefer();
			return locateDefer;
		}

		/**
		 * Example: tokens 7 then 8 arrive; only 7 finds the set empty and starts the source, and 8
		 * joins the same locate.
		 */
		public synchronized void startLocate(long token) {
			checkRefreshDefer();
			boolean notStarted = tokenSet.isEmpty();
			tokenSet.add(token);
			if (notStarted) {
				doStartLocate();
			}
		}

		/**
		 * The source stops only when the last token is removed.
		 */
		public synchronized void cancelLocate(
				pdefer.Deferred<SGLocation, SGLocation> defer, long token) {
			tokenSet.remove(token);
			if (tokenSet.size() == 0) {
				doStopLocate();
			}
		}

		protected abstract void doStopLocate();

		protected abstract void doStartLocate();
	}

	class GPSLocater extends Locater {

		private final LocationManager gpsManager;
		/**
		 * Takes the first non-null fix, stops updates and resolves the shared deferred as a type 4
		 * result with confidence 3 in the current service coordinate.
		 */
		private final LocationListener ll = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					try {
						gpsManager.removeUpdates(ll);
						SGLocation rst = new SGLocation((byte) 4);
						rst.accuracy = location.getAccuracy();
						rst.setLonLat(location.getLongitude(),
								location.getLatitude(), coordinate);
						rst.confidence = 3;
						rst.altitude = location.getAltitude();
						rst.speed = location.getSpeed();
						rst.bearing = location.getBearing();
						Log.d("Google2",
								"GPSLocater.onLocationChanged.coordinate:"
										+ location.getLongitude() + " "
										+ location.getLatitude());
						// Lets the default strategy hold back the network source after a recent
						// fix.
						mGPSRealLastFixTime = putil.BaseUtil.clock();
						Log.d("Google2",
								"GPSLocater.onLocationChanged.mGPSRealLastFixTime:"
										+ mGPSRealLastFixTime);
						locateDefer.resolve(rst);

					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.d("Google2",
						"GPSLocater.onProviderDisabled,GPS not open,GPS positioning failed");
				// Disabling GPS during a locate fails it with code 2.
				locateDefer.reject(new SGLocation(2, "GRS_OFF"));

			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};

		public GPSLocater() {
			System.out.println("GPSLocater:=Before Get Manager");
			gpsManager = putil.BaseUtil.saftyGetLocationManager(SGLocService.this);
			System.out.println("GPSLocater:=After Get Manager:"
					+ LocationManager.GPS_PROVIDER);
		}

		@Override
		protected void doStartLocate() {
			// Checked again because availability may have changed since doRunTask chose this
			// runner.
			if (!isGpsEnabled()) {
				Log.d("Google2",
						"GPSLocater.doStartLocate(),GPS Unavailable, give up GPS positioning");
				locateDefer.reject(new SGLocation(2, "GRS_OFF"));
				return;
			}
			Log.d("Google2",
					"GPSLocater.doStartLocate(),starting GPS positioning");
			try {
				// 1000 ms minimum interval; the listener removes itself after the first fix.
				gpsManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 1000, -1, ll);
			} catch (Exception e) {
			}

		}

		@Override
		protected void doStopLocate() {
			Log.d("Google2",
					"GPSLocater.doStopLocate(),cancle GPS positioning");
			// locateDefer stays null until getCurrDefer or startLocate refreshes it.
			locateDefer = null;
			gpsManager.removeUpdates(ll);

		}
	}

	// network相关的Locater类
	class NetLocater extends Locater {

		/**
		 * Latest network task, kept so doStopLocate can abort it; null before the first start.
		 */
		private NetRunner.NetLocateTask taskRun = null;

		@Override
		protected void doStartLocate() {
			Log.d("Google2",
					"NetLocater.doStartLocate(),starting Net positioning");
			// The task receives this locate's deferred and runs on the executor from execCtx.
			taskRun = netRunner.new NetLocateTask(locateDefer);
			execCtx.getExecutor().execute(taskRun);
		}

		@Override
		protected void doStopLocate() {
			Log.d("Google2",
					"NetLocater.doStopLocate(),cancel Net positioning");
			if (taskRun != null) {
				taskRun.abort();
			}
		}
	}
}
