/*
 * Adapts an ActivityListener to the platform's Application.ActivityLifecycleCallbacks, so
 * LifecycleDispatcher.registerActivityCallbacks can hand it to
 * Application.registerActivityLifecycleCallbacks on API 14 and above. Each callback passes its
 * arguments unchanged to the wrapped listener, and equality is decided by which listener is
 * wrapped.
 */
package com.misarel.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleForwarder 
  implements Application.ActivityLifecycleCallbacks
{
  private ActivityListener listener;

  public ActivityLifecycleForwarder(ActivityListener listener)
  {
    this.listener = listener;
  }

  public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {
    this.listener.onActivityCreated(activity, savedInstanceState);
  }

  public final void onActivityStarted(Activity activity)
  {
    this.listener.onActivityStarted(activity);
  }

  public final void onActivityResumed(Activity activity)
  {
    this.listener.onActivityResumed(activity);
  }

  public final void onActivityPaused(Activity activity)
  {
    this.listener.onActivityPaused(activity);
  }

  public final void onActivityStopped(Activity activity)
  {
    this.listener.onActivityStopped(activity);
  }

  public final void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {
    this.listener.onActivitySaveInstanceState(activity, outState);
  }

  public final void onActivityDestroyed(Activity activity)
  {
    this.listener.onActivityDestroyed(activity);
  }

  /**
   * Two forwarders are equal only when they wrap the very same listener instance, compared by
   * reference, so wrapping one listener twice yields equal objects.
   */
  public final boolean equals(Object o)
  {
    if (this == o) return true;

    if (!(o instanceof ActivityLifecycleForwarder)) return false;

    ActivityLifecycleForwarder other = (ActivityLifecycleForwarder)o;
    if (other.listener == this.listener) {
      return true;
    }
    return false;
  }

  /**
   * Agrees with equals, since one listener reference has one hash code; the listener must be
   * non-null here because it is dereferenced.
   */
  public final int hashCode()
  {
    return this.listener.hashCode();
  }
}
