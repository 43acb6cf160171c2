package com.velvera.ipmi.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool's BMC configuration backup and restore ("ipmi oem backup|restore", CRC-checked by the
 * BMC) and configuration file upload and download ("ipmi oem configupload|configdownload", in
 * chunks) against the stand-in stubs/bmcweb of type kira (see VirtualMediaTest). The BMC holds
 * its own configuration again at the end.
 */
public class ConfigurationTransferTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	String file(String name) {
		return new File(dir.getRoot(), name).getPath();
	}

	@Test
	public void backsUpAndRestoresTheConfiguration() throws Exception {
		// With noenc the file holds the configuration as the BMC sends it; its last four bytes are
		// the CRC compared below.
		assertEquals("done (non-encrypt)", VirtualMediaTest.run(0, "ipmi", "oem", "backup", file("plain.cfg"), "noenc"));
		byte[] plain = Files.readAllBytes(new File(file("plain.cfg")).toPath());
		assertEquals("done", VirtualMediaTest.run(0, "ipmi", "oem", "backup", file("saved.cfg")));
		byte[] saved = Files.readAllBytes(new File(file("saved.cfg")).toPath());
		// the file ends in the CRC of the configuration; it is written encrypted unless asked not to
		assertArrayEquals(Arrays.copyOfRange(plain, plain.length - 4, plain.length),
				Arrays.copyOfRange(saved, saved.length - 4, saved.length));

		// a changed configuration whose CRC no longer fits is refused by the BMC
		byte[] changed = plain.clone();
		// Flipping one bit always changes the CRC32, so the BMC must refuse this file with 148.
		changed[0] ^= 1;
		Files.write(new File(file("changed.cfg")).toPath(), changed);
		VirtualMediaTest.run(148, "ipmi", "oem", "restore", file("changed.cfg"), "0", "noenc"); // CRC error

		// Restoring the encrypted backup puts the BMC back as it was; the next backup checks this
		// byte for byte against plain.
		assertEquals("done", VirtualMediaTest.run(0, "ipmi", "oem", "restore", file("saved.cfg"), "0"));
		VirtualMediaTest.run(0, "ipmi", "oem", "backup", file("after.cfg"), "noenc");
		assertArrayEquals(plain, Files.readAllBytes(new File(file("after.cfg")).toPath()));
	}

	@Test
	public void uploadsAndDownloadsTheConfigurationFile() throws Exception {
		// own.bin keeps the BMC's own file, so the finally block can upload it again.
		VirtualMediaTest.run(0, "ipmi", "oem", "configdownload", file("own.bin"));
		// 5000 bytes: four whole chunks of 1024 bytes and a short one
		byte[] config = new byte[5000];
		// Random content, so the round trip cannot pass on data left from an earlier run.
		new Random().nextBytes(config);
		Files.write(new File(file("new.bin")).toPath(), config);
		try {
			VirtualMediaTest.run(0, "ipmi", "oem", "configupload", file("new.bin"));
			VirtualMediaTest.run(0, "ipmi", "oem", "configdownload", file("back.bin"));
			assertArrayEquals(config, Files.readAllBytes(new File(file("back.bin")).toPath()));
		} finally {
			VirtualMediaTest.run(0, "ipmi", "oem", "configupload", file("own.bin"));
		}
		VirtualMediaTest.run(147, "ipmi", "oem", "configupload", file("missing.bin")); // File(...) not found
	}
}
