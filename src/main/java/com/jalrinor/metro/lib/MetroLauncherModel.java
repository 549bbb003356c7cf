/*
 * Loads the installed activity list on a single shared background thread and hands it to a weakly
 * held Callbacks object on the thread that constructed the model. Locale and package broadcasts
 * clear both loaded flags and restart loading. startLoader stops any current LoaderTask and either
 * posts a new one to the worker or takes a synchronous path when everything is already loaded.
 * Each LoaderTask runs a workspace step, then an all-apps step that either rebuilds mBgAllAppsList
 * or rebinds the cached copy. Bind runnables go through tryGetCallbacks, which drops the bind if
 * the task was stopped or the callbacks were replaced. mLock guards the current task, the running
 * flag and the callbacks reference.
 */
package com.jalrinor.metro.lib;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.launcher.AllAppsList;
import com.jalrinor.metro.lib.launcher.AppFilter;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.launcher.WidgetsModel;
import com.jalrinor.metro.lib.views.drawer.ApplicationDrawerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MetroLauncherModel extends BroadcastReceiver {
	static final String TAG = Logger.makeLogTag(MetroLauncherModel.class);

    /**
     * Static, so every model instance shares one "launcher-loader" thread. It is started in the
     * static initializer so that getLooper returns a looper when sWorker is created below.
     */
    static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    static final Handler sWorker = new Handler(sWorkerThread.getLooper());
    /**
     * Cleared under its own monitor at the start of each startLoader call.
     */
    static final ArrayList<Runnable> mDeferredBindRunnables = new ArrayList<Runnable>();

    final Object mLock = new Object();
    LoaderTask mLoaderTask;


    /**
     * Set and cleared inside LoaderTask.run under mLock. It is true only while a task is between
     * those two points.
     */
    boolean mIsLoaderTaskRunning;
    boolean mHasLoaderCompletedOnce;

    // We start off with everything not loaded.
    boolean mAllAppsLoaded;
    boolean mWorkspaceLoaded;

    final MetroLauncherState mApp;
    private IconCache mIconCache;
    AllAppsList mBgAllAppsList;
    WidgetsModel mBgWidgetsModel;

    public static final int LOADER_FLAG_NONE = 0;
    public static final int LOADER_FLAG_CLEAR_WORKSPACE = 1 << 0;
    public static final int LOADER_FLAG_MIGRATE_SHORTCUTS = 1 << 1;
    public static final int INVALID_RESTORE_PAGE = -1001;

     /**
      * A weak reference, so the model does not keep the callback object alive. get() may return
      * null once that object has been collected.
      */
     WeakReference<Callbacks> mCallbacks;

     /**
      * Handler() binds to the looper of the thread that constructs the model. All bind runnables
      * are posted here.
      */
     Handler mHandler = new Handler();

    public MetroLauncherModel(MetroLauncherState app, IconCache iconCache, AppFilter appFilter) {
        app.getContext();
        mApp = app;
        // The all-apps list shares the same icon cache and filter the model was built with.
        mBgAllAppsList = new AllAppsList(iconCache, appFilter);
        mIconCache = iconCache;
    }

    public static Looper getWorkerLooper() {
        return sWorkerThread.getLooper();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive intent=" + intent);

        final String action = intent.getAction();

            // Locale changes and package add, remove or change all trigger the same full reload:
            // both loaded flags are cleared, then the loader restarts if callbacks are attached.
            if (Intent.ACTION_LOCALE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                forceReload();
            } else if (SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED.equals(action)) {
            }

    }

    interface Callbacks {
        public boolean setLoadOnResume();
        public int getCurrentWorkspaceScreen();
        public void startBinding();
        public void bindAllApplications(ArrayList<AppInfo> apps);
        public void bindAllPackages(WidgetsModel listUserElementsModel);
        public void bindSearchProviderChanged();
        public void onPageBoundSynchronously(int page);
        public boolean isAllAppsButtonRank(int rank);
        public void dumpLogsToLocalData();
    }

    /**
     * Set this as the current Launcher activity object for the loader.
     */
    public void initialize(Callbacks callbacks) {
        // Swapping the reference under mLock means a task's tryGetCallbacks sees either the old or
        // the new object. Binds that captured the old one are then dropped by the identity check.
        synchronized (mLock) {
            unbindItemInfosAndClearQueuedBindRunnables();
            mCallbacks = new WeakReference<Callbacks>(callbacks);
        }
    }

     void forceReload() {
        resetLoadedState(true, true);
        startLoaderFromBackground();
    }

    /**
     * Stops the current task before clearing the flags. A task that was already stopping therefore
     * cannot set a flag back to true after it has been reset.
     */
    public void resetLoadedState(boolean resetAllAppsLoaded, boolean resetWorkspaceLoaded) {
        synchronized (mLock) {
            stopLoaderLocked();
            if (resetAllAppsLoaded) mAllAppsLoaded = false;
            if (resetWorkspaceLoaded) mWorkspaceLoaded = false;
        }
    }

    /**
     * Starts the loader if a launcher is attached.
     */
    public void startLoaderFromBackground() {
        // Nothing starts without attached callbacks. INVALID_RESTORE_PAGE always sends the start
        // down the posted, asynchronous path.
        boolean runLoader = false;
        Callbacks callbacks = getCallback();
        if (callbacks != null) {
            runLoader = true;
        }
        if (runLoader) {
            startLoader(INVALID_RESTORE_PAGE);
        }
    }

    public void startLoader(int synchronousBindPage) {
        startLoader(synchronousBindPage, LOADER_FLAG_NONE);
    }

    /**
     * The synchronous page bind is used only when the page is valid, both loaded flags are set and
     * no task is running. Otherwise the new task is posted to the worker at normal priority. If
     * callbacks are missing, nothing starts and any old task is left alone.
     */
    public void startLoader(int synchronousBindPage, int loaderFlags) {
        synchronized (mLock) {
            // Clear any deferred bind-runnables
            synchronized (mDeferredBindRunnables) {
                mDeferredBindRunnables.clear();
            }

            // Don't bother to start the thread if we know it's not going to do anything
            if (mCallbacks != null && mCallbacks.get() != null) {
                // If there is already one running, tell it to stop.
                stopLoaderLocked();
                mLoaderTask = new LoaderTask(mApp.getContext(), loaderFlags);
                if (synchronousBindPage != INVALID_RESTORE_PAGE
                        && mAllAppsLoaded && mWorkspaceLoaded && !mIsLoaderTaskRunning) {
                    mLoaderTask.runBindSynchronousPage(synchronousBindPage);
                } else {
                    sWorkerThread.setPriority(Thread.NORM_PRIORITY);
                    sWorker.post(mLoaderTask);
                }
            }
        }
    }

    /**
     * Called with mLock held. It only marks the task stopped; a task already queued stays in the
     * worker queue and returns on its first check in run().
     */
    private void stopLoaderLocked() {
        LoaderTask oldTask = mLoaderTask;
        if (oldTask != null) {
            oldTask.stopLocked();
        }
    }


    private void unbindItemInfosAndClearQueuedBindRunnables() {

    }

    public Callbacks getCallback() {
        // Null both before initialize has ever been called and after the callback object has been
        // collected.
        return mCallbacks != null ? mCallbacks.get() : null;
    }

    /**
     * Runnable for the thread that loads the workspace and all apps.
     */
    private class LoaderTask implements Runnable {
        private Context mContext;
        boolean mIsLoadingAndBindingWorkspace;
        private boolean mStopped;


        private int mFlags;

        LoaderTask(Context context, int flags) {
            mContext = context;

            mFlags = flags;
        }

        @Override
        public void run() {
            // Checking mStopped under mLock means a task stopped before the worker reached it
            // never sets mIsLoaderTaskRunning.
            synchronized (mLock) {
                if (mStopped) {
                    return;
                }
                mIsLoaderTaskRunning = true;
            }

            loadAndBindWorkspace();

            // A stop that lands during the workspace step skips the all-apps step entirely.
            if (!mStopped) {
                waitForIdle();

                // second step
                loadAndBindAllApps();
            }

            // Clear out this reference
            mContext = null;

            synchronized (mLock) {
                // If we are still the last one to be scheduled, remove ourselves.
                if (mLoaderTask == this) {
                    mLoaderTask = null;
                }
                mIsLoaderTaskRunning = false;
                mHasLoaderCompletedOnce = true;
            }
        }

        private void loadWorkspace() {
        }

        private void waitForIdle() {

        }

        private void loadAndBindWorkspace() {

            mIsLoadingAndBindingWorkspace = true;
            Logger.d(TAG, "loadAndBindWorkspace mWorkspaceLoaded=" + mWorkspaceLoaded);

            // Load the workspace
            if (!mWorkspaceLoaded) {
                loadWorkspace();
                // Uses the task's own monitor, the same one stopLocked takes. A stop and the flag
                // update therefore cannot interleave, and a stopped task leaves mWorkspaceLoaded
                // false.
                synchronized (this) {
                    if (mStopped) {
                        return;
                    }
                    mWorkspaceLoaded = true;
                }
            }

        }

        private void loadAndBindAllApps() {
            Logger.d(TAG, "loadAndBindAllApps mAllAppsLoaded=" + mAllAppsLoaded);
            // When the apps are not loaded, the task loads, updates icons and sets the flag,
            // checking for a stop between each step. When they are already loaded, it only rebinds
            // the cached list.
            if (!mAllAppsLoaded) {
                loadAllApps();
                synchronized (this) {
                    if (mStopped) {
                        return;
                    }
                }
                updateIconCache();
                synchronized (this) {
                    if (mStopped) {
                        return;
                    }
                    mAllAppsLoaded = true;
                }
            } else {
                onlyBindAllApps();
            }


        }

        private void updateIconCache() {
            final HashSet<String> installedPackages = new HashSet<String>();


        }

        private void onlyBindAllApps() {
            final Callbacks oldCallbacks = mCallbacks.get();
            if (oldCallbacks == null) {
                // This launcher has exited and nobody bothered to tell us.  Just bail.
                Log.w(TAG, "LoaderTask running with no launcher (onlyBindAllApps)");
                return;
            }

            // shallow copy
            @SuppressWarnings("unchecked")
            final ArrayList<AppInfo> list
                    = (ArrayList<AppInfo>) mBgAllAppsList.data.clone();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    final long t = SystemClock.uptimeMillis();
                    final Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                    if (callbacks != null) {
                        callbacks.bindAllApplications(list);
                        callbacks.bindAllPackages(null);
                    }
                    Logger.d(TAG, "bound all " + list.size() + " apps from cache in "
                            + (SystemClock.uptimeMillis()-t) + "ms");
                }
            };
            // Compares the worker thread's id with the calling thread's. Off the worker, the bind
            // runs inline; on the worker, it is posted to mHandler.
            boolean isRunningOnMainThread = !(sWorkerThread.getThreadId() == Process.myTid());
            if (isRunningOnMainThread) {
                r.run();
            } else {
                mHandler.post(r);
            }
        }


        /**
         * Returns the callbacks only if this task is not stopped and the current callbacks are the
         * same non-null object captured when work began. For example, if initialize installed a
         * new activity between load and bind, the identity check fails and the bind is skipped.
         */
        Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
            synchronized (mLock) {
                if (mStopped) {
                    return null;
                }

                if (mCallbacks == null) {
                    return null;
                }

                final Callbacks callbacks = mCallbacks.get();
                if (callbacks != oldCallbacks) {
                    return null;
                }
                if (callbacks == null) {
                    Log.w(TAG, "no mCallbacks");
                    return null;
                }

                return callbacks;
            }
        }

        void runBindSynchronousPage(int synchronousBindPage) {

        }

        public void stopLocked() {
            synchronized (this) {
                mStopped = true;
                // Wakes a thread waiting on this task's monitor, if there is one.
                this.notify();
            }
        }


        private void loadAllApps() {
            final long loadTime = SystemClock.uptimeMillis();

            final Callbacks oldCallbacks = mCallbacks.get();
            // With no callbacks the task returns before clearing mBgAllAppsList, so the previous
            // list stays intact.
            if (oldCallbacks == null) {
                // This launcher has exited and nobody bothered to tell us.  Just bail.
                Log.w(TAG, "LoaderTask running with no launcher (loadAllApps)");
                return;
            }
            mBgAllAppsList.clear();
            final List<ResolveInfo> apps = ApplicationDrawerAdapter.retrieveActivityList(mContext);

            // A null or empty query result leaves the list cleared and posts no bind.
            if (apps != null && !apps.isEmpty()) {


                for (int i = 0; i < apps.size(); ++i) {
                    ResolveInfo app = apps.get(i);
                    // Entries without activityInfo are skipped and never become AppInfo objects.
                    if (app != null && app.activityInfo != null) {
                        AppInfo appInfo = new AppInfo(mContext, app, null, mIconCache);
                        mBgAllAppsList.add(appInfo);
                    }

                }

                // The current added list goes to the bind runnable, and mBgAllAppsList gets a
                // fresh empty one. Later adds therefore cannot change the list being bound on the
                // other thread.
                final ArrayList<AppInfo> added = mBgAllAppsList.added;

                mBgAllAppsList.added = new ArrayList<AppInfo>();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "Post callback on main thread");
                        final long bindTime = SystemClock.uptimeMillis();
                        final Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                        if (callbacks != null) {
                            callbacks.bindAllApplications(added);
                            Logger.d(TAG, "bound " + added.size() + " apps in "
                                    + (SystemClock.uptimeMillis() - bindTime) + "ms");
                        } else {
                            Logger.i(TAG, "not binding apps: no Launcher activity");
                        }
                    }
                });

                // Time is measured from the start of loadAllApps, so it covers the query and
                // AppInfo creation, not the posted bind.
                Logger.d(TAG, "Icons processed in "
                        + (SystemClock.uptimeMillis() - loadTime) + "ms");
            }
        }
    }
}
