/*
 * Builds a small dialog that shows a localized version-check heading above an indented, initially
 * empty message label, and places it centered over the main window from EvriVex_2.getInstance().
 * The constructor runs jbInit, pack and center in that order, because center uses the packed size.
 */
package EvriVex.update;

import EvriVex.EvriVex_2;
import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckingVersionDialog  extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JLabel jMessageLabel = new JLabel();
    JLabel jDummyLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    public CheckingVersionDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            // jbInit later replaces this with HIDE_ON_CLOSE, so closing the dialog only hides it.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            pack();
            center();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses a new parent Frame and a fixed title, and is not modal.
     */
    public CheckingVersionDialog() {
        this(new Frame(), "CheckingVersionDialog", false);
    }

    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jLabel1.setFont(new java.awt.Font("Arrial", 1, 12));
        jLabel1.setText(L.t("checkingVersionDialog.Check_if_there_is_a_new_IPMIView_available")); //<Check if there is a new IPMIView available>
        getContentPane().setBackground(SystemColor.control);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        panel1.setPreferredSize(new Dimension(333, 66));
        getContentPane().add(panel1, BorderLayout.CENTER);
        // 10 is SwingConstants.LEADING, which puts the text on the leading side of any icon.
        jMessageLabel.setHorizontalTextPosition(10);
        // The spaces give the west label a width, so the message is indented from the left edge.
        jDummyLabel.setText("          ");
        jPanel1.setLayout(borderLayout2);
        panel1.add(jLabel1, BorderLayout.NORTH);
        panel1.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jDummyLabel,BorderLayout.WEST);
        jPanel1.add(jMessageLabel, BorderLayout.CENTER);
    }

    public void center() {
        Dimension dimensionThis = getSize();
        // The dialog size is capped at the main window's size, so the centering offset is never
        // negative. For example, a 333-pixel-wide dialog over an 800-wide window at x=100 is
        // placed at x=100+(800-333)/2=333.
        if (dimensionThis.height > EvriVex_2.getInstance().getHeight()) {
            dimensionThis.height = EvriVex_2.getInstance().getHeight();
        }
        if (dimensionThis.width > EvriVex_2.getInstance().getWidth()) {
            dimensionThis.width = EvriVex_2.getInstance().getWidth();
        }
        Point loc = EvriVex_2.getInstance().getLocation();
        setLocation(loc.x + (EvriVex_2.getInstance().getWidth() - dimensionThis.width) / 2,
                loc.y + (EvriVex_2.getInstance().getHeight() - dimensionThis.height) / 2);
    }

}
