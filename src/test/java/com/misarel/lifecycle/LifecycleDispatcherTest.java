/*
 * Robolectric tests that a listener registered with LifecycleDispatcher hears each lifecycle step,
 * in order, of a MisarelActivity or of a MisarelFragment hosted in a MisarelFragmentActivity. Each
 * listener is a dynamic proxy that writes method names into the shared events list. It records
 * only calls whose first argument is the activity or fragment under test.
 */
package com.misarel.lifecycle;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.misarel.lifecycle.app.MisarelActivity;
import com.misarel.lifecycle.app.MisarelFragment;
import com.misarel.lifecycle.app.MisarelFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {
	private final List<String> events = new ArrayList<String>();

	@Test
	public void aRegisteredActivityListenerGetsTheActivityEvents() {
		ActivityController<MisarelActivity> controller = Robolectric.buildActivity(MisarelActivity.class);
		LifecycleDispatcher.registerActivityCallbacks(RuntimeEnvironment.getApplication(),
				recorder(ActivityListener.class, controller.get()));

		// setup runs create, start and resume. Adding pause, stop and destroy makes six callbacks,
		// expected in exactly this order.
		controller.setup().pause().stop().destroy();

		assertEquals(Arrays.asList("onActivityCreated", "onActivityStarted", "onActivityResumed", "onActivityPaused",
				"onActivityStopped", "onActivityDestroyed"), events);
	}

	@Test
	public void aRegisteredFragmentListenerGetsEveryStepOfAMisarelFragment() {
		// Robolectric creates the host activity itself, so the fragment is passed in through a
		// static field. It is set before registering because the proxy compares calls against it.
		FragmentHostActivity.fragment = new MisarelFragment();
		LifecycleDispatcher.registerFragmentCallbacks(recorder(FragmentListener.class, FragmentHostActivity.fragment));

		Robolectric.buildActivity(FragmentHostActivity.class).setup().pause().stop().destroy();

		assertEquals(Arrays.asList("onFragmentAttached", "onFragmentCreated", "onFragmentCreateView",
				"onFragmentActivityCreated", "onFragmentStarted", "onFragmentResumed", "onFragmentPaused",
				"onFragmentStopped", "onFragmentDestroyed", "onFragmentDetached"), events);
	}

	/**
	 * A listener that writes down the name of each call about the given activity or fragment.
	 */
	private <T> T recorder(Class<T> type, Object subject) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					// Object methods also reach the proxy. Answering them by identity makes the
					// proxy equal only to itself, with a stable hash.
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
					}
					// A call about any other activity or fragment is ignored, so it does not break
					// the expected sequence.
					if (args[0] == subject) {
						events.add(method.getName());
					}
					return null;
				}));
	}

	public static class FragmentHostActivity extends MisarelFragmentActivity {
		static MisarelFragment fragment;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Adding the fragment under a tag, with no container, in onCreate makes it follow the
			// host through attach, create, start, resume and back down to detach.
			getSupportFragmentManager().beginTransaction().add(fragment, "relayed").commit();
		}
	}
}
