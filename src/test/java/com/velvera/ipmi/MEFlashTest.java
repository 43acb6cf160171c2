package com.velvera.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MEFlash against the ME stand-in behind the stand-in BMC (stubs/bmc, module me.c, address from
 * the property bmc.host): an image in the format IPMIDCMOEMCommand.FirmwareFile checks is flashed
 * and then runs on the ME.
 */
public class MEFlashTest {
	static final String HOST = System.getProperty("bmc.host", "127.0.0.1");

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Manifest header, module header at 4 * 0x90 and one module entry at 656 with this version. */
	static byte[] image(int major, int minor, int hotfix) {
		// Offsets are absolute and little-endian. The module header sits at 4 * 0x90 = 576, the
		// module entry at 656 = 576 + 80, and its version shorts at entry + 20, 22 and 24.
		ByteBuffer b = ByteBuffer.allocate(1000).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0, 4).putInt(8, 0x10000).putInt(16, 0x8086).putInt(24, 0x90).putInt(28, 0x4E414D24).putInt(32, 1);
		b.putInt(576, 0x444F4D24);
		b.putInt(656, 0x454D4D24).putShort(676, (short) major).putShort(678, (short) minor).putShort(680, (short) hotfix);
		// The body bytes past 736 are the index cut to a byte, e.g. 736 gives 0xE0, so the image
		// is not all zero after the entry.
		for (int i = 736; i < 1000; i++)
			b.put(i, (byte) i);
		return b.array();
	}

	/**
	 * ver() prints its result rather than returning it, so standard output is captured for the
	 * duration of the call.
	 */
	String ver(String image) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			new MEFlash(HOST, "ADMIN", "ADMIN", image).ver();
		} finally {
			// Restored in finally, so a throwing ver() cannot leave System.out redirected for
			// later tests.
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void flashedImageRunsOnTheME() throws Exception {
		// Minor is 0..9 from the clock, so a rerun usually flashes a version the ME is not already
		// showing, and the check proves this flash took effect.
		int minor = (int) (System.currentTimeMillis() / 1000 % 10);
		File image = dir.newFile("me.bin");
		Files.write(image.toPath(), image(4, minor, 1));
		new MEFlash(HOST, "ADMIN", "ADMIN", image.getPath()).flash();
		String v = ver(image.getPath());
		// The version prints as major.minor with the hotfix appended directly, e.g. minor 3,
		// hotfix 1 gives "4.31".
		assertTrue(v, v.startsWith("ME Version : 4." + minor + "1\nImage File Version : 4." + minor + "1"));

		byte[] corrupt = image(4, minor, 1);
		// Clearing byte 28 changes the manifest header value written there, so the same image must
		// now be rejected.
		corrupt[28] = 0;
		Files.write(image.toPath(), corrupt);
		try {
			ver(image.getPath());
			fail("corrupt manifest header");
		} catch (Exception e) {
			assertEquals("Image currupted. MfMHeader error !", e.getMessage());
		}
	}
}
