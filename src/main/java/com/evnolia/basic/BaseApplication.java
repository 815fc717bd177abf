/*
 * onCreate sets the static instance first, so getAppContext and the helpers that depend on it work
 * only after that. A lifecycle callback keeps the activity list in the order activities were
 * resumed. Route groups are registered from the generated roots before ARouter.init. A
 * connectivity receiver posts a NetWorkState on EventBus for each change.
 */
package com.evnolia.basic;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$cycle;
import com.evnolia.basic.config.AppConfig;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.util.network.NetWorkState;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.pay.contract.PayManager;

/**
 * The app's Application: keeps the started activities and sets up logging and the router.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Started activities, with the most recently resumed last; currentActivity and
     * finishAllActivities read this list.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The application context, available only once onCreate has set the instance.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * The Application object itself, used as a Context.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EvnoLiaLog.setEnabled(AppConfig.LOG_DEBUG);
        // Registered before any activity exists, so every activity created later enters the list.
        registerActivityLifecycleCallbacks(new ActivityStack());
        // The route tables that arouter-compiler writes from the @Route annotations are added by
        // name, so navigation does not depend on scanning the installed dex files.
        registerRoutes(new ARouter$$Root$$arouterapi());
        registerRoutes(new ARouter$$Root$$cycle());
        ARouter.init(this);
        PayManager.init(this);
        // Screens that stop on a lost connection (the video ride) learn of it on EventBus.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is read fresh on each broadcast instead of from the intent, so the
                // posted value is the current network.
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Example: no active network, or a disconnected one, posts NONE. A connected Wi-Fi
                // network posts WIFI. Any other connected type, such as cellular, posts MOBILE.
                EventBus.getDefault().post(info == null || !info.isConnected() ? NetWorkState.NONE
                        : info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Fills a map of group name to group class from the root. It then builds each group through
     * its public no-argument constructor and adds it to LogisticsCenter. A group that cannot be
     * built stops startup with an IllegalStateException that names it.
     */
    private static void registerRoutes(IRouteRoot root) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        root.loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route group " + group.getKey(), e);
            }
        }
    }

    /**
     * The activity in front, or null when none is started.
     */
    public Activity currentActivity() {
        return activities.peekLast();
    }

    public void finishAllActivities() {
        // Loops over a copy, so removals made by the lifecycle callbacks cannot disturb the loop.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so currentActivity returns null before the destroy callbacks arrive.
        activities.clear();
    }

    private class ActivityStack implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added at the end on creation, so a new activity is at the front until another one
            // resumes.
            activities.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity moves to the top.
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed only on destroy; stopped activities stay in the list.
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
