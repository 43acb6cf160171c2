// Stand-in for the outside library nn.pp.rc (remote console viewer), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.rc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The remote console panel. The stand-in shows a label naming itself and the connection values it
 * was given, above a plain console area that draws the logo, if one was set. It does not connect.
 */
public class ServerConsolePanelBase extends Panel {
    private final String description;
    private final Console console = new Console();

    /** description: the values the console was given, as shown in the label and the log lines. */
    public ServerConsolePanelBase(String description) {
        this.description = description;
        setLayout(new BorderLayout());
        add(new JLabel("[stand-in nn.pp.rc.ServerConsolePanelBase] " + description), BorderLayout.NORTH);
        add(console, BorderLayout.CENTER);
    }

    public void start() {
        System.out.println("[stand-in nn.pp.rc.ServerConsolePanelBase] start " + description);
    }

    public void close() {
        System.out.println("[stand-in nn.pp.rc.ServerConsolePanelBase] close " + description);
    }

    public Console getConsole() {
        return console;
    }

    public void requestFocusForConsole() {
        console.requestFocus();
    }

    /** The console's drawing area; without a connection it only draws the logo. */
    public static class Console extends JComponent {
        private Image logo;

        Console() {
            setPreferredSize(new Dimension(640, 480));
            setFocusable(true);
        }

        public void setLogo(Image logo) {
            this.logo = logo;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (logo != null) {
                int w = logo.getWidth(this);
                int h = logo.getHeight(this);
                if (w > 0 && h > 0) {
                    g.drawImage(logo, (getWidth() - w) / 2, (getHeight() - h) / 2, this);
                }
            }
        }
    }
}
