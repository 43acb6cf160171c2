/*
 * Builds a form for entering a new user: a sequence combo box, a name field, two password fields
 * and a privilege combo box, laid out as label and field pairs in a two-column grid. The
 * constructor first lays out the widgets in jbInit, then fills the privilege list and attaches
 * listeners in myInit. Name input is limited to 16 characters and password input to 20: a caret
 * move past the limit shows a warning dialog, and regaining focus cuts the text back to the limit.
 * The input widgets are public fields, and clear() resets them for another entry.
 */
package EvriVex.blade;

import EvriVex.EvriVex_2;
import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class UserManagementNewUserPanel extends JPanel
{
    //Label
    JLabel jUserIDLabel = new JLabel();
    JLabel jPrivilegeLabel = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jPasswordConfirmLabel = new JLabel();
    JLabel jPasswordLabel = new JLabel();
    JLabel jUserNameLabel = new JLabel();

    //ComboBox
    public JComboBox jUserIDComboBox = new JComboBox();

    public JTextField jUserNameTextField = new JTextField();
    public JPasswordField jPasswordField = new JPasswordField();
    public JPasswordField jPasswordConfirmField = new JPasswordField();
    public JComboBox jPrivilegeComboBox = new JComboBox();


    /**
     * Any exception from either init step is only printed, so the panel can end up partly built
     * instead of failing.
     */
    public UserManagementNewUserPanel()
    {
        try
        {
            jbInit();
            myInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout( borderLayout1 );
//Label
        jUserIDLabel.setForeground( Color.blue );
        jUserIDLabel.setText( L.t("cmm.logonMag.Sequence") );
        jPrivilegeLabel.setText( L.t("cmm.logonMag.Privilege") );


        jPanel1.setLayout( gridLayout1 );
        gridLayout1.setColumns( 2 );
        gridLayout1.setHgap( 3 );
        // Zero rows with two columns lets the grid add rows as needed, so the five label and field
        // pairs below give five rows.
        gridLayout1.setRows( 0 );
        gridLayout1.setVgap( 5 );

        jPasswordConfirmLabel.setText( L.t("cmm.logonMag.Password_Confirm") );
        jPasswordLabel.setText( L.t("cmm.logonMag.Password") );
        jUserNameLabel.setText( L.t("cmm.logonMag.User_Name") );


        // The grid fills left to right, so each label must be added directly before its field to
        // stay on the same row.
        jPanel1.add( jUserIDLabel );
        jPanel1.add( jUserIDComboBox );

        jPanel1.add( jUserNameLabel );
        jPanel1.add( jUserNameTextField );


        jPanel1.add( jPasswordLabel );
        jPanel1.add( jPasswordField );

        jPanel1.add( jPasswordConfirmLabel );
        jPanel1.add( jPasswordConfirmField );


        jPanel1.add( jPrivilegeLabel );
        jPanel1.add( jPrivilegeComboBox );

        this.add( jPanel1, BorderLayout.CENTER );
    }


    public void myInit()
    {
        // The add order fixes the indexes: CALLBACK 0, USER 1, OPERATOR 2, ADMINISTRATOR 3. The
        // setSelectedIndex(1) below depends on this order.
        jPrivilegeComboBox.addItem( UserManagementPanel.CALLBACK );
        jPrivilegeComboBox.addItem( UserManagementPanel.USER );
        jPrivilegeComboBox.addItem( UserManagementPanel.OPERATOR );
        jPrivilegeComboBox.addItem( UserManagementPanel.ADMINISTRATOR );

        jPrivilegeComboBox.setSelectedIndex( 1 );	//USER

        jUserNameTextField.requestFocusInWindow();

        // The name field's listeners go to the userID handlers: caret moves warn about length, and
        // gaining focus trims the text.
        jUserNameTextField.addCaretListener( new javax.swing.event.CaretListener()
        {
            public void caretUpdate( CaretEvent e )
            {
                userIDCaretUpdate( e );
            }
        } );
        jUserNameTextField.addFocusListener( new FocusAdapter()
        {
            public void focusGained( FocusEvent e )
            {
                userIDFocusGained( e );
            }
        } );
        jPasswordField.addCaretListener( new javax.swing.event.CaretListener()
        {
            public void caretUpdate( CaretEvent e )
            {
                passwordCaretUpdate( e );
            }
        } );
        jPasswordField.addFocusListener( new FocusAdapter()
        {
            public void focusGained( FocusEvent e )
            {
                passwordFocusGained( e );
            }
        } );
    }

    /**
     * The privilege selection is not reset, so the previous choice carries over to the next entry.
     */
    public void clear()
    {
        jUserIDComboBox.removeAllItems();

        jUserNameTextField.setText( "" );
        jPasswordField.setText( "" );
        jPasswordConfirmField.setText( "" );

        jUserNameTextField.requestFocusInWindow();
    }

    /**
     * Runs on every caret move, so the 21st character shows the dialog, and each further move
     * while the password is over 20 shows it again. The text is not cut here.
     */
    private void passwordCaretUpdate( CaretEvent e )
    {
        if( jPasswordField.getPassword().length > 20 )
        {
            JOptionPane jOptionPane1 = new JOptionPane();
            jOptionPane1.showMessageDialog( EvriVex_2.getInstance(),L.t("login.The_maximum_length_of_Password"));
        }

    }

    /**
     * For example, a 25-character password becomes its first 20 characters. Selecting all then
     * lets new typing replace the whole value.
     */
    private void passwordFocusGained( FocusEvent e )
    {
        String strPass = new String( this.jPasswordField.getPassword() );
        if( strPass.length() > 20 )
        {
            this.jPasswordField.setText( strPass.substring( 0, 20 ) );
        }
        this.jPasswordField.selectAll();
    }

    private void userIDFocusGained( FocusEvent e )
    {
        // Same trim as the password, at 16 characters: a 20-character name keeps its first 16.
        if( jUserNameTextField.getText().length() > 16 ) 
        {
            jUserNameTextField.setText( jUserNameTextField.getText().substring( 0, 16 ) );
        }
        this.jUserNameTextField.selectAll();
    }

    /**
     * Works like passwordCaretUpdate, with a 16-character limit and no truncation.
     */
    private void userIDCaretUpdate( CaretEvent e )
    {
        if( jUserNameTextField.getText().length() > 16 )
        {
            JOptionPane jOptionPane1 = new JOptionPane();
            jOptionPane1.showMessageDialog( EvriVex_2.getInstance(),L.t("login.The_maximum_length_of_User_ID"));
        }
    }

}
