/*
 * Gives a JLabel a link-like hover: entering swaps its text for LabelBladeSystem's underlined form
 * and shows a hand cursor, and exiting restores both. Sources must be JLabels, or the casts fail.
 */
package EvriVex.blade;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class SummaryMouseAdapter extends MouseAdapter {

    LabelBladeSystem labelBladeSystem;

    /**
     * Text saved on entry and restored on exit, so enter and exit must alternate.
     */
    String text;

    public SummaryMouseAdapter(LabelBladeSystem labelBladeSystem) {
	this.labelBladeSystem = labelBladeSystem;
    }

    /**
     * Clicks are deliberately ignored here.
     */
    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {
	text = ((JLabel) e.getSource()).getText();
	((JLabel) e.getSource()).setText(labelBladeSystem.underLineString(text));
	((JLabel) e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
	((JLabel) e.getSource()).setText(text);
	((JLabel) e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
