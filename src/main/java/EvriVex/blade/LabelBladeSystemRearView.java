/*
 * Draws the chassis rear panel image and places fixed-size module labels on it at absolute pixel
 * positions. It holds four power supplies and two each of CMM, gigabit switch, InfiniBand, 10G
 * pass-through, IB QDR, IB FDR and 10G switch. jbInit builds every label once from the rectangle
 * tables, so label i shows number i + 1 in rectangle i. The bulk visibility setters, the mouse
 * helper and the Observer update walk each array by its length. They therefore follow the arrays
 * as they stand, including the four-switch layout that the customization method installs.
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

public class LabelBladeSystemRearView extends JPanel implements Observer{
	
    /**
     * Background image; its width and height also become the panel's preferred size.
     */
    ImageIcon iconBladeSystemRearView = new ImageIcon(this.getClass().getResource("/images/labelBladeSystemRearView.png"));
    /**
     * The label arrays are public and handed out by the getters, so callers share the same
     * instances that this panel lays out and updates.
     */
    public LabelPowerSupply[] labelPowerSupply = new LabelPowerSupply[4];
    public LabelCMM[] labelCMM = new LabelCMM[2];
    public LabelGigabitSwitch[] labelGigibitSwitch = new LabelGigabitSwitch[2];
    public LabelInfiniBand[] labelInfiniBand = new LabelInfiniBand[2];
    public Label10GPassThru[] label10GPassThru = new Label10GPassThru[2];
    public LabelIBQDR[] labelIBQDR = new LabelIBQDR[2];
    public LabelIBFDR[] labelIBFDR = new LabelIBFDR[2];
    public Label10GSwitch[] label10GSwitch = new Label10GSwitch[2];
    /**
     * Each rectangle table gives the bounds of a label by index. Its length must match the label
     * array, since jbInit indexes both with the same counter.
     */
    Rectangle[] powerRectangle = new Rectangle[4];
    Rectangle[] cmmRectangle = new Rectangle[2];
    Rectangle[] gigabitSwitchRectangle = new Rectangle[2];
    Rectangle[] infiniBandRectangle = new Rectangle[2];
    Rectangle[] tenGPassThruRectangle = new Rectangle[2];
    Rectangle[] ibQDRRectangle = new Rectangle[2];
    Rectangle[] ibFDRRectangle = new Rectangle[2];
    Rectangle[] tenGSwitchRectangle = new Rectangle[2];

    public LabelBladeSystemRearView() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all child components, then nulls every slot and every array, so the panel keeps no
     * label references.
     */
    public void clearReference() {
        removeAll();
        for(int i = 0; i < labelPowerSupply.length; i++){
            labelPowerSupply[i] = null;
        }
        for(int i = 0; i < labelCMM.length; i++){
            labelCMM[i] = null;
        }
        for(int i = 0; i < labelGigibitSwitch.length; i++){
            labelGigibitSwitch[i] = null;
        }
        for(int i = 0; i < labelInfiniBand.length; i++){
            labelInfiniBand[i] = null;
        }
        for(int i = 0; i < label10GPassThru.length; i++){
        	label10GPassThru[i] = null;
        }
        for(int i = 0; i < labelIBQDR.length; i++){
            labelIBQDR[i] = null;
        }
        for(int i = 0; i < labelIBFDR.length; i++){
            labelIBFDR[i] = null;
        }
        for(int i = 0; i < label10GSwitch.length; i++){
            label10GSwitch[i] = null;
        }
        labelPowerSupply = null;
        labelCMM = null;
        labelGigibitSwitch = null;
        labelInfiniBand = null;
        label10GPassThru = null;
        labelIBQDR = null;
        labelIBFDR = null;
        label10GSwitch = null;

    }

    private void jbInit() throws Exception {
        // Null layout means the bounds set below are the final positions; the labels are not moved
        // when the panel changes size.
        this.setLayout(null);

        // Power supplies form a 2 x 2 grid of 109 x 47 cells. Index 0 is top-left at (1, 23),
        // index 1 top-right at (111, 23), and 2 and 3 the bottom row at y 74. Each index is set
        // directly, so the order of these lines does not matter.
        powerRectangle[1] = new Rectangle(111, 23,109,47);
        powerRectangle[3] = new Rectangle(111,74,109,47);
        powerRectangle[0] = new Rectangle(  1, 23,109,47);
        powerRectangle[2] = new Rectangle(  1,74,109,47);

        
        // CMM and gigabit switch use the top strip (y 1) for index 0 and the bottom strip (y 122)
        // for index 1. The CMM sits on the right at x 148 and the switch on the left at x 2.
        cmmRectangle[0] = new Rectangle(148, 1, 71,21);
        cmmRectangle[1] = new Rectangle(148,122,71,21);
        gigabitSwitchRectangle[0] = new Rectangle(2,1,71,21);
        gigabitSwitchRectangle[1] = new Rectangle(2,122,71,21);
        
        // The five middle-module types all share the same two 144 x 21 slots at x 75, so labels of
        // several types sit in the same place. Index 0 is at the bottom and index 1 at the top,
        // the reverse of the CMM order.
        infiniBandRectangle[0] = new Rectangle(75, 122, 144, 21);
        infiniBandRectangle[1] = new Rectangle(75, 1, 144, 21);
        tenGPassThruRectangle[0] = new Rectangle(75, 122, 144, 21);
        tenGPassThruRectangle[1] = new Rectangle(75, 1, 144, 21);
        ibQDRRectangle[0] = new Rectangle(75, 122, 144, 21);
        ibQDRRectangle[1] = new Rectangle(75, 1, 144, 21);
        ibFDRRectangle[0] = new Rectangle(75, 122, 144, 21);
        ibFDRRectangle[1] = new Rectangle(75, 1, 144, 21);
        tenGSwitchRectangle[0] = new Rectangle(75, 122, 144, 21);
        tenGSwitchRectangle[1] = new Rectangle(75, 1, 144, 21);
        
        // Each loop bound matches the length of its array. Label i gets number i + 1, so power
        // supply 1 sits at powerRectangle[0].
        for(int i = 0; i < 4; i++){
            labelPowerSupply[i] = new LabelPowerSupply();
            labelPowerSupply[i].setNumber(i+1);
            labelPowerSupply[i].setBounds(powerRectangle[i]);
            add(labelPowerSupply[i]);
        }
        for(int i = 0; i < 2; i++){
            labelCMM[i] = new LabelCMM();
            labelCMM[i].setNumber(i+1);
            labelCMM[i].setBounds(cmmRectangle[i]);
            add(labelCMM[i]);
        }
        for(int i = 0; i < 2; i++){
            labelGigibitSwitch[i] = new LabelGigabitSwitch();
            labelGigibitSwitch[i].setNumber(i+1);
            labelGigibitSwitch[i].setBounds(gigabitSwitchRectangle[i]);
            add(labelGigibitSwitch[i]);
        }
        for(int i = 0; i < 2; i++){
            labelInfiniBand[i] = new LabelInfiniBand();
            labelInfiniBand[i].setNumber(i+1);
            labelInfiniBand[i].setBounds(infiniBandRectangle[i]);
            add(labelInfiniBand[i]);
        }
        for(int i = 0; i < 2; i++){
        	label10GPassThru[i] = new Label10GPassThru();
        	label10GPassThru[i].setNumber(i+1);
        	label10GPassThru[i].setBounds(tenGPassThruRectangle[i]);
        	add(label10GPassThru[i]);
        }
        for(int i = 0; i < 2; i++){
        	labelIBQDR[i] = new LabelIBQDR();
        	labelIBQDR[i].setNumber(i+1);
        	labelIBQDR[i].setBounds(ibQDRRectangle[i]);
        	add(labelIBQDR[i]);
        }
        for(int i = 0; i < 2; i++){
        	labelIBFDR[i] = new LabelIBFDR();
        	labelIBFDR[i].setNumber(i+1);
        	labelIBFDR[i].setBounds(ibFDRRectangle[i]);
        	add(labelIBFDR[i]);
        }
        for(int i = 0; i < 2; i++){
        	label10GSwitch[i] = new Label10GSwitch();
        	label10GSwitch[i].setNumber(i+1);
        	label10GSwitch[i].setBounds(tenGSwitchRectangle[i]);
        	add(label10GSwitch[i]);
        }
        this.setPreferredSize(new Dimension(iconBladeSystemRearView.getIconWidth(), iconBladeSystemRearView.getIconHeight()));
    }
    
    /**
     * Replaces the two gigabit switch labels with a layout of four.
     */
    public void setZTECustomization(){
    	// Each old switch is removed from its labelBladeGroup and from the panel before the arrays
    	// are replaced, so neither keeps the old component.
    	if (labelGigibitSwitch != null) {
	        for (int i = 0; i < 2; i++) {
	        	if (labelGigibitSwitch[i] != null) {
	        		labelGigibitSwitch[i].labelBladeGroup.removeLabelBladeComponent(labelGigibitSwitch[i]);
	        		remove(labelGigibitSwitch[i]);
	        		labelGigibitSwitch[i] = null;
	        	}
	        }
    	}
    	// Both arrays grow to four. The bulk methods loop over labelGigibitSwitch.length, so they
    	// cover all four new labels.
    	gigabitSwitchRectangle = new Rectangle[4];
    	labelGigibitSwitch = new LabelGigabitSwitch[4];
        gigabitSwitchRectangle[0] = new Rectangle(2,1,71,21);
        gigabitSwitchRectangle[1] = new Rectangle(2,122,71,21);
        // Slots 2 and 3 reuse x 75, the left part of the middle-module slots, at the same top and
        // bottom y as slots 0 and 1.
        gigabitSwitchRectangle[2] = new Rectangle(75, 1, 71, 21);
        gigabitSwitchRectangle[3] = new Rectangle(75, 122, 71, 21);
        // The new labels are fresh instances, so mouse listeners added earlier through
        // addMouseAdaptorForAllModule are not on them; the preferred size stays as it was.
        for(int i = 0; i < 4; i++){
            labelGigibitSwitch[i] = new LabelGigabitSwitch();
            labelGigibitSwitch[i].setNumber(i+1);
            labelGigibitSwitch[i].setBounds(gigabitSwitchRectangle[i]);
            add(labelGigibitSwitch[i]);
        }
    }
    
    
    public void paintComponent(Graphics g) {
        g.drawImage(iconBladeSystemRearView.getImage(), 0, 0, null);
        // Turning opacity off after drawing the image keeps the superclass from painting the
        // background colour over it.
        setOpaque(false);
        super.paintComponent(g);

    }

    /**
     * Walks the same eight arrays in the same order as the other bulk methods. A new label type
     * has to be added to all four of them and to clearReference.
     */
    public void setAllModuleNumberVisible(boolean show){
        for (int i = 0; i < labelPowerSupply.length; i++) {
            labelPowerSupply[i].setNumberVisible(show);
        }
        for (int i = 0; i < labelCMM.length; i++) {
            labelCMM[i].setNumberVisible(show);
        }
        for (int i = 0; i < labelGigibitSwitch.length; i++) {
            labelGigibitSwitch[i].setNumberVisible(show);
        }
        for (int i = 0; i < labelInfiniBand.length; i++) {
            labelInfiniBand[i].setNumberVisible(show);
        }
        for (int i = 0; i < label10GPassThru.length; i++) {
            label10GPassThru[i].setNumberVisible(show);
        }
        for (int i = 0; i < labelIBQDR.length; i++) {
            labelIBQDR[i].setNumberVisible(show);
        }
        for (int i = 0; i < labelIBFDR.length; i++) {
            labelIBFDR[i].setNumberVisible(show);
        }
        for (int i = 0; i < label10GSwitch.length; i++) {
            label10GSwitch[i].setNumberVisible(show);
        }
    }

    public void setAllModulePictureVisible(boolean show){
        for (int i = 0; i < labelPowerSupply.length; i++) {
            labelPowerSupply[i].setShowPicture(show);
        }
        for (int i = 0; i < labelCMM.length; i++) {
            labelCMM[i].setShowPicture(show);
        }
        for (int i = 0; i < labelGigibitSwitch.length; i++) {
            labelGigibitSwitch[i].setShowPicture(show);
        }
        for (int i = 0; i < labelInfiniBand.length; i++) {
            labelInfiniBand[i].setShowPicture(show);
        }
        for (int i = 0; i < label10GPassThru.length; i++) {
            label10GPassThru[i].setShowPicture(show);
        }
        for (int i = 0; i < labelIBQDR.length; i++) {
            labelIBQDR[i].setShowPicture(show);
        }
        for (int i = 0; i < labelIBFDR.length; i++) {
            labelIBFDR[i].setShowPicture(show);
        }
        for (int i = 0; i < label10GSwitch.length; i++) {
            label10GSwitch[i].setShowPicture(show);
        }
    }

    public void setAllModuleShowStatus(boolean show){
        for (int i = 0; i < labelPowerSupply.length; i++) {
            labelPowerSupply[i].setShowStatus(show);
        }
        for (int i = 0; i < labelCMM.length; i++) {
            labelCMM[i].setShowStatus(show);

        }
        for (int i = 0; i < labelGigibitSwitch.length; i++) {
            labelGigibitSwitch[i].setShowStatus(show);
        }
        for (int i = 0; i < labelInfiniBand.length; i++) {
            labelInfiniBand[i].setShowStatus(show);
        }
        for (int i = 0; i < label10GPassThru.length; i++) {
            label10GPassThru[i].setShowStatus(show);
        }
        for (int i = 0; i < labelIBQDR.length; i++) {
            labelIBQDR[i].setShowStatus(show);
        }
        for (int i = 0; i < labelIBFDR.length; i++) {
            labelIBFDR[i].setShowStatus(show);
        }
        for (int i = 0; i < label10GSwitch.length; i++) {
            label10GSwitch[i].setShowStatus(show);
        }

    }
    /**
     * The same adapter instance is registered on every label, so one handler sees events from all
     * rear modules and tells them apart by the event source.
     */
    public void addMouseAdaptorForAllModule(MouseAdapter mouseAdapter){
        for (int i = 0; i < labelPowerSupply.length; i++) {
            labelPowerSupply[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < labelCMM.length; i++) {
            labelCMM[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < labelGigibitSwitch.length; i++) {
            labelGigibitSwitch[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < labelInfiniBand.length; i++) {
            labelInfiniBand[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < label10GPassThru.length; i++) {
        	label10GPassThru[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < labelIBQDR.length; i++) {
            labelIBQDR[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < labelIBFDR.length; i++) {
            labelIBFDR[i].addMouseListener(mouseAdapter);
        }
        for (int i = 0; i < label10GSwitch.length; i++) {
            label10GSwitch[i].addMouseListener(mouseAdapter);
        }
    }
 
    /**
     * Passes the same Observable and argument on to every label in turn.
     */
    public void update(Observable o, Object arg){
        if(CMMDebug.notifyDebug) Logger.printLog("[LabelBladeSystemRearView]" + " " + "[Notify]");
        for (int i = 0; i < labelPowerSupply.length; i++) {
            labelPowerSupply[i].update(o, arg);
        }
        for (int i = 0; i < labelCMM.length; i++) {
            labelCMM[i].update(o, arg);
        }
        for (int i = 0; i < labelGigibitSwitch.length; i++) {
            labelGigibitSwitch[i].update(o, arg);
        }
        for (int i = 0; i < labelInfiniBand.length; i++) {
            labelInfiniBand[i].update(o, arg);
        }
        for (int i = 0; i < label10GPassThru.length; i++) {
        	label10GPassThru[i].update(o, arg);
        }
        for (int i = 0; i < labelIBQDR.length; i++) {
            labelIBQDR[i].update(o, arg);
        }
        for (int i = 0; i < labelIBFDR.length; i++) {
            labelIBFDR[i].update(o, arg);
        }
        for (int i = 0; i < label10GSwitch.length; i++) {
            label10GSwitch[i].update(o, arg);
        }
    }

    public LabelCMM[] getLabelCMM(){
        return labelCMM;
    }

    /**
     * Returns the live array; after the customization call it has four entries instead of two.
     */
    public LabelGigabitSwitch[] getLabelGigibitSwitch() {
        return labelGigibitSwitch;
    }

    public LabelInfiniBand[] getLabelInfiniBand() {
        return labelInfiniBand;
    }

    public LabelPowerSupply[] getLabelPowerSupply() {
        return labelPowerSupply;
    }

	public Label10GPassThru[] getLabel10GPassThru() {
		return label10GPassThru;
	}

	public LabelIBQDR[] getLabelIBQDR() {
		return labelIBQDR;
	}
	
	public LabelIBFDR[] getLabelIBFDR() {
		return labelIBFDR;
	}
	
	public Label10GSwitch[] getLabel10GSwitch() {
		return label10GSwitch;
	}
}
