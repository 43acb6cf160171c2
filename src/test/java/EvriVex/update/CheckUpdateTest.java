package EvriVex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import EvriVex.EvriVex_2;

/**
 * The window's update check against an update site on this machine (update.properties in the
 * working directory names it): a newer build asks to upgrade, the same build and an unreachable
 * site end the check at start quietly.
 */
public class CheckUpdateTest {
	HttpServer server;

	/**
	 * Serves version as the version file of an update site, named in update.properties.
	 */
	void site(final String version) throws Exception {
		// Port 0 lets the system pick a free port, read back for the site URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version.txt", exchange -> {
			// The body is the version, a space and the build sequence, as getLatestVersion splits
			// it.
			byte[] body = version.getBytes();
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		setSite("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	static void setSite(String site) throws Exception {
		FileWriter out = new FileWriter("update.properties");
		out.write("site=" + site + "\n");
		out.close();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		new File("update.properties").delete();
	}

	@Test
	public void aNewerBuildAsksToUpgrade() throws Exception {
		// The upgrade prompt throws HeadlessException only without a display; with one it would
		// open a real dialog.
		assumeTrue(GraphicsEnvironment.isHeadless());
		site("V2.9.14 999999\n");
		assertArrayEquals(new String[] { "V2.9.14", "999999" }, new CheckUpdate().getLatestVersion());
		try {
			new CheckUpdate().startCheck(1);
			// Reached only if startCheck returns without trying to show the prompt.
			fail("a newer build must ask whether to upgrade");
		} catch (HeadlessException e) {
			// the confirm dialog, which has no screen here
		}
	}

	@Test
	public void theSameBuildAndAnUnreachableSiteEndTheCheckQuietly() throws Exception {
		assumeTrue(GraphicsEnvironment.isHeadless());
		site(EvriVex_2.BuildVersion + " " + EvriVex_2.BuildSeq + "\n");
		assertArrayEquals(new String[] { EvriVex_2.BuildVersion, EvriVex_2.BuildSeq }, new CheckUpdate().getLatestVersion());
		try {
			new CheckUpdate().startCheck(1);
		} catch (HeadlessException e) {
			fail("the same build must not ask to upgrade");
		}
		// Stopping the server makes the site unreachable; the check must then end without a dialog
		// or exception.
		server.stop(0);
		server = null;
		new CheckUpdate().startCheck(1);
		// An unreachable site gives no version at all (null), not an empty array.
		assertNull(new CheckUpdate().getLatestVersion());
	}
}
