package EvriVex;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

/**
 * The FRU tab's own FRU format (the one its Update FRU writes to an OSA BMC and its refresh reads
 * back): common header, board area and product area, each field a type/length byte and its text.
 */
public class FRUPanelTest {

	@After
	public void close() {
		HeadlessWindow.remove();
	}

	static byte[] bytes(String s) {
		// Platform default charset; the test texts are ASCII, so the usual charsets give the same
		// bytes.
		return s.getBytes();
	}

	@Test
	public void theFieldsOfAnFRUImageReadBackIntoTheirBoxes() throws Exception {
		FRU fru = new FRU();
		// Read as signed bytes these are 16, -102 and 11, which the panel joins into "16-10211".
		fru.board.mfgDateTime = new byte[] {0x10, (byte) 0x9A, 0x0B};
		fru.board.boardManufacturer = bytes("Acme Server Co");
		fru.board.boardProductName = bytes("AS-1000 MB");
		fru.board.boardSerialNumber = bytes("BRD0005678");
		fru.board.boardPartNumber = bytes("MB-1000-02");
		fru.product.productManufacturerName = bytes("Acme");
		fru.product.productName = bytes("AS-1000");
		fru.product.productPartModelNumber = bytes("AS-1000-R");
		fru.product.productVersion = bytes("1.0");
		fru.product.productSerialNumber = bytes("SRV0009012");
		byte[] raw = fru.toRaw();

		// the header and both areas each sum to zero, in whole blocks of 8 bytes
		assertEquals(0, raw.length % 8);
		assertEquals(0, sum(raw, 0, 8));
		// Header bytes 3 and 4 hold the board and product area offsets in 8-byte units, so offset
		// 1 is byte 8. Signed bytes limit this to offsets up to 127.
		int board = raw[3] * 8, product = raw[4] * 8;
		assertEquals(8, board);
		// An area's second byte is its length in 8-byte units.
		assertEquals(0, sum(raw, board, raw[board + 1] * 8));
		// The product area starts right after the board area.
		assertEquals(product, board + raw[board + 1] * 8);
		assertEquals(0, sum(raw, product, raw[product + 1] * 8));

		HeadlessWindow.install(2);
		FRUPanel panel = new FRUPanel();
		// parseFRUData is private, so it is called through reflection.
		Method parse = FRUPanel.class.getDeclaredMethod("parseFRUData", byte[].class);
		parse.setAccessible(true);
		parse.invoke(panel, (Object) raw);

		assertEquals("Acme Server Co", panel.jBoardManufacturerTextField.getText());
		assertEquals("AS-1000 MB", panel.jBoardProductNameTextField.getText());
		assertEquals("BRD0005678", panel.jBoardSerialNumberTextField.getText());
		assertEquals("MB-1000-02", panel.jBoardPartNumberTextField.getText());
		// the three date bytes as signed decimals one after the other
		assertEquals("16-10211", panel.jMfgDateTimeTextField.getText());
		assertEquals("Acme", panel.jProductManufacturerTextField.getText());
		assertEquals("AS-1000", panel.jProductNameTextField.getText());
		assertEquals("AS-1000-R", panel.jProductPartModelNumberTextField.getText());
		assertEquals("1.0", panel.jProductVersionTextField.getText());
		assertEquals("SRV0009012", panel.jProductSerialNumberTextField.getText());

		// an image of another format version leaves the boxes empty
		raw[0] = 2;
		parse.invoke(panel, (Object) raw);
		assertEquals("", panel.jBoardManufacturerTextField.getText());
		assertEquals("", panel.jProductSerialNumberTextField.getText());
	}

	static int sum(byte[] b, int from, int length) {
		int s = 0;
		for (int i = from; i < from + length; i++) {
			s += b[i];
		}
		// Only the low byte counts: a checksummed block sums to 0 mod 256.
		return s & 0xff;
	}
}
