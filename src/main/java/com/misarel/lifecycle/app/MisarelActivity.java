/*
 * Base activity that reports each of its seven lifecycle steps to the LifecycleDispatcher
 * singleton, after the framework's own handling; the dispatcher relays these only below API 14 and
 * ignores them otherwise.
 */
package com.misarel.lifecycle.app;

import android.app.Activity;
import android.os.Bundle;

import com.misarel.lifecycle.LifecycleDispatcher;

public class MisarelActivity extends Activity
{
  /**
   * super.onCreate runs first, so listeners see the activity after the framework's creation step;
   * the same order holds in every override here.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
  }

  protected void onStart() {
    super.onStart();
    LifecycleDispatcher.getInstance().onActivityStarted(this);
  }

  protected void onResume() {
    super.onResume();
    LifecycleDispatcher.getInstance().onActivityResumed(this);
  }

  protected void onPause() {
    super.onPause();
    LifecycleDispatcher.getInstance().onActivityPaused(this);
  }

  protected void onStop() {
    super.onStop();
    LifecycleDispatcher.getInstance().onActivityStopped(this);
  }

  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    LifecycleDispatcher.getInstance().onActivitySaveInstanceState(this, outState);
  }

  protected void onDestroy() {
    super.onDestroy();
    LifecycleDispatcher.getInstance().onActivityDestroyed(this);
  }
}
