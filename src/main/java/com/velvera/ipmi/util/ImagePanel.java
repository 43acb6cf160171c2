/*
 * Swing panel that downloads an image once, in its constructor, and draws it unscaled at the
 * top-left corner on each paint.
 */
package com.velvera.ipmi.util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

class ImagePanel extends JPanel {

    private String path;
    public BufferedImage img;
    /**
     * Loads the motherboard picture from the given URL.
     */
    public ImagePanel(String url) throws IOException {
        path = path;
        
        img = ImageIO.read(new URL(url));
    }

    @Override
    public void paint(Graphics g) {
        // ImageIO.read returns null when no reader recognises the data, leaving the panel blank.
        if (img != null) {
            g.drawImage(img, 0, 0, this);
        }
    }

}
