package com.velvera.ipmi.util;

import java.io.IOException;

import javax.swing.JFrame;

/**
 * Window that shows the motherboard picture at the given URL, sized to the image.
 */
public class ImageFrame extends JFrame {

    public ImageFrame(String url) throws IOException {
        ImagePanel imagePanel = new ImagePanel(url);
        getContentPane().add(imagePanel);
        // If no image was read, the frame keeps its default size.
        if (imagePanel.img != null) {
            setSize(imagePanel.img.getWidth(), imagePanel.img.getHeight());
        }
        setTitle(url);
        // Closing disposes only this window and leaves the application running.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setVisible(true);
    }
}
