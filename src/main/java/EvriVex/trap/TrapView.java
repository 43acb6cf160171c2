package EvriVex.trap;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Builds the trap receiver window, centres it and starts receiving; the window stays hidden until
 * its owner (the main window or the tray) shows it.
 */
public class TrapView
{
    public TrapViewFrame frame;

    public TrapView()
    {
        frame = new TrapViewFrame();
        frame.validate();
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // getSize returns a copy, so clamping changes only the position: a frame taller than the
        // screen is placed at y 0, not above it.
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // Starting here puts the start result in the status bar before the window is first shown.
        frame.startReceiver();
    }
}
