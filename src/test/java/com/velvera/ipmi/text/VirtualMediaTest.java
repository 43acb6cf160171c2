package com.velvera.ipmi.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool's virtual media ("vm status|floppy|iso|stop", the Raritan OEM commands) against the
 * stand-in stubs/bmcweb of type kira (address from the property bmcweb.kira.host; its files are
 * kept in bmcweb.state/ADDRESS, where it also looks up the Windows share images: smb/SHARE/PATH).
 * Both drives are empty again at the end.
 */
public class VirtualMediaTest {
	static final String HOST = System.getProperty("bmcweb.kira.host", "127.0.0.8");
	/**
	 * The BMC's files for this address are kept in a folder named after HOST.
	 */
	static final File STATE = new File(System.getProperty("bmcweb.state", "../stubs/bmcweb/state"), HOST);

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Runs one command of the tool; checks its status, returns its output. */
	static String run(int status, String... args) throws Exception {
		return SuperBladeToolTest.run(HOST, status, args).trim();
	}

	@Test
	public void mountsAFloppyImageAndAnISOImageAndStopsThem() throws Exception {
		// a floppy image that ends in a short chunk (uploads go in chunks of 900 bytes)
		byte[] floppy = new byte[512 * 7];
		new Random().nextBytes(floppy);
		File image = dir.newFile("boot.img");
		Files.write(image.toPath(), floppy);
		// an ISO 9660 image on the share \\HOST\vmtest
		byte[] iso = new byte[0x10000];
		// ISO 9660 puts CD001 at byte 1 of sector 16 (16 * 2048 = 0x8000), which is what the BMC
		// checks.
		System.arraycopy("CD001".getBytes(), 0, iso, 0x8001, 5);
		File share = new File(STATE, "smb/vmtest");
		share.mkdirs();
		Files.write(new File(share, "test.iso").toPath(), iso);
		try {
			assertTrue(run(0, "vm", "floppy", "2", image.getPath()).endsWith("Done"));
			assertArrayEquals(floppy, Files.readAllBytes(new File(STATE, "floppy2.img").toPath()));
			assertEquals("Done", run(0, "vm", "iso", "1", "10.0.0.1", "vmtest", "test.iso"));
			assertEquals("Drive 1 : CD-ROM image, Read only, \\\\10.0.0.1\\vmtest\\test.iso\n"
					+ "Drive 2 : Floppy image, Read/Write, boot.img", run(0, "vm", "status"));
		} finally {
			// Both drives are stopped even after a failure, since the next test expects them
			// empty.
			run(0, "vm", "stop", "1");
			run(0, "vm", "stop", "2");
		}
		assertEquals("Drive 1 : Empty\nDrive 2 : Empty", run(0, "vm", "status"));
	}

	@Test
	public void refusesImagesTheBMCCannotTake() throws Exception {
		File odd = dir.newFile("odd.img");
		Files.write(odd.toPath(), new byte[1000]);
		run(148, "vm", "floppy", "1", odd.getPath()); // "The image file size must be a multiple of 512 bytes"
		// missing.iso is not on the share, so the mount fails with 149 and the drive stays empty.
		assertEquals("Failed", run(149, "vm", "iso", "1", "10.0.0.1", "vmtest", "missing.iso"));
		assertEquals("Drive 1 : Empty\nDrive 2 : Empty", run(0, "vm", "status"));
	}
}
