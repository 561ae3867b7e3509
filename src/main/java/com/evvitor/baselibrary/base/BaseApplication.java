/*
 * Stores the Application in the static mC from onCreate and keeps mActivities in step with the
 * activity lifecycle callbacks: an activity is added when created and removed when destroyed. exit
 * finishes every listed activity and then ends the process. getContext returns null until onCreate
 * has run.
 */
package com.evvitor.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application as a static context and the list of living activities, so exit() can
 * close every screen before the process ends.
 */
public class BaseApplication extends Application {
    protected static Application mC;
    private final List<Activity> mActivities = new ArrayList<>();

    public static Application getContext() {
        return mC;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mC = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    /**
     * 退出应用：关闭所有界面并结束进程
     */
    public void exit() {
        // Loops over a copy, so a removal from mActivities during the loop can't break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // finish only schedules destruction, so activities may not reach onDestroy before the
        // process is killed.
        Process.killProcess(Process.myPid());
    }
}
