/*
 * A plain document for a text field that refuses any insertion pushing the field's text past 15
 * UTF-8 bytes, showing a dialog and beeping instead.
 */
package EvriVex;

import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// extended to restrict length for text
class MyDocument extends javax.swing.text.PlainDocument {

    JTextField tf;

    MyDocument(JTextField tf) {
        this.tf = tf;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        int lenbytes = 0;
        // The limit is checked against the field's current text, so the document must belong to
        // tf.
        String sss = tf.getText();
        try {
            // length the text would have after the insertion
            lenbytes = (sss + (str == null ? "" : str)).getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {

        }
        // The count is in bytes, not characters: 14 ASCII characters plus one two-byte character
        // make 16 and are rejected.
        boolean ok = (lenbytes <= 15);
        if (!ok) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                    L.t("fru.Maximum_15_chars_only")
            );
            tf.getToolkit().beep();
            return;
        }
        super.insertString(offs, str, a);
    }

}
