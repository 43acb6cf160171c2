/*
 * Shows a chassis front panel as a background image, with one numbered LabelBlade per slot placed
 * on top at absolute positions. resetBladeSize picks the image and slot pitch for 10, 14 or 20
 * slots and rebuilds the blades through jbInit. jbInit must run after labelBlades, bladeSize and
 * pixWidthRef are set. The bulk setters, the mouse-listener helper and the Observer update each
 * loop over labelBlades, so they act on the blades from the last rebuild.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LabelBladeSystemFrontView extends JPanel implements Observer {
	
    public static final int BLADE_10 = 10;
    public static final int BLADE_14 = 14;
    public static final int BLADE_20 = 20;
    
    /**
     * Holds one blade per slot, indexed from 0 while the shown number starts at 1. The array is
     * replaced on every resetBladeSize and set to null by clearReference.
     */
    public LabelBlade[] labelBlades;

    ImageIcon iconBladeSystemFrontView10b = new ImageIcon(this.getClass().getResource("/images/labelBladeSystemFrontView.png"));
    ImageIcon iconBladeSystemFrontView14b = new ImageIcon(this.getClass().getResource("/images/labelBladeSystemFrontView14b.png"));
    ImageIcon iconBladeSystemFrontView20b = new ImageIcon(this.getClass().getResource("/images/labelBladeSystemFrontView20b.png"));
    
    /**
     * Horizontal step in pixels between neighbouring slots; slot i starts at x = 1 + pitch * i.
     */
    int pixWidth_10b =22;
    int pixWidth_14b =16;
    int pixWidth_20b =22;
    
    int bladeSize;
    int pixWidthRef;
    ImageIcon iconBladeSystemFrontViewRef = null;
    public LabelBladeSystemFrontView(int blade_size){
        try {
            this.resetBladeSize(blade_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public LabelBladeSystemFrontView() {
        this(BLADE_10);
    }

    public void resetBladeSize(int blade_size){
        // Old blades are taken out of their labelBladeGroup first, so the group keeps no
        // components that are no longer on this panel.
        if(labelBlades != null){
            for(int i = 0; i < labelBlades.length; i++){
                if(labelBlades[i] != null){
                    labelBlades[i].labelBladeGroup.removeLabelBladeComponent(labelBlades[i]);
                    labelBlades[i] = null;
                }
            }
        }
        this.bladeSize = blade_size;
        labelBlades = new LabelBlade[blade_size];
        
        switch (blade_size) {
		case BLADE_10:
			iconBladeSystemFrontViewRef = iconBladeSystemFrontView10b;
			pixWidthRef = pixWidth_10b;
			break;
		case BLADE_14:
			iconBladeSystemFrontViewRef = iconBladeSystemFrontView14b;
			pixWidthRef = pixWidth_14b;
			break;
		case BLADE_20:
			iconBladeSystemFrontViewRef = iconBladeSystemFrontView20b;
			pixWidthRef = pixWidth_20b;
			break;
		// Any other size falls back to the 10-slot image and pitch, while labelBlades still gets
		// blade_size entries.
		default:
			iconBladeSystemFrontViewRef = iconBladeSystemFrontView10b;
			pixWidthRef = pixWidth_10b;
		}
        try {
        	jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearReference() {
    	removeAll();
        for(int i = 0; i < labelBlades.length; i++){
            labelBlades[i] = null;
        }
        labelBlades = null;
    }

    private void jbInit() throws Exception {
    	removeAll();
        // Null layout makes the bounds set below the final positions of the blades.
        setLayout(null);
		if (bladeSize == BLADE_10 ||
			bladeSize == BLADE_14) {
			// Example with 14 slots and pitch 16: slot 14 (i = 13) lands at x = 1 + 16 * 13 = 209,
			// y = 1.
			for (int i = 0; i < bladeSize; i++) {
				labelBlades[i] = new LabelBlade();
				labelBlades[i].setNumber(i+1);
				labelBlades[i].setBounds(new Rectangle(1 + (pixWidthRef * i), 1, labelBlades[i].getWidth(), labelBlades[i].getHeight()));
				this.add(labelBlades[i]);
			}
		}
        else if (bladeSize == BLADE_20) {
			for (int i = 0; i < bladeSize; i++) {
				labelBlades[i] = new LabelBlade();
				labelBlades[i].setNumber(i+1);
				int position_X = 1 + (pixWidthRef * i);
				int position_Y = 1;
				// blades 11-20 go into a second row below the first ten
				if (i >= 10) {
					// With pitch 22, blade 13 (i = 12) goes to x = 1 + 22 * 2 = 45, half a blade
					// height down from the first row.
					position_Y = labelBlades[i].getHeight() / 2 + 1;
					position_X = 1 + (pixWidthRef * (i - 10));
				}
				labelBlades[i].setBounds(new Rectangle(position_X, position_Y, labelBlades[i].getWidth(), labelBlades[i].getHeight()));
				this.add(labelBlades[i]);
			}
        }
		// The preferred size equals the background image, so a parent layout sizes the panel to
		// the picture.
		this.setPreferredSize(new Dimension(iconBladeSystemFrontViewRef.getIconWidth(), iconBladeSystemFrontViewRef.getIconHeight()));
    }

    public void paintComponent(Graphics g) {
        g.drawImage(iconBladeSystemFrontViewRef.getImage(), 0, 0, null);
        // Clearing opacity after the image is drawn stops the superclass from filling the
        // background over it; the child blades then paint on top.
        setOpaque(false);    
        super.paintComponent(g);
    }

    public void setAllModuleNumberVisible(boolean show){
        for(int i = 0; i < labelBlades.length; i++){
            labelBlades[i].setNumberVisible(show);
        }
    }

    public void setAllModulePictureVisible(boolean show){
        for(int i = 0; i < labelBlades.length; i++){
            labelBlades[i].setShowPicture(show);
        }
    }
    
    public void setAllModuleShowStatus(boolean show){
        for(int i = 0; i < labelBlades.length; i++){
            labelBlades[i].setShowStatus(show);
        }
    }
    public void addMouseAdaptorForAllModule(MouseAdapter mouseAdapter){
        for(int i = 0; i < labelBlades.length; i++){
            labelBlades[i].addMouseListener(mouseAdapter);
        }
    }
    /**
     * Passes each notification on to every blade, giving each the same Observable and argument.
     */
    public void update(Observable o, Object arg) {
        if(CMMDebug.notifyDebug) Logger.printLog("[LabelBladeSystegmFrontView]" + " " + "[Notify]");
        for(int i = 0; i < labelBlades.length; i++){
            labelBlades[i].update(o, arg);
        }
    }

    public LabelBlade[] getLabelBlades(){
        return labelBlades;
    }
}
