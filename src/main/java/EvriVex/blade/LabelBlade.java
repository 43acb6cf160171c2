/*
 * Shows one chassis blade slot as a label whose picture and status icons follow an observed
 * BladeSystemEntity. Each notification stores the entity and queues helpUpdate on the Swing event
 * thread. helpUpdate reads the blade at index number-1, passes its power, KVM, management, UID,
 * alert and presence flags to the inherited setters, then picks the slot picture through
 * setBladeIcon. The inherited number field must hold the 1-based slot before the first
 * notification arrives.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.EvriVex_2;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelBlade extends LabelBladeComponent 
{	
	ImageIcon labelBlade = new ImageIcon(getClass().getResource("/images/labelBlade.jpg"));
	ImageIcon labelBlade_BHQME = new ImageIcon(getClass().getResource("/images/labelBlade-BHQME.jpg"));
	ImageIcon labelBlade_B7DW3 = new ImageIcon(getClass().getResource("/images/labelBlade-B7DW3.jpg"));
	ImageIcon labelBlade_B7DCE = new ImageIcon(getClass().getResource("/images/labelBlade-B7DCE.jpg"));
    ImageIcon labelBlade_B7DC3 = new ImageIcon(getClass().getResource("/images/labelBlade-B7DC3.jpg"));
    ImageIcon labelBlade_B7DC3_14b = new ImageIcon(getClass().getResource("/images/labelBlade-B7DC3-14b.jpg"));
    ImageIcon labelBlade_B7DCL = new ImageIcon(getClass().getResource("/images/labelBlade-B7DCL.jpg"));
    ImageIcon labelBlade_B7DCL_14b = new ImageIcon(getClass().getResource("/images/labelBlade-B7DCL-14b.jpg"));
    ImageIcon labelBlade_B8DTT_UP = new ImageIcon(getClass().getResource("/images/labelBlade-B8DTT-UP.jpg"));
    ImageIcon labelBlade_B8DTT_DOWN = new ImageIcon(getClass().getResource("/images/labelBlade-B8DTT-DOWN.jpg"));
    ImageIcon labelBlade_B8DT6_A = new ImageIcon(getClass().getResource("/images/labelBlade-B8DT6E-A.jpg"));
    ImageIcon labelBlade_B8DTG = new ImageIcon(getClass().getResource("/images/labelBlade-B8DTG.jpg"));
    ImageIcon labelBlade_BHQG6 = new ImageIcon(getClass().getResource("/images/labelBlade-BHQG6.jpg"));
    ImageIcon labelBlade_B9DRP= new ImageIcon(getClass().getResource("/images/labelBlade-B9DRP.jpg"));
    ImageIcon labelBlade_B9DRP_14b= new ImageIcon(getClass().getResource("/images/labelBlade-B9DRP-14b.jpg"));
    
	
	ImageIcon kvmIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentKVM.gif"));
	ImageIcon managementIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentManagement.gif"));
	
	/**
	 * The constructor copies these into iconsX and iconsY; painting reads only the arrays, so
	 * changing these fields afterwards does not move the icons.
	 */
	int kvmIconX = 0;
	int kvmIconY = 0;
	int managementIconX = 0;
	int managementIconY = 0;
	
	/**
	 * Last entity passed to update; the queued helpUpdate reads this field when it runs, so it
	 * sees the newest notification.
	 */
	BladeSystemEntity bladeSystemEntity = null;
	
	public LabelBlade()
	{
		setIcon(labelBlade);
		setSize(labelBlade.getIconWidth(), labelBlade.getIconHeight());
		// Status icons form a column at x=5 with a 10-pixel step, from power at y=16 down to alert
		// at y=56.
		powerIconX = 5;
		powerIconY = 16;
		uidIconX = 5;
		uidIconY = 26;
		kvmIconX = 5;
		kvmIconY = 36;
		managementIconX = 5;
		managementIconY = 46;		
		
		alertIconX = 5;
		alertIconY = 56;
		
		// Slot 0 holds the KVM icon and slot 1 the management icon; both start hidden until the
		// first update.
		icons = new ImageIcon[2];
		iconsX = new int[icons.length];
		iconsY = new int[icons.length];
		iconsVisible = new boolean[icons.length];
		icons[0] = kvmIcon;
		icons[1] = managementIcon;
		iconsX[0] = kvmIconX;
		iconsY[0] = kvmIconY;
		iconsX[1] = managementIconX;
		iconsY[1] = managementIconY;
		iconsVisible[0] = false;
		iconsVisible[1] = false;
		
		setPowerStatus(POWER_OFF_STATUS);
		setPowerVisible(true);		
		setModuleName("Blade");
	}

	public void setKVMVisible(boolean visible)
	{
		iconsVisible[0] = visible;
	}
	
	public void setManagementVisible(boolean visible)
	{
		iconsVisible[1] = visible;
	}
	
	public boolean getKVMVisible()
	{
		return iconsVisible[0];
	}
	
	// shares the icon slot with setManagementVisible
	public void setNetworkVisible(boolean visible)
	{
		iconsVisible[1] = visible;
	}
	public boolean getNetworkVisible()
	{
		return iconsVisible[1];
	}
	
	public void update(Observable o, Object obj) 
	{
		if (CMMDebug.notifyDebug)Logger.printLog("[LabelBlade] [Notify]");	
			
		// A notifier of any other type throws ClassCastException here, on the notifying thread,
		// before anything is queued.
		bladeSystemEntity = (BladeSystemEntity)o;
		
		// Swing state is changed only on the event thread; a NullPointerException from helpUpdate
		// is dropped, leaving applied every step before the failing one.
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{	    	
				try 
				{
					helpUpdate();
				} 
				catch (NullPointerException exception) 
				{ }
			}
		});
	}
	private void helpUpdate()
	{		
		// Slot 3 reads index 2; a number of 0 or beyond the array length throws
		// ArrayIndexOutOfBoundsException, which the catch in update does not handle.
		BladeEntity bladeEntity = bladeSystemEntity.getBlades()[number-1];
		// With both 12 V and 3.3 V set, the power icon shows on; 12 V alone or neither shows off;
		// 3.3 V alone matches no branch and keeps the previous status.
		boolean inOperationalStand5v12v = true ;
		// power LED status
		if(bladeEntity.isV12vEnable() && bladeEntity.isV3_3v() && inOperationalStand5v12v)
			setPowerStatus(POWER_ON_STATUS);
		else if(!(bladeEntity.isV12vEnable()) && !(bladeEntity.isV3_3v()))
			setPowerStatus(POWER_OFF_STATUS);
		else if((bladeEntity.isV12vEnable()) && !(bladeEntity.isV3_3v()) && inOperationalStand5v12v)
			setPowerStatus(POWER_OFF_STATUS);
		else if(!inOperationalStand5v12v)
			setPowerStatus(POWER_OFF_STATUS);
		
		setPowerVisible(true);
		
		if(bladeEntity.getKvmEnable()>0)
		{						
            setKVMVisible(true);
		}
		else
            setKVMVisible(false);

		if(bladeEntity.isSimCardDetectPin())
			setManagementVisible(true);
		else
			setManagementVisible(false);
                
		if(bladeEntity.getUidEnable() > 0)
			setUidVisible(true);
		else
			setUidVisible(false);
		
		if(bladeEntity.isError1LED())
			setAlertVisible(true);
		else
			setAlertVisible(false);

		// An absent blade hides the label, and if it held the group's indicator, that reference is
		// dropped so the group no longer points at a hidden label.
		if(bladeEntity.getPresent() == 0)
		{
			setVisible(false);
			if(labelBladeGroup.labelBladeComponentIndicatorOn == this)
				labelBladeGroup.labelBladeComponentIndicatorOn = null;
		}
		else
			setVisible(true);		
		
		setBladeIcon(bladeEntity.getMBModel(), bladeSystemEntity.getBlades().length);
		
		repaint();
	}

	/**
	 * Chooses the slot picture from the board model code and the chassis blade count, and resizes
	 * the label to that picture. An unlisted model, or a listed one whose count matches no branch
	 * (model 4 with 12 blades), keeps the current picture, size and icon positions.
	 */
	public void setBladeIcon(int mbModel, int totalNumber)
	{
		switch(mbModel)
		{
	    case 0:
	    case 9:
	    case 10:
	        this.setIcon(labelBlade);
            this.setSize(labelBlade.getIconWidth(), labelBlade.getIconHeight());
	        break;
	    case 1:
	    case 11:
	    case 22:
            this.setIcon(labelBlade_BHQME);
            this.setSize(labelBlade_BHQME.getIconWidth(), labelBlade_BHQME.getIconHeight());
	        break;
	    case 2:
            this.setIcon(labelBlade_B7DW3);
            this.setSize(labelBlade_B7DW3.getIconWidth(), labelBlade_B7DW3.getIconHeight());
	        break;
	    case 4:
        case 6:
        case 8:
        case 13:
        case 14:
        case 23:
            if(totalNumber == 10)
            {
                // In a 10-slot chassis this image is used when EvriVex_2.acer or
                // EvriVex_2.gateway is set.
                if(EvriVex_2.acer || EvriVex_2.gateway)
                {
                	this.setIcon(labelBlade_B8DT6_A);
                	this.setSize(labelBlade_B8DT6_A.getIconWidth(), labelBlade_B8DT6_A.getIconHeight());
                }	
                else
                {
                	this.setIcon(labelBlade_B7DC3);
                	this.setSize(labelBlade_B7DC3.getIconWidth(), labelBlade_B7DC3.getIconHeight());
                }	                
            }
            else if(totalNumber == 14)
            {
	            this.setIcon(labelBlade_B7DC3_14b);
	            this.setSize(labelBlade_B7DC3_14b.getIconWidth(), labelBlade_B7DC3_14b.getIconHeight());
	            // The 14-blade pictures need the icon column at x=3; nothing here moves it back to
	            // 5 if a later call picks another picture.
	            adjust14BLocations();	            	            	           
            }            
            break;  
	    case 5:
	        this.setIcon(labelBlade);
            this.setSize(labelBlade.getIconWidth(), labelBlade.getIconHeight());		    
	        break;
	    case 7:
	    	if(totalNumber == 10)
	    	{
	    		this.setIcon(labelBlade_B7DCL);
	    		this.setSize(labelBlade_B7DCL.getIconWidth(), labelBlade_B7DCL.getIconHeight());
	    	}	    	
	    	else if(totalNumber == 14)
	    	{
	    		this.setIcon(labelBlade_B7DCL_14b);
	    		this.setSize(labelBlade_B7DCL_14b.getIconWidth(), labelBlade_B7DCL_14b.getIconHeight());
	            adjust14BLocations();
	    	}	    		    		 	    			    		    		    	
	    	break;
	    case 12:
	    case 15:
	    case 16:
	    case 20:
	    {
	    	// Slots 1 to 10 use the UP picture; slots 11 and above use the DOWN picture, with the
	    	// number moved to the bottom edge.
	    	if(number <= 10)
	    	{
	    		this.setIcon(labelBlade_B8DTT_UP);
                this.setSize(labelBlade_B8DTT_UP.getIconWidth(), labelBlade_B8DTT_UP.getIconHeight());	
	    	}
	    	else
	    	{
	    		this.setIcon(labelBlade_B8DTT_DOWN);
	    		this.setSize(labelBlade_B8DTT_DOWN.getIconWidth(), labelBlade_B8DTT_DOWN.getIconHeight());
	    	}
	    	// Called after setSize so getHeight reports the new picture's height.
	    	adjust20BLocations();
	    }break;	
	    case 17:
	        this.setIcon(labelBlade_BHQG6);
            this.setSize(labelBlade_BHQG6.getIconWidth(), labelBlade_BHQG6.getIconHeight());
	    	break;
	    case 18:
	    	this.setIcon(labelBlade_B8DTG);
     	   	this.setSize(labelBlade_B8DTG.getIconWidth(), labelBlade_B8DTG.getIconHeight());
	    	break;
	    case 19:
	    	// Twenty-blade chassis reuse the 10-blade picture for this model.
	    	if(totalNumber == 10 || totalNumber == 20)
	    	{
	    		this.setIcon(labelBlade_B7DCL);
	    		this.setSize(labelBlade_B7DCL.getIconWidth(), labelBlade_B7DCL.getIconHeight());
	    	}	    	
	    	else if(totalNumber == 14)
	    	{
	    		this.setIcon(labelBlade_B7DCL_14b);
	    		this.setSize(labelBlade_B7DCL_14b.getIconWidth(), labelBlade_B7DCL_14b.getIconHeight());
	            adjust14BLocations();
	    	}
	    	break;
	    case 21:
	    	 this.setIcon(labelBlade_B8DTG);
     	   	 this.setSize(labelBlade_B8DTG.getIconWidth(), labelBlade_B8DTG.getIconHeight());
     	   	 break;
	     case 24:
	    	if(totalNumber == 10)
    		{
	    		this.setIcon(labelBlade_B9DRP);
	    		this.setSize(labelBlade_B9DRP.getIconWidth(), labelBlade_B9DRP.getIconHeight());
    		}
    		else if(totalNumber == 14)
    		{
    			this.setIcon(labelBlade_B9DRP_14b);
    			this.setSize(labelBlade_B9DRP_14b.getIconWidth(), labelBlade_B9DRP_14b.getIconHeight());
            	adjust14BLocations();
    		}
	    }
	}
	
	private void adjust14BLocations()
	{
		 powerIconX = 3;
         uidIconX = 3;
         alertIconX = 3;
         iconsX[0] = 3;
         iconsX[1] = 3;        
         numberX = 3;
	}
	
	/**
	 * For slots above 10, puts the number's baseline one pixel above the bottom edge: a
	 * 60-pixel-high picture gives numberY=59. Lower slots keep the default of 10.
	 */
	private void adjust20BLocations()
	{		
		if(number > 10)
		{
			numberY=this.getHeight()-1;		
		}
	}
}
