package com.velvera.ipmi.cmtest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The test server that IPMIPeppercon plugs into.
 */
public class CMServerP {

	/**
	 * Serves one connection: reads the request from the input and writes the answer to the output.
	 */
	public interface Service {
		/**
		 * An IOException from either stream passes out of serve to the caller.
		 */
		public void serve(InputStream in, OutputStream out) throws IOException;
	}
}
