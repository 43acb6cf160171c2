/*
 * Keeps a module label in step with one entry of the observed blade system's pass-through list:
 * update stores the notifying entity and schedules helpUpdate on the Swing event thread, which
 * hides the label when the entry is absent or its type is not 1 and otherwise shows it.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.TenGPassThruEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class Label10GPassThru extends LabelBladeComponent {
	
	ImageIcon labelIB = new ImageIcon(getClass().getResource(
				"/images/label10gPassThru.jpg"));
	
	BladeSystemEntity bladeSystemEntity = null;

	public Label10GPassThru() {
		
		this.setIcon(labelIB);
		this.setSize(21, 144);
		this.setPowerStatus(1);
		this.setPowerVisible(true);
		this.setModuleName("10G Pass Thru");
		
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		
		if(CMMDebug.notifyDebug) {
			Logger.printLog("[Label10GPassThru] [Notify]");
		}
		
		bladeSystemEntity = (BladeSystemEntity) o;
		
		// Deferred to the event thread, which reads the newest stored entity; a
		// NullPointerException inside helpUpdate ends that update silently.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					
					helpUpdate();
					
				} catch (NullPointerException npe) {
					
				}
			}

		});
	}

	private void helpUpdate() {
		
		// number is used 1-based, so label 1 reads element 0.
		TenGPassThruEntity singleTenGPassThruEntity = bladeSystemEntity.getTenGPassThrus()[this.number - 1];
      
		
		
		if(singleTenGPassThruEntity.getPresent() == 0 || singleTenGPassThruEntity.getType() != 1) {
			this.setVisible(false);
			
			// A hidden label must not stay the group's indicator target.
			if(this.labelBladeGroup.labelBladeComponentIndicatorOn == this) {
				this.labelBladeGroup.labelBladeComponentIndicatorOn = null;
			}
		} else {
			this.setVisible(true);
		}
		
		// Sets power status to 0 on every update, whatever the entry's state.
		this.setPowerStatus(0);
	}

}
