/*
 * Shows a placeholder panel with a large centered label holding an icon and the text looked up by
 * L.t, and an empty bold blue label in a small panel along the top edge. The constructor builds
 * everything through jbInit.
 */
package EvriVex.blade;

import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SingleNonePanel extends SingleModuleAbstractPanel
{
    Icon powerOnIcon = new ImageIcon(this.getClass().getResource("/images/toolbar_discover.gif"));
    Icon bladeSystem = new ImageIcon(this.getClass().getResource("/images/blade.gif"));
    Icon velvera = new ImageIcon(this.getClass().getResource("/images/superLogo.jpg"));
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel2 = new JLabel();

    /**
     * Builds the panel by calling jbInit. Any exception is printed and swallowed, so the panel may
     * be left only partly set up.
     */
    public SingleNonePanel()
    {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // The style value 0 is Font.PLAIN.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 15));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(powerOnIcon);
        jLabel1.setText(L.t("cmm.single.none.Select_blade_system"));
        jLabel2.setFont(new java.awt.Font("Arial", Font.BOLD, 20));
        jLabel2.setForeground(Color.blue);
        // The top label starts with no icon and empty text, so it takes up little space until
        // other code fills it.
        jLabel2.setIcon(null);
        jLabel2.setText("");
        // The CENTER and NORTH constraints take effect only if this panel's layout is a
        // BorderLayout.
        this.add(jLabel1, BorderLayout.CENTER);
        this.add(jPanel1, BorderLayout.NORTH);
        // jPanel1 uses JPanel's default FlowLayout, so the null constraint is ignored and the
        // label is centered in the row.
        jPanel1.add(jLabel2, null);

    }
}
