package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool's deploy ("deploy one|status|clear") against the stand-in stubs/bmcweb of type kira
 * (see VirtualMediaTest): the task keeps its action in the BMC's user name 10; the host the
 * stand-in resets boots the deploy image, which reports the BIOS file in user name 9 and its
 * progress in user name 10. Both names are cleared and the drives closed again at the end.
 */
public class DeployTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void deploysAnImageAndFollowsItsStatusToTheEnd() throws Exception {
		// A missing image is refused with 147 before any task starts.
		assertEquals("ISO filename is not exist",
				VirtualMediaTest.run(147, "deploy", "one", new File(dir.getRoot(), "missing.iso").getPath()));
		File iso = dir.newFile("deploy.iso");
		assertTrue(VirtualMediaTest.run(0, "deploy", "one", iso.getPath()).startsWith("Task started."));
		String row = VirtualMediaTest.HOST + "(Server)";
		String status = "";
		try {
			// mount, action 01h, power-up and reset take about 10 s; the image then goes on
			for (int i = 0; i < 60 && !status.endsWith("Refresh BIOS OK"); i++) {
				Thread.sleep(500);
				status = VirtualMediaTest.run(0, "deploy", "status");
			}
			// The host column is padded to 24 characters and the file name to 15.
			assertEquals(String.format("%-24s | %-15s | %s", row, "BIOS.ROM", "Refresh BIOS OK"), status);
		} finally {
			// Clear runs even when polling fails, so user names 9 and 10 do not keep a request
			// into the next run.
			assertEquals("Done", VirtualMediaTest.run(0, "deploy", "clear"));
		}
		assertEquals("No Task running", VirtualMediaTest.run(0, "deploy", "status"));
	}
}
