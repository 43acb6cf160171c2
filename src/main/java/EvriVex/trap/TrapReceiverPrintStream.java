/*
 * Timestamps each line written through println(), println(String) and println(Object) by prefixing
 * the current Date and a colon.
 */
package EvriVex.trap;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

public class TrapReceiverPrintStream extends PrintStream {

    TrapReceiverPrintStream(OutputStream out) {
        super(out);
    }

    public void println() {
        super.println("" + new Date() + ": ");
    }

    public void println(String x) {
        super.println("" + new Date() + ": " + x);
    }

    public void println(Object x) {
        super.println("" + new Date() + ": " + x);
    }
}
