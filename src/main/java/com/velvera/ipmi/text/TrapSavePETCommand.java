package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the raw trap bytes in a binary file.
 */
public class TrapSavePETCommand extends Command {
	@Override
	public void execute() throws Exception {
		int trapCount = Receiver.getInstance().getTrapCollector().getTraps()
				.size();

		if (trapCount == 0) {
			MOut.println("No trap received");
			statusCode = 0;
			return;
		}

		if (parameters == null || parameters.length < 1) {
			MOut.print("Filename required");
			statusCode = 147;
			return;
		}

		String filename = parameters[0];
		if (save(filename)) {
			MOut.print("\"" + filename + "\" file saved");
		} else {
			MOut.print("save \"" + filename + "\" file failed");
		}
		statusCode = 0;

	}

	/**
	 * Layout: the header string as ASCII bytes, then for each trap one length byte (0 for 256)
	 * followed by that many data bytes.
	 */
	public boolean save(String filename) {
		// file header followed by each trap's length and raw data
		String fileHead = "velvera-trap-v1";
		File file = new File(filename);
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException fnfe) {
			return false;
		}
		dos = new DataOutputStream(fos);

		try {
			dos.writeBytes(fileHead);
			for (int i = 0;
					i < Receiver.getInstance().getTrapCollector().getTraps()
							.size(); i++) {
				Trap t = (Trap) Receiver.getInstance().getTrapCollector()
						.getTraps().get(i);
				// writeByte keeps only the low 8 bits, so a trap of 256 bytes, the most the
				// receiver's buffer takes, is recorded as 0, which readers take as 256.
				dos.writeByte(t.getDataLength());
				dos.write(t.getDataBuff(), 0, t.getDataLength());
			}

			dos.close();
			fos.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
