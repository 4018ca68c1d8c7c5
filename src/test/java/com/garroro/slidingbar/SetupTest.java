/*
 * Tests the setup helpers: the installation id kept in a file, the app id and default URL that
 * Garroro's constructor copies into the drawer, and the network check.
 */
package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	/**
	 * The id is cached in a private static field; clearing it by reflection makes the next id()
	 * call go to the file.
	 */
	private static void forgetInstallationId() throws Exception {
		Field id = GarroroInstallation.class.getDeclaredField("installationId");
		id.setAccessible(true);
		id.set(null, null);
	}

	@Test
	public void installationIdIsWrittenOnceAndReadBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		forgetInstallationId();
		String id = new GarroroInstallation().id(context);
		File file = new File(context.getFilesDir(), "INSTALLATION");
		// id() writes the new id as the whole content of INSTALLATION in the files dir.
		assertEquals(id, new String(Files.readAllBytes(file.toPath())));
		forgetInstallationId();
		assertEquals(id, new GarroroInstallation().id(context));
	}

	@Test
	public void appIdAndDefaultUrlReplaceTheDrawersWhenGiven() {
		Bar bar = new Bar();
		assertEquals("demo", MultiDirectionSlidingDrawer.APP_ID);
		new Garroro(bar.activity, "other", "http://127.0.0.1:1/bar/");
		assertEquals("other", MultiDirectionSlidingDrawer.APP_ID);
		assertEquals("http://127.0.0.1:1/bar/", MultiDirectionSlidingDrawer.DEFAULT_URL);
		// A value of null in any case, or an empty one, leaves the earlier setting in place.
		new Garroro(bar.activity, "null", "");
		new Garroro(bar.activity, "", "NULL");
		assertEquals("other", MultiDirectionSlidingDrawer.APP_ID);
		assertEquals("http://127.0.0.1:1/bar/", MultiDirectionSlidingDrawer.DEFAULT_URL);
	}

	@Test
	public void isInternetFollowsTheActiveNetwork() {
		Bar bar = new Bar();
		// isInternet is true with Robolectric's default network and false once Bar.offline() has
		// run.
		assertTrue(Garroro.isInternet(bar.activity));
		bar.offline();
		assertFalse(Garroro.isInternet(bar.activity));
	}
}
