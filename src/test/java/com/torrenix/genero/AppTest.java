/*
 * Base class for the Robolectric screen tests: before every test it starts the stub server, then
 * clears the login, area and notice managers, and after every test it stops the server, so no test
 * sees another's state.
 */
package com.torrenix.genero;

import com.torrenix.genero.utils.AreaManager;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.genero.utils.NoticeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Each test starts the server stand-in freshly seeded, and the app as a new process: no cached login, area or notices. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void startTheServerAndAFreshProcess() {
		StubServer.start();
		LoginManager.clearInstance();
		AreaManager.clearInstance();
		NoticeManager.clearInstance();
	}

	@After
	public void stopTheServer() {
		StubServer.stop();
	}
}
