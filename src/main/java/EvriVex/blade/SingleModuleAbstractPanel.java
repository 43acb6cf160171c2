package EvriVex.blade;

import EvriVex.CMMUIPanel;

import java.awt.BorderLayout;

/**
 * Panel with BorderLayout. This panel represents a single blade module (server, switch, etc.) in
 * a modular device (blade enclosure), identified by its logical <I>moduleIndex</I>.
 *
 *
 */
public class SingleModuleAbstractPanel extends CMMUIPanel
{ 
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Public and set without any range check, so code reading it directly sees whatever value was
	 * assigned last, including negatives.
	 */
	public int moduleIndex;
	/**
	 * Starts false, so a new panel counts as inside the main window until setOutOfWindow(true) is
	 * called.
	 */
	boolean outOfWindow=false;
	/**
	 * A layout failure is only printed, so construction always completes even if jbInit throws.
	 */
	public SingleModuleAbstractPanel()
	{ try
		{ jbInit();
		} catch ( Exception e )
		{ e.printStackTrace();
		}
	}
        
        /**
         * sets the panel's border layout
         * @throws java.lang.Exception
         */
	private void jbInit() throws Exception
	{ this.setLayout( borderLayout1 );
	}
	/**
	 * Sets the logical index of a blade module this panel represents.
         * @param moduleIndex the index to set
         */
	public void setModuleIndex(int moduleIndex)
	{ this.moduleIndex=moduleIndex;
	}
	
        /**
         * flags the panel to indicate if it is located outside the UI main window
         * @param outOfWindow true if it is located outside the main UI window, false otherwise
         */
	public void setOutOfWindow(boolean outOfWindow)
	{ this.outOfWindow=outOfWindow;
	}
	/**
	 * The logical index of a blade this panel represents is returned.
         * @return blade index
         */
	public int getModuleIndex()
	{ return moduleIndex;
	}
	/**
	 * Reports the flag set by setOutOfWindow; it does not look at where the panel actually sits on
	 * screen.
	 */
	public boolean isOutOfWindow()
	{ return outOfWindow;
	}
}
