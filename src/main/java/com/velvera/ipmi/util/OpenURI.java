package com.velvera.ipmi.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a link in the system's default browser.
 */
public class OpenURI {

    public static void openURL(String url) throws IOException, URISyntaxException {
        // A malformed link throws URISyntaxException before any browser is asked.
        Desktop.getDesktop().browse(new URI(url));
    }
}
