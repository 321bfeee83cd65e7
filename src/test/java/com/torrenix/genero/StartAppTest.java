/*
 * Runs a fresh start to the last screen it reaches and prints that screen's texts. It requires the
 * city list with 北京 and 上海 on it.
 */
package com.torrenix.genero;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

/**
 * The app's start, as the README's start command runs it: Splash is launched as Android's
 * launcher does, the screens that it opens are followed, and the last one is printed.
 */
public class StartAppTest extends AppTest {
	@Test
	public void freshInstallReachesTheCityList() {
		Activity screen = Screens.followTheScreensThatOpen(Screens.startTheAppAfresh());
		List<String> texts = Screens.texts(screen);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		assertTrue(screen instanceof CityList);
		assertTrue(texts.contains("北京") && texts.contains("上海"));
	}
}
