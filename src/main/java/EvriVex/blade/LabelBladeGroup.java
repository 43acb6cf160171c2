/*
 * Keeps a list of tile components and the one currently showing the selection indicator. Tiles
 * call setIndicatorUnique before marking themselves. That call clears the indicator and red frame
 * on every listed tile and on the recorded holder, leaving only the caller marked.
 */
package EvriVex.blade;

import java.util.ArrayList;

public class LabelBladeGroup
{    
    public LabelBladeComponent labelBladeComponentIndicatorOn = null;
        
    ArrayList labelBladeComponents;
    boolean indicatorUnique = true;
    String indicatorName = "";
    
    public LabelBladeGroup()
    {
        labelBladeComponents = new ArrayList();
    }

    public void clearLabelBladeComponents()
    {
        labelBladeComponents.clear();
    }

    public void addLabelBladeComponent(LabelBladeComponent labelBladeComponent)
    {
        // Duplicates are kept; the tile's group reference is replaced so its clicks clear this
        // group.
        labelBladeComponents.add(labelBladeComponent);
        
        labelBladeComponent.setLabelBladeGroup(this);        
    }

    public void removeLabelBladeComponent(LabelBladeComponent labelBladeComponent)
    {
        labelBladeComponents.remove(labelBladeComponent);
        
        // Leaves the tile with a null group, so its later mouse releases throw until it is added
        // again.
        labelBladeComponent.setLabelBladeGroup(null);   
    }
        
    public LabelBladeComponent getLabelBladeComponentIndicatorOn()
    {
        return labelBladeComponentIndicatorOn;
    }

    public boolean isIndicatorUnique()
    {
        return indicatorUnique;
    }

    public ArrayList getLabelBladeComponents()
    {
        return labelBladeComponents;
    }

    public String getIndicatorName()
    {
        return indicatorName;
    }
   
    public void setIndicatorUnique(boolean indicatorUnique)
    {       
        this.indicatorUnique = indicatorUnique;

        // The holder is cleared separately because it may be missing from the list, such as a tile
        // still on the shared global group. The argument only sets the flag; clearing happens
        // either way, and the holder reference is left for the caller to overwrite.
        if(labelBladeComponentIndicatorOn != null)
        {
            labelBladeComponentIndicatorOn.indicatorVisible = false;
            labelBladeComponentIndicatorOn.repaint();
        }
        
        for(int i = 0; i < labelBladeComponents.size(); i++)
        {
        	LabelBladeComponent labelBladeComponent = (LabelBladeComponent)labelBladeComponents.get(i);
                       	
           	boolean repaint = false;
                       	            
            if(labelBladeComponent.indicatorVisible)
            {
            	labelBladeComponent.indicatorVisible = false;
                repaint = true;
            }

            if(labelBladeComponent.showRedrectangular)
            {
            	labelBladeComponent.showRedrectangular = false;
                repaint = true;
            }

            // Only tiles whose state changed are repainted.
            if(repaint)
            	labelBladeComponent.repaint();        
        }
    }

    public void setIndicatorName(String indicatorName)
    {
        this.indicatorName = indicatorName;
    }
}
