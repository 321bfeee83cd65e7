package com.torrenix.genero;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;

import stubs.server.StubServer;

/**
 * The app's start, as the README's start command runs it: Splash is launched as Android's
 * launcher does, the screens that it opens are followed, and the last one is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
	@Before
	public void startServer() {
		StubServer.start();
		// A fresh process: no community or login cached by an earlier test.
		AreaManager.clearInstance();
		LoginManager.clearInstance();
		NoticeManager.clearInstance();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void freshInstallReachesTheCityList() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		for (Activity next = Screens.next(screen); next != null; next = Screens.next(screen, 2000)) {
			screen = next;
		}
		List<String> texts = Screens.texts(screen);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		assertTrue(screen instanceof CityList);
		assertTrue(texts.contains("北京") && texts.contains("上海"));
	}
}
