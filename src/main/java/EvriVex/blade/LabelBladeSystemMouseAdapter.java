/*
 * Drives the selected-module name and side labels of a LabelBladeSystem from mouse events on
 * module components. Hovering shows the hovered module in black. Leaving restores the last clicked
 * module in blue. A click stores that module's name, side and power text as the new selection.
 */
package EvriVex.blade;

import EvriVex.L;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelBladeSystemMouseAdapter extends MouseAdapter{
	LabelBladeSystem labelBladeSystem = null;
	/**
	 * Last clicked selection, restored on mouse exit; before any click it shows None and a blank
	 * side.
	 */
	public String name = "None";
	public String side = " ";
	public String power = " ";

	public LabelBladeSystemMouseAdapter(LabelBladeSystem labelBladeSystem){
		this.labelBladeSystem = labelBladeSystem;
	}

	public void mouseEntered(MouseEvent e) {
		// The event source must be a LabelBladeComponent. A LabelBlade counts as the front side
		// and any other component as the rear.
		LabelBladeComponent labelComponent = (LabelBladeComponent)e.getSource();
		labelBladeSystem.jSelectedModuleNameLabel.setText(labelComponent.getModuleName() + " " + labelComponent.getNumber());
        if (labelComponent instanceof LabelBlade){
             labelBladeSystem.jSelectedModuleSideLabel.setText(L.t("cmm.label.Side_Front"));
        }else{
             labelBladeSystem.jSelectedModuleSideLabel.setText(L.t("cmm.label.Side_Rear"));

        }

		labelBladeSystem.jSelectedModuleNameLabel.setForeground(Color.BLACK);
		labelBladeSystem.jSelectedModuleSideLabel.setForeground(Color.BLACK);
	}


	public void mouseExited(MouseEvent e) {
		labelBladeSystem.jSelectedModuleNameLabel.setText(name);
		labelBladeSystem.jSelectedModuleSideLabel.setText(side);
		labelBladeSystem.jSelectedModuleNameLabel.setForeground(Color.BLUE);
		labelBladeSystem.jSelectedModuleSideLabel.setForeground(Color.BLUE);
	}

	public void mouseClicked(MouseEvent e){
		LabelBladeComponent labelComponent = (LabelBladeComponent)e.getSource();
		name = labelComponent.getModuleName() + " " + labelComponent.getNumber();

		labelBladeSystem.jSelectedModuleNameLabel.setText(name);
		if (labelComponent instanceof LabelBlade){
			side = L.t("cmm.label.Side_Front");
		}else{
			side = L.t("cmm.label.Side_Rear");
		}
        labelBladeSystem.jSelectedModuleSideLabel.setText(side);

		// Status 0, 1 and 2 map to on, off and fail; any other value leaves the previous power
		// text.
		switch(labelComponent.getPowerStatus()){
			case 0:

				power = L.t("cmm.label.Power_On");
				break;
			case 1:
				power = L.t("cmm.label.Power_Off");
				break;
			case 2:
				power = L.t("cmm.label.Power_Fail");
				break;
			default:
				break;
		}
		labelBladeSystem.jSelectedModuleNameLabel.setForeground(Color.BLUE);
		labelBladeSystem.jSelectedModuleSideLabel.setForeground(Color.BLUE);
	}
}
