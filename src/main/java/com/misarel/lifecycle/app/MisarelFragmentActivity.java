/*
 * Reports the seven activity lifecycle steps of a FragmentActivity subclass to the
 * LifecycleDispatcher singleton, giving fragment-based screens the same legacy activity events
 * that MisarelActivity gives plain activities.
 */
package com.misarel.lifecycle.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.misarel.lifecycle.LifecycleDispatcher;

/**
 * Same relaying as MisarelActivity, for activities built on FragmentActivity. Each super call runs
 * first, so listeners see the activity after the framework step has finished, including in
 * onDestroy.
 */
public class MisarelFragmentActivity extends FragmentActivity
{
	/**
	 * Like each override below, a subclass that overrides this without calling super stops the
	 * dispatcher from hearing this step.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      LifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
      super.onStart();
      LifecycleDispatcher.getInstance().onActivityStarted(this);
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      LifecycleDispatcher.getInstance().onActivityResumed(this);
    }
    
    @Override
    protected void onPause() {
      super.onPause();
      LifecycleDispatcher.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
      super.onStop();
      LifecycleDispatcher.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
      // Listeners get outState after super has written into it, so values they put in are saved
      // alongside the framework's.
      super.onSaveInstanceState(outState);
      LifecycleDispatcher.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      LifecycleDispatcher.getInstance().onActivityDestroyed(this);
    }
}
