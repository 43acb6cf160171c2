package com.velvera.ipmi.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of a child process on its own thread, printing each line through MOut
 * after the given prefix (e.g. "ERROR>").
 */
public class StreamGobbler extends Thread {
    InputStream is;
    String type;

    public StreamGobbler(InputStream is, String type) {
        this.is = is;
        this.type = type;
    }

    public void run() {
        try {
            // Decodes with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Reads until end of stream, so the child never blocks on a full output pipe while
            // this thread runs.
            while ((line = br.readLine()) != null) {
                MOut.println(type + line);
            }
        } catch (IOException ioe) {
            // A read error ends draining early and is only printed.
            ioe.printStackTrace();
        }
    }
}
