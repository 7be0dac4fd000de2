/*
 * Declares twelve support-library fragment lifecycle events, each taking the fragment first and
 * then the arguments of the matching Fragment method.
 */
package com.misarel.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * LifecycleDispatcher implements this and relays each call to every registered FragmentListener.
 * MisarelFragment is what produces these events.
 */
public interface FragmentListener
{
  public abstract void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);

  public abstract void onFragmentStarted(Fragment fragment);

  public abstract void onFragmentResumed(Fragment fragment);

  public abstract void onFragmentPaused(Fragment fragment);

  public abstract void onFragmentStopped(Fragment fragment);

  public abstract void onFragmentSaveInstanceState(Fragment fragment, Bundle outState);

  public abstract void onFragmentDestroyed(Fragment fragment);

  /**
   * Receives the Activity passed to the Fragment.onAttach(Activity) overload.
   */
  public abstract void onFragmentAttached(Fragment fragment, Activity activity);

  public abstract void onFragmentDetached(Fragment fragment);

  public abstract void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState);

  /**
   * Fired after the fragment's own onCreateView has run, but the View it produced is not passed;
   * the view arrives later through onFragmentViewCreated.
   */
  public abstract void onFragmentCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  public abstract void onFragmentViewCreated(Fragment fragment, View v, Bundle savedInstanceState);
}
