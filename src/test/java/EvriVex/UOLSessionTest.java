package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import EvriVex.uol.UOLStorage;

/**
 * A remote boot the way the UOL console (UOLPanel) runs it, against the UOL stand-in (stubs/uol,
 * address from the property uol.host; the console receives on UDP port 664, so this needs root):
 * the stand-in sets up the session and reads block 0 of the console's floppy image.
 */
public class UOLSessionTest {
	/**
	 * Overridden with -Duol.host.
	 */
	static final String HOST = System.getProperty("uol.host", "127.0.0.9");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	final List<String> log = new CopyOnWriteArrayList<String>();

	UOLOutputInterface output = new UOLOutputInterface() {
		public void outputLog(String str) {
			log.add(str);
		}

		public void connectSuccessful() {
			log.add("connectSuccessful");
		}

		public void booting() {
			log.add("booting");
		}
	};

	@Test
	public void theDeviceSetsUpTheSessionAndReadsTheBootBlock() throws Exception {
		File image = folder.newFile("boot.img");
		// 1474560 bytes = 2880 blocks of 512, the 1.44 MB floppy size.
		byte[] b = new byte[1474560];
		// The 0x55 0xAA signature at the end of block 0 marks it as a boot sector.
		b[510] = 0x55;
		b[511] = (byte) 0xAA;
		FileOutputStream out = new FileOutputStream(image);
		out.write(b);
		out.close();

		UOLUDPSocket socket = new UOLUDPSocket(HOST);
		UOLImageFile file = new UOLImageFile();
		assertTrue(file.load(image.getPath()));
		// 664 is the console's UDP receive port; binding it needs root.
		UOLUDPHandler handler = new UOLUDPHandler(HOST, 664, socket, new UOLSession(), file, output);
		handler.start();
		try {
			// The connection request starts the exchange; the handler's replies arrive on the
			// output callbacks.
			socket.sendPacket(UOLMessageFactory.establishConnectionMessage().toByteArray());
			String read = "Get data bytes from 0 to 512 (  512/512 bytes) ";
			// Waits at most 100 × 100 ms = 10 s, ending as soon as the 512-byte read is logged.
			for (int i = 0; i < 100 && !log.contains(read); i++) {
				Thread.sleep(100);
			}
			assertTrue(log.toString(), log.contains("Connect Successful "));
			assertTrue(log.toString(), log.contains("connectSuccessful"));
			assertTrue(log.toString(), log.contains("Host " + HOST + " is booting ..."));
			assertTrue(log.toString(), log.contains("booting"));
			assertTrue(log.toString(), log.contains(read));
		} finally {
			// In finally so the handler stops and releases the port even when an assertion fails.
			handler.stopUOL();
		}
	}

	@Test
	public void aReadOfNoBlocksSendsNoData() throws Exception {
		File image = folder.newFile("boot.img");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[1474560]);
		out.close();
		UOLImageFile file = new UOLImageFile();
		assertTrue(file.load(image.getPath()));
		UOLStorage storage = new UOLStorage();
		// A handler given its own UOLStorage, so everything it queues to send can be counted.
		UOL_UFIMessageHandler handler = new UOL_UFIMessageHandler(new UOLSession(), new UOLUDPSocket(HOST), file, output, storage);
		// Read(10) of block 0 with a transfer length of 0 blocks, then an acknowledgement
		handler.process(UOLMessage.makeMessage(new byte[] {0x09, 0, 0x16, 0, 1, 0, 14, 0, 0,
				0x0a, 1, 0x28, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
		handler.processReply(UOLMessage.makeMessage(new byte[] {0x09, 0, 0x26, 0, 0, 1, 0, 0, 0}));
		// A zero-length read must queue no data at all, not even an empty packet.
		assertEquals(0, storage.size());
	}
}
