package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool's BIOS commands against the stand-in stubs/bmcweb of type x9 (address from the property
 * bmcweb.x9.host), whose BIOS product key is never activated.
 */
public class BIOSCommandTest {
	/**
	 * Without the property the tests expect the x9 BMC at 127.0.0.10.
	 */
	static final String HOST = System.getProperty("bmcweb.x9.host", "127.0.0.10");

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Runs one command of the tool; checks its status, returns its output. */
	static String run(int status, String... args) throws Exception {
		return SuperBladeToolTest.run(HOST, status, args).trim();
	}

	@Test
	public void refusesTheBIOSUpdateWhileTheProductKeyIsNotActivated() throws Exception {
		File image = dir.newFile("bios.rom");
		// The image content is never checked in this test: status 153 is expected either way.
		Files.write(image.toPath(), new byte[4096]);
		assertEquals("The product key needs to be activated for this device", run(153, "bios", "update", image.getPath()));
		assertEquals("Invalid product key", run(149, "bios", "setKey", "4F15-1F39-BEB3-0EA5-2C14-41CF"));
		// The update with -N is refused again, as the rejected key above leaves the product key
		// not activated.
		assertEquals("The product key needs to be activated for this device", run(153, "bios", "update", image.getPath(), "-N"));
	}
}
