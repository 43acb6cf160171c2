/*
 * A small dialog with text fields for a group name and a description, plus an OK button. Both
 * constructors build the same components and make OK the default button. The two-argument
 * constructor also fills the fields and keeps the starting values in old_groupname and
 * old_description. The text fields are protected, so subclasses can read the edited text.
 */
package EvriVex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class GroupEditor extends JDialog {

    public String groupname = null;
    public String description = null;
    public String old_groupname = null;
    public String old_description = null;
    
    public GroupEditor() {
        initComponents();

        // Default button: pressing Enter in either text field triggers OK.
        getRootPane().setDefaultButton(jButtonOK);
    }

    public GroupEditor(String gname, String des) {
        initComponents();

        jTFgroupname.setText(gname);
        // Keep the values as first shown, so that they can be compared with the edited text later.
        old_groupname = gname;
        jTFdescription.setText(des);
        old_description = des;

        getRootPane().setDefaultButton(jButtonOK);
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jTFgroupname = new JTextField();
        jLabel5 = new JLabel();
        jTFdescription = new JTextField();
        jButtonOK = new JButton();

        // AbsoluteLayout places each component at the x, y, width and height of its
        // AbsoluteConstraints, and a height of -1 means the component's preferred height.
        getContentPane().setLayout(new AbsoluteLayout());

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new AbsoluteLayout());

        jLabel3.setText(L.t("groupeditor.Group_Name_colon"));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new AbsoluteConstraints(10, 20, 80, -1));

        jTFgroupname.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                // Selecting all the text on focus means that typing replaces the existing name
                // instead of adding to it.
                jTFgroupnameFocusGained(evt);
            }
        });

        jPanel1.add(jTFgroupname, new AbsoluteConstraints(100, 20, 190, -1));

        jLabel5.setText(L.t("groupeditor.Description_colon"));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel1.add(jLabel5, new AbsoluteConstraints(10, 50, 80, -1));

        jPanel1.add(jTFdescription, new AbsoluteConstraints(100, 50, 190, -1));

        jButtonOK.setText(L.t("groupeditor.OK"));
        jPanel1.add(jButtonOK, new AbsoluteConstraints(120, 90, 110, -1));

        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 340, 140));

        // Sizes the dialog around the 340 by 140 panel.
        pack();
    }//GEN-END:initComponents

    private void jTFgroupnameFocusGained(FocusEvent evt) {//GEN-FIRST:event_jTFgroupnameFocusGained

        jTFgroupname.selectAll();
    }//GEN-LAST:event_jTFgroupnameFocusGained

    /** Closing the window needs no extra handling. */
    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    }//GEN-LAST:event_exitForm
    //GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel3;
    protected javax.swing.JTextField jTFgroupname;
    private javax.swing.JLabel jLabel5;
    protected javax.swing.JTextField jTFdescription;
    protected javax.swing.JButton jButtonOK;
    //GEN-END:variables

}
