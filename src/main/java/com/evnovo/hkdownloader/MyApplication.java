/*
 * Application entry point that records itself as a static singleton and, in onCreate, starts
 * tracking, ads, preference loading and user state. It also keeps a static stack of activities so
 * that one activity can close all the others.
 */
package com.evnovo.hkdownloader;

import android.app.Activity;

import com.evnovo.hkdownloader.bean.UserModel;

import adinit.InitCompleteListener;
import adinit.InitStatus;

import ads.AdsInitializer;

import base.BaseApplication;

import java.util.Stack;

import tracking.TrackingManager;

import app.util.AppPrefs;
import app.util.DebugLog;

public class MyApplication extends BaseApplication {
    /**
     * Created lazily by pushActivity and stays null until the first push.
     */
    public static Stack<Activity> activityStack;
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getApplicationInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes every stacked activity except the given one, compared by identity, then leaves a
     * stack holding just that activity, even if it was never pushed or was pushed twice. Does
     * nothing before the first push.
     */
    public void keepOnlyActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }

        for (int index = 0; index < activityStack.size(); index++) {
            if (activity != activityStack.get(index)) {
                activityStack.get(index).finish();
            }
        }
        activityStack.clear();
        activityStack.add(activity);
    }

    public final void setInstance() {
        instance = this;
    }

    public final void initUser() {
        UserModel.getIntance().init();
    }

    public final void initAds() {
        AdsInitializer.initialize(this, new InitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus initializationStatus) {
                DebugLog.log("Ads onInitializationComplete");
            }
        });
    }

    public final void initTracking() {
        TrackingManager.getInstance().init(this);
    }

    public final void initBackgroundTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppPrefs.getInstance().init(MyApplication.getInstance());
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initBackgroundTasks because that thread reads the instance through
        // getInstance.
        setInstance();
        initTracking();
        initAds();
        initBackgroundTasks();
        initUser();
    }
}
