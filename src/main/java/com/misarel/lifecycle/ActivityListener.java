/*
 * Declares the seven activity lifecycle events of Application.ActivityLifecycleCallbacks;
 * LifecycleDispatcher implements it to relay them, and ActivityLifecycleForwarder wraps an
 * implementation for the platform.
 */
package com.misarel.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityListener 
{
  public abstract void onActivityCreated(Activity activity, Bundle savedInstanceState);

  public abstract void onActivityStarted(Activity activity);

  public abstract void onActivityResumed(Activity activity);

  public abstract void onActivityPaused(Activity activity);

  public abstract void onActivityStopped(Activity activity);

  public abstract void onActivitySaveInstanceState(Activity activity, Bundle outState);

  public abstract void onActivityDestroyed(Activity activity);
}
