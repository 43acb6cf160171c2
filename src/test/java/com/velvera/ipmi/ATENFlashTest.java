package com.velvera.ipmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Firmware update of an ATEN BMC through its web pages (ATENFlash, as "ipmi flashh" and the
 * window's FlashFirmwareATEN use it) against the stand-in stubs/bmcweb of type aten (address from
 * the property bmcweb.host; its files are kept in bmcweb.state/ADDRESS). The images carry the
 * version the BMC runs, so the BMC's version stays as it was.
 */
public class ATENFlashTest {
	/**
	 * Overridden with -Dbmcweb.host; KEPT lies under bmcweb.state by host address.
	 */
	static final String HOST = System.getProperty("bmcweb.host", "127.0.0.7");
	static final File KEPT = new File(System.getProperty("bmcweb.state", "../stubs/bmcweb/state"), HOST + "/web-firmware.bin");

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Records what the flash reports. */
	static class Recorder implements IPMIDCMOEMCommand.Progress {
		final List<String> messages = new ArrayList<String>();
		final List<Integer> values = new ArrayList<Integer>();

		public synchronized void setValue(int value) {
			values.add(value);
		}

		public synchronized void message(String msg) {
			messages.add(msg);
		}

		public void left(long msec) {
		}
	}

	/** A 1 MiB image of random bytes, marked with the version the BMC runs now (or none). */
	File image(String name, boolean marked) throws Exception {
		// The version is "major.minor" in hex digits, e.g. "01.72" gives the bytes 0x01 and 0x72.
		String[] v = new ATENFlash().getCurrentFWVersion(HOST, "ADMIN", "ADMIN").split("\\.");
		byte[] image = new byte[0x100000];
		new Random().nextBytes(image);
		// The mark sits in the last 80 bytes: name at +3..+6, major at +11, minor at +12.
		int m = image.length - 80;
		// "NONE" in place of the mark gives an image of another type, which the BMC refuses.
		System.arraycopy(marked ? "ATEN".getBytes() : "NONE".getBytes(), 0, image, m + 3, 4);
		image[m + 11] = (byte) Integer.parseInt(v[0], 16);
		image[m + 12] = (byte) Integer.parseInt(v[1], 16);
		File f = dir.newFile(name);
		Files.write(f.toPath(), image);
		return f;
	}

	ATENFlash flasher(IPMIDCMOEMCommand.Progress progress) {
		ATENFlash flash = new ATENFlash();
		flash.setProgress(progress);
		return flash;
	}

	@Test
	public void uploadsTheImageAndFollowsTheUpgradeToItsEnd() throws Exception {
		File image = image("fw.bin", true);
		Recorder r = new Recorder();
		flasher(r).flashWorker(HOST, "ADMIN", "ADMIN", image.getPath());
		assertEquals(r.messages.toString(), "Done. (BMC needs 1 minute to restart)", r.messages.get(r.messages.size() - 1));
		assertEquals(Integer.valueOf(100), r.values.get(r.values.size() - 1));
		// 9999 marks a completed upload; it must never appear when the BMC refuses the image.
		assertTrue(r.values.contains(9999)); // the upload was taken
		// The BMC kept the uploaded file byte for byte.
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(KEPT.toPath()));
	}

	@Test
	public void refusalsOfTheBMCAreReported() throws Exception {
		// an image of another type: the BMC answers "File type mismatch!"
		Recorder mismatch = new Recorder();
		flasher(mismatch).flashWorker(HOST, "ADMIN", "ADMIN", image("other.bin", false).getPath());
		assertEquals("File_Mismatch!", mismatch.messages.get(mismatch.messages.size() - 1));
		// The mismatch is reported before any upload.
		assertFalse(mismatch.values.contains(9999));

		// a second user while the first one's upgrade runs: "Other user is upgrading!"
		final File image = image("fw.bin", true);
		final CountDownLatch uploaded = new CountDownLatch(1), secondDone = new CountDownLatch(1);
		final Recorder first = new Recorder() {
			public void setValue(int value) {
				super.setValue(value);
				// Blocking inside setValue stalls the first flash on the upload, so its upgrade is
				// still running when the second user starts.
				if (value == 9999) { // upload taken: hold the first upgrade at 0 % until the second user is through
					uploaded.countDown();
					try {
						// Timed wait, so the first thread cannot stay stuck if the second flash
						// fails early.
						secondDone.await(60, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		// An exception in the other thread would not fail the test, so it is kept here and checked
		// after join.
		final Exception[] failure = new Exception[1];
		Thread firstUser = new Thread() {
			public void run() {
				try {
					flasher(first).flashWorker(HOST, "ADMIN", "ADMIN", image.getPath());
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		firstUser.start();
		assertTrue(uploaded.await(60, TimeUnit.SECONDS));
		Recorder second = new Recorder();
		try {
			flasher(second).flashWorker(HOST, "ADMIN", "ADMIN", image.getPath());
		} finally {
			// In finally so the first upgrade is released and joined even when the second flash
			// throws.
			secondDone.countDown();
			firstUser.join(60000);
		}
		assertEquals("Concurrent Update!", second.messages.get(second.messages.size() - 1));
		assertFalse(second.values.contains(9999));
		assertEquals(null, failure[0]);
		// The first upgrade still finishes after the second user is turned away.
		assertEquals("Done. (BMC needs 1 minute to restart)", first.messages.get(first.messages.size() - 1));
	}
}
