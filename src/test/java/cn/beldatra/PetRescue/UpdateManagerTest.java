/*
 * End-to-end tests of the update check. They start UpdateServer on the port of R.string.update_url
 * and trigger PetRescue.send_billing_update_msg. Because the check and the download run on other
 * threads, the tests poll for results. A newer server version must bring the notice with the
 * server's tips and, after OK, an install intent for a file holding the served bytes; the same
 * version must bring no dialog.
 */
package cn.beldatra.PetRescue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import updateserver.UpdateServer;

/** The update check, from send_billing_update_msg, against the stand-in server on the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private static final String TIPS = "新版本：修复了若干问题";

	/**
	 * Polls every 50 ms, up to 200 times (about 10 s), and returns null on timeout so the caller's
	 * assertNotNull fails.
	 */
	private static <T> T await(Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 200 && found.get() == null; i++) {
			Thread.sleep(50);
		}
		return found.get();
	}

	/** Starts the update server on the app's setting, its latest version serverVersion, and checks. */
	private static HttpServer checkAgainst(int serverVersion, PetRescue game) throws Exception {
		Path apk = Files.createTempFile("update", ".apk");
		Files.write(apk, "apk bytes".getBytes(StandardCharsets.UTF_8));
		// The setting must name an explicit port, since URI.getPort gives -1 otherwise.
		int port = URI.create(game.getString(R.string.update_url)).getPort();
		HttpServer server = UpdateServer.start(port, serverVersion, apk, TIPS);
		PetRescue.send_billing_update_msg();
		shadowOf(Looper.getMainLooper()).idle();
		return server;
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdateAndConfirmInstallsTheDownload() throws Exception {
		PetRescue game = Robolectric.buildActivity(PetRescue.class).setup().get();
		// Version 2 is newer than the installed app, while 1 in the next test is not.
		HttpServer server = checkAgainst(2, game);
		try {
			Dialog dialog = await(ShadowDialog::getLatestDialog);
			assertNotNull(dialog);
			assertEquals(TIPS, ((TextView) dialog.findViewById(R.id.apl_info)).getText().toString());
			View ok = dialog.findViewById(R.id.ok);
			// Posting makes the click run on the view's looper thread rather than on the test
			// thread.
			ok.post(ok::performClick);

			Intent install = await(() -> shadowOf(game).peekNextStartedActivity());
			assertNotNull(install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The intent's file path is the downloaded update.apk, which must hold exactly the
			// bytes the server sent.
			assertArrayEquals("apk bytes".getBytes(StandardCharsets.UTF_8),
					Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {
			// Stopping at once frees the port for the next test.
			server.stop(0);
		}
	}

	@Test
	public void theSameVersionGetsNoDialog() throws Exception {
		PetRescue game = Robolectric.buildActivity(PetRescue.class).setup().get();
		HttpServer server = checkAgainst(1, game);
		try {
			// checkUpdate logs only after it has decided, and it shows any dialog before logging,
			// so "no dialog" is certain once the log appears.
			assertNotNull(await(() -> PetRescueTest.logs("UpdateManager").isEmpty() ? null : true));
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			server.stop(0);
		}
	}
}
