/*
 * Writes small firmware and floppy images into a temporary folder and runs the image checks of
 * ATENFlash, IPMIAMIYAFUCommand and IPMIRaritanOEMCommand on them, asserting the versions and
 * module headers they read and the messages of the exceptions they throw. The helpers place bytes
 * at fixed offsets, and write turns the bytes into a path, since every check under test takes a
 * path. The YAFU flash test hands the command a recording IPMIInterface, so it can show that a bad
 * image is refused before any message is sent.
 */
package com.velvera.ipmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checks the firmware updates make on an image file before anything goes to the BMC: the
 * ATEN version mark (web flash), the AMI module headers (YAFU flash) and the Raritan header and
 * floppy image size (KIRA flash and virtual media).
 */
public class FirmwareImageTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * TemporaryFolder.newFile throws if the name already exists, so each call within one test
	 * needs its own name.
	 */
	String write(String name, byte[] data) throws Exception {
		File f = dir.newFile(name);
		Files.write(f.toPath(), data);
		return f.getPath();
	}

	/** An ATEN image of sections of 64 KiB; the ones listed carry the mark, with major and minor (BCD). */
	static byte[] aten(int sections, int[] marked, int major, int minor) {
		byte[] image = new byte[sections * 0x10000];
		for (int s : marked) {
			// The mark block starts 80 bytes before the end of section s. For example, s = 15 in
			// 16 sections gives m = 0x100000 - 80, the same spot ATENFlashTest marks. "ATEN" goes
			// at m+3 to m+6, and the version bytes go at m+11 and m+12.
			int m = (s + 1) * 0x10000 - 80;
			System.arraycopy("ATEN".getBytes(), 0, image, m + 3, 4);
			image[m + 11] = (byte) major;
			image[m + 12] = (byte) minor;
		}
		return image;
	}

	@Test
	public void atenImageVersionComesFromTheLastMarkedSection() throws Exception {
		ATENFlash flash = new ATENFlash();
		// The version bytes come back as two hex digits each, so 0x01 and 0x72 read as "01.72".
		assertEquals("01.72", flash.checkFirmwareVersion(write("one.bin", aten(16, new int[] {15}, 0x01, 0x72))));
		assertEquals("02.10", flash.checkFirmwareVersion(write("two.bin", aten(4, new int[] {0, 2}, 0x02, 0x10))));
		// "30.30" (ASCII zeros) stands for version 00.00
		assertEquals("00.00", flash.checkFirmwareVersion(write("zero.bin", aten(2, new int[] {1}, 0x30, 0x30))));
		// Both an unmarked 256 KiB image and a 32 KiB file, shorter than one section, must fail
		// with the same message.
		for (byte[] bad : new byte[][] {aten(4, new int[0], 1, 1), new byte[0x8000]}) {
			try {
				// The two lengths differ, so this gives each bad file a distinct name.
				flash.checkFirmwareVersion(write("bad" + bad.length + ".bin", bad));
				fail("no mark, no version");
			} catch (Exception e) {
				assertEquals("File invalid", e.getMessage());
			}
		}
	}

	/** An AMI image: 64-byte module headers named as given, at the start of 8 KiB windows. */
	static byte[] yafu(int size, String... modules) {
		byte[] image = new byte[size];
		for (int i = 0; i < modules.length; i++) {
			// Headers sit 0x40000 apart, so a 1 MiB image holds at most four. Module i gets
			// version bytes 2 and 10+i, so "hermon" at i = 2 carries the 12 checked below.
			int at = i * 0x40000;
			System.arraycopy("$MODULE$".getBytes(), 0, image, at, 8);
			System.arraycopy(modules[i].getBytes(), 0, image, at + 24, modules[i].length());
			image[at + 32] = 2;
			image[at + 33] = (byte) (10 + i);
		}
		byte[] v = "FW_VERSION=2.10.00".getBytes();
		// With three modules, the third header starts at 0x80000, so the version string sits 0x100
		// bytes into it.
		System.arraycopy(v, 0, image, 0x80100, v.length);
		return image;
	}

	@Test
	public void amiImageModulesAreFoundByName() throws Exception {
		IPMIAMIYAFUCommand yafu = new IPMIAMIYAFUCommand(null);
		IPMIAMIYAFUCommand.FirmwareFile w = yafu.createFirmwareFile(write("w.ima", yafu(0x100000, "boot", "params", "hermon")));
		assertEquals("params", new String(w.getConfigFMH().moduleName).trim());
		assertEquals(12, w.getHermonFMH().moduleVersion[1]);
		assertNull(w.getRainerFMH());
		assertEquals("2.10.00", w.getFirmwareVersionString());
		IPMIAMIYAFUCommand.FirmwareFile x9 = yafu.createFirmwareFile(write("x9.ima", yafu(0x100000, "boot", "params", "rainier")));
		assertNotNull(x9.getRainerFMH());
		assertNull(x9.getHermonFMH());
		// A module named "xboot" is not matched as boot, so the lookup gives null rather than an
		// exception.
		assertNull(yafu.createFirmwareFile(write("noboot.ima", yafu(0x100000, "xboot", "params", "hermon"))).getBootFMH());
		// the image is read in whole 8 KiB windows
		try {
			// 0x100000 + 100 is not a multiple of 0x2000.
			yafu.createFirmwareFile(write("odd.ima", yafu(0x100000 + 100, "boot"))).getBootFMH();
			fail("a size that is not a multiple of 8 KiB is refused");
		} catch (Exception e) {
			assertEquals("File read error", e.getMessage());
		}
	}

	@Test
	public void amiImageWithoutConfigModuleIsRefusedBeforeFlashMode() throws Exception {
		final java.util.List<IIPMIMessage> sent = new java.util.ArrayList<IIPMIMessage>();
		// The stub records each message passed to send and answers null, so an empty list proves
		// nothing was sent.
		IPMIAMIYAFUCommand yafu = new IPMIAMIYAFUCommand(new IPMIInterface() {
			public void initialize(IPMIInterfaceConfig config) {}
			public IPMIMessage send(IIPMIMessage message) { sent.add(message); return null; }
			public IPMIMessage receive() { return null; }
			public void drop(IIPMIMessage message) {}
		});
		try {
			// config is kept (not disabled), so the image needs its "params" module
			yafu.flashFlow(write("noparams.ima", yafu(0x100000, "boot", "hermon")), false, false, false);
			fail("an image without a config module is refused");
		} catch (Exception e) {
			assertEquals("File format error", e.getMessage());
		}
		assertTrue("nothing goes to the BMC", sent.isEmpty());
	}

	@Test
	public void raritanImageAndFloppyImageChecks() throws Exception {
		// The 4000-byte header takes its version text at offset 31, two bytes at 45 and 46, a tag
		// at 47 and a fixed string at 111. Read high byte first, 0x01 and 0x41 give 0x0141 = 321,
		// the build number expected below.
		byte[] kira = new byte[4000];
		System.arraycopy("020601".getBytes(), 0, kira, 31, 6);
		kira[45] = 0x01;
		kira[46] = 0x41;
		System.arraycopy("KIRA 2.6.1".getBytes(), 0, kira, 47, 10);
		System.arraycopy("peppercon".getBytes(), 0, kira, 111, 9);
		String good = write("kira.bin", kira);
		assertTrue(IPMIRaritanOEMCommand.checkFirmwareFile(good));
		assertTrue(IPMIRaritanOEMCommand.getFirmwareVersionFromFile(good),
				IPMIRaritanOEMCommand.getFirmwareVersionFromFile(good).startsWith(
						" Firmware Version: 2.6.1  build 321\n Firmware Tag: KIRA 2.6.1\n Firmware Size: 4000 bytes"));
		// Changing one byte of the string at offset 111 makes the check return false instead of
		// throwing.
		kira[111] = 'x';
		assertFalse(IPMIRaritanOEMCommand.checkFirmwareFile(write("other.bin", kira)));
		try {
			IPMIRaritanOEMCommand.checkFirmwareFile(write("short.bin", new byte[999]));
			fail("a file shorter than the header is refused");
		} catch (Exception e) {
			assertEquals("File read error", e.getMessage());
		}

		// 1474560 is 2880 blocks of 512 bytes and passes. 1000 fails the multiple rule, while
		// 1475072 is one block more than the limit, so it reaches only the size check.
		assertTrue(IPMIRaritanOEMCommand.checkFloppyImage(write("floppy.img", new byte[1474560])));
		String[][] refused = {{"odd.img", "1000", "The image file size must be a multiple of 512 bytes"},
				{"big.img", "1475072", "File Size > 1.44 M (1474560 bytes)"}};
		for (String[] r : refused) {
			try {
				IPMIRaritanOEMCommand.checkFloppyImage(write(r[0], new byte[Integer.parseInt(r[1])]));
				fail(r[0]);
			} catch (Exception e) {
				assertEquals(r[2], e.getMessage());
			}
		}
	}
}
