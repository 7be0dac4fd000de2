/*
 * Base support-library fragment that reports twelve lifecycle steps to the LifecycleDispatcher
 * singleton, which relays them to every registered FragmentListener on all API levels. Every
 * override calls its super method before reporting, so listeners observe the fragment after the
 * framework step, including after onDestroy and onDetach.
 */
package com.misarel.lifecycle.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misarel.lifecycle.LifecycleDispatcher;

public class MisarelFragment extends Fragment
{
  /**
   * Overrides the Activity overload of onAttach, and that Activity is what listeners receive.
   */
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    LifecycleDispatcher.getInstance().onFragmentAttached(this, activity);
  }

  public void onDetach() {
    super.onDetach();
    LifecycleDispatcher.getInstance().onFragmentDetached(this);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LifecycleDispatcher.getInstance().onFragmentCreated(this, savedInstanceState);
  }

  public void onStart() {
    super.onStart();
    LifecycleDispatcher.getInstance().onFragmentStarted(this);
  }

  public void onResume() {
    super.onResume();
    LifecycleDispatcher.getInstance().onFragmentResumed(this);
  }

  public void onPause() {
    super.onPause();
    LifecycleDispatcher.getInstance().onFragmentPaused(this);
  }

  public void onStop() {
    super.onStop();
    LifecycleDispatcher.getInstance().onFragmentStopped(this);
  }

  public void onDestroy() {
    super.onDestroy();
    LifecycleDispatcher.getInstance().onFragmentDestroyed(this);
  }

  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    LifecycleDispatcher.getInstance().onFragmentSaveInstanceState(this, outState);
  }

   /**
    * Reports with the same bundle the framework passed, which is null when nothing was saved.
    */
   public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    LifecycleDispatcher.getInstance().onFragmentActivityCreated(this, savedInstanceState);
  }

  /**
   * Keeps the superclass's view and fires the event before returning it; a subclass that overrides
   * this without calling super skips the event, and listeners see the view itself only through
   * onViewCreated.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    LifecycleDispatcher.getInstance().onFragmentCreateView(this, inflater, container, savedInstanceState);
    return v;
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LifecycleDispatcher.getInstance().onFragmentViewCreated(this, view, savedInstanceState);
  }
}
