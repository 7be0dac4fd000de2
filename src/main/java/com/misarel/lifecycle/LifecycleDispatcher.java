/*
 * Fans lifecycle events out to registered listeners through one shared LifecycleDispatcher
 * instance. Activity listeners take one of two paths chosen once from the API level: below 14 they
 * go into a list and receive the calls MisarelActivity and MisarelFragmentActivity make on the
 * dispatcher, while on 14 and above each is wrapped in an ActivityLifecycleForwarder and
 * registered with the Application, and the dispatcher's own activity methods return at once.
 * Fragment listeners always go into a list fed by MisarelFragment. Each relay that proceeds copies
 * its list under the list's lock and calls the copy outside it.
 */
package com.misarel.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class LifecycleDispatcher
  implements ActivityListener, FragmentListener
{
  /**
   * Created eagerly when the class loads; every register and relay method goes through this one
   * object, so the lists are process-wide.
   */
  private static final LifecycleDispatcher instance = new LifecycleDispatcher();
  // Below API 14 there are no application lifecycle callbacks, so activity events are dispatched here.
  private static final boolean useLegacyDispatch = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  /**
   * Each list is guarded by synchronizing on the list object itself, in both the register and the
   * snapshot methods; the activity list is filled only when useLegacyDispatch is true.
   */
  private List<ActivityListener> activityListeners = new ArrayList();
  private List<FragmentListener> fragmentListeners = new ArrayList();

  public static LifecycleDispatcher getInstance()
  {
    return instance;
  }

  /**
   * Private so getInstance is the only way to reach a dispatcher.
   */
  private LifecycleDispatcher()
  {
	  
  }

  /**
   * The application argument is used only on API 14 and above. Example: on API 10 the listener
   * joins activityListeners and later hears MisarelActivity's calls; on API 21 it is never added
   * to the list, so the dispatcher's early return in onActivityCreated and the rest keeps it from
   * hearing each event a second time beside the platform callback.
   */
  public static void registerActivityCallbacks(Application application, ActivityListener listener)
  {
    if (useLegacyDispatch) {
      synchronized (instance.activityListeners) {
        instance.activityListeners.add(listener);
      }
    }
    else {
      application.registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder(listener));
    }
  }

  /**
   * Fragment events are relayed on every version, so the listener always goes into the list. The
   * lock is the list itself, the same one snapshotFragmentListeners takes.
   */
  public static void registerFragmentCallbacks(FragmentListener listener)
  {
    synchronized (instance.fragmentListeners) {
      instance.fragmentListeners.add(listener);
    }
  }

  /**
   * Copies the list under its lock so listeners run without holding it; a listener that registers
   * another during a relay changes the list, not the array being walked, so the new one is first
   * called on the next event. Returns null for an empty list so callers skip the loop.
   */
  private Object[] snapshotActivityListeners()
  {
    synchronized (activityListeners) {
      if (activityListeners.size() > 0) {
        return activityListeners.toArray();
      }
      return null;
    }
  }

  private Object[] snapshotFragmentListeners() {
    synchronized (this.fragmentListeners) {
      if (this.fragmentListeners.size() > 0) {
        return this.fragmentListeners.toArray();
      }
      return null;
    }
  }

  /**
   * Gated on useLegacyDispatch: on API 14 and above the forwarder already delivers this event, so
   * relaying MisarelActivity's call too would duplicate it. The other activity relays below follow
   * the same pattern.
   */
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivityCreated(activity, savedInstanceState);
      }
    }
  }

  public final void onActivityStarted(Activity activity) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivityStarted(activity);
      }
    }
  }

  public final void onActivityResumed(Activity activity) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivityResumed(activity);
      }
    }
  }

  public final void onActivityPaused(Activity activity) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivityPaused(activity);
      }
    }
  }

  public final void onActivityStopped(Activity activity) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivityStopped(activity);
      }
    }
  }

  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivitySaveInstanceState(activity, outState);
      }
    }
  }

  public final void onActivityDestroyed(Activity activity) {
    if (!useLegacyDispatch) {
      return;
    }
    Object[] snapshot = snapshotActivityListeners();
    if (snapshot != null) {
      for (Object s : snapshot) {
        ((ActivityListener)s).onActivityDestroyed(activity);
      }
    }
  }

  /**
   * Fragment relays have no version gate, as registerFragmentCallbacks always fills the list;
   * listeners are called in registration order, index 0 first.
   */
  public final void onFragmentActivityCreated(Fragment f, Bundle savedInstanceState) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentActivityCreated(f, savedInstanceState);
      }
  }

  public final void onFragmentAttached(Fragment f, Activity activity)
  {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentAttached(f, activity);
      }
  }

  public final void onFragmentDetached(Fragment f) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentDetached(f);
      }
  }

  public final void onFragmentCreated(Fragment f, Bundle savedInstanceState) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentCreated(f, savedInstanceState);
      }
  }

  public final void onFragmentStarted(Fragment f) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentStarted(f);
      }
  }

  public final void onFragmentResumed(Fragment f) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentResumed(f);
      }
  }

  public final void onFragmentPaused(Fragment f) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentPaused(f);
      }
  }

  public final void onFragmentStopped(Fragment f) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentStopped(f);
      }
  }

  public final void onFragmentSaveInstanceState(Fragment f, Bundle outState) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentSaveInstanceState(f, outState);
      }
  }

  public final void onFragmentDestroyed(Fragment f) {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentDestroyed(f);
      }
  }

  /**
   * Called after the fragment's view is built; listeners get the inflater, container and bundle
   * but not the view.
   */
  public final void onFragmentCreateView(Fragment f, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null)
      for (int i = 0; i < snapshot.length; i++) {
        ((FragmentListener)snapshot[i]).onFragmentCreateView(f, inflater, container, savedInstanceState);
      }
  }

  public final void onFragmentViewCreated(Fragment f, View v, Bundle savedInstanceState)
  {
    Object[] snapshot = snapshotFragmentListeners();
    if (snapshot != null) 
      for (int i = 0; i < snapshot.length; i++)
        ((FragmentListener)snapshot[i]).onFragmentViewCreated(f, v, savedInstanceState); 		
  }
}
