/*
 * Chooses which sensor-table helper class serves a board code, and checks whether an existing
 * helper matches that choice. createMBSensorTableUIHelper maps the byte code to a helper subclass
 * through a switch and passes the table and sorter to its constructor. Several codes share one
 * class. checkUIHelperType compares the helper's exact runtime class name with a hard-coded name
 * per code. The two switches must therefore be kept in step whenever a code or class is added,
 * renamed or moved to another package.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import javax.swing.JTable;

public class MBSensorTableUIHelperFactory {
    /**
     * Never returns null: each code from 0 to 24 has a case, and any other byte value, including
     * negative ones, falls to the default. Shared mappings are as follows: codes 0, 2, 3, 4, 6 and
     * the default give MB_B7DBE; codes 8, 9, 10 and 13 give MB_B8DT6E; codes 19, 23 and 24 give
     * MB_B9DR6.
     */
    public static AbstractMBSensorTableUIHelper createMBSensorTableUIHelper(byte board,JTable jTable,TableSorter ts){
        AbstractMBSensorTableUIHelper abstractMBSensorTableUIHelper = null;
        // Each call builds a new helper and runs its constructor with the given table and sorter.
        // For MB_B7DBE, that constructor installs a renderer on column 2 of the table.
        switch(board){
            case 0:
                abstractMBSensorTableUIHelper = new MB_B7DBE_SensorTableUIHelper(jTable,ts);
                break;
            case 1:
                abstractMBSensorTableUIHelper = new MB_BHQME_SensorTableUIHelper(jTable,ts);
                break;
            case 2:
                abstractMBSensorTableUIHelper = new MB_B7DBE_SensorTableUIHelper(jTable,ts);
                break;
            case 3:
                abstractMBSensorTableUIHelper = new MB_B7DBE_SensorTableUIHelper(jTable,ts);
                break;
            case 4:
                abstractMBSensorTableUIHelper = new MB_B7DBE_SensorTableUIHelper(jTable,ts);
                break;
            case 5:
                abstractMBSensorTableUIHelper = new MB_BHDME_SensorTableUIHelper(jTable,ts);
                break;
            case 6:
                abstractMBSensorTableUIHelper = new MB_B7DBE_SensorTableUIHelper(jTable,ts);
                break;
            case 7:
                abstractMBSensorTableUIHelper = new MB_B7DCL_SensorTableUIHelper(jTable,ts);
                break;
            case 8:
                abstractMBSensorTableUIHelper = new MB_B8DT6E_SensorTableUIHelper(jTable,ts);
                break;
            case 9:
                abstractMBSensorTableUIHelper = new MB_B8DT6E_SensorTableUIHelper(jTable,ts);
                break;
            case 10:
                abstractMBSensorTableUIHelper = new MB_B8DT6E_SensorTableUIHelper(jTable,ts);
                break;
            case 11:
                abstractMBSensorTableUIHelper = new MB_BHQIE_SensorTableUIHelper(jTable,ts);
                break;
            case 12:
                abstractMBSensorTableUIHelper = new MB_B8DTT_SensorTableUIHelper(jTable,ts);
                break;
            case 13:
            	abstractMBSensorTableUIHelper = new MB_B8DT6E_SensorTableUIHelper(jTable,ts);
            	break;            	
            case 14:
                abstractMBSensorTableUIHelper = new MB_B8DT6_ACER_SensorTableUIHelper(jTable,ts);
                break;
            case 15:
                abstractMBSensorTableUIHelper = new MB_B8DTT_ACER_SensorTableUIHelper(jTable,ts);
                break;
            case 16:
            	abstractMBSensorTableUIHelper = new MB_BHDGT_SensorTableUIHelper(jTable,ts);
                break;
            case 17:
            	abstractMBSensorTableUIHelper = new MB_BHQG6_SensorTableUIHelper(jTable,ts);
                break;
            case 18:
            	abstractMBSensorTableUIHelper = new MB_B8DTG_SensorTableUIHelper(jTable,ts);
                break;
            case 19:
            	abstractMBSensorTableUIHelper = new MB_B9DR6_SensorTableUIHelper(jTable,ts);
                break;
            case 20:
            	abstractMBSensorTableUIHelper = new MB_B9DRT_SensorTableUIHelper(jTable,ts);
                break;
            case 21:
            	abstractMBSensorTableUIHelper = new MB_B9DRG_SensorTableUIHelper(jTable,ts);
                break;
            case 22:
            	abstractMBSensorTableUIHelper = new MB_B9DRGX_SensorTableUIHelper(jTable,ts);
                break;
            case 23:
            	abstractMBSensorTableUIHelper = new MB_B9DR6_SensorTableUIHelper(jTable,ts);
                break;        
            case 24:
            	abstractMBSensorTableUIHelper = new MB_B9DR6_SensorTableUIHelper(jTable,ts);
                break;                    
            // Unknown codes fall back to MB_B7DBE. Its createTable casts the entity to
            // MB_B7DBE_SensorEntity, so the entity later passed to it must be of that type.
            default:
                abstractMBSensorTableUIHelper = new MB_B7DBE_SensorTableUIHelper(jTable,ts);
                break;
        }
        return abstractMBSensorTableUIHelper;
    }    
    /**
     * Returns true when the helper's class is exactly the one named for the code. getName gives
     * the fully qualified name and equals needs an exact match, so a subclass or a same-named
     * class in another package returns false. Example: a helper built for code 8 passes the check
     * for codes 9, 10 and 13, since all four name MB_B8DT6E, but fails it for code 12.
     */
    public static boolean checkUIHelperType(byte board,AbstractMBSensorTableUIHelper abstractMBSensorTableUIHelper){
        boolean isIndestrict = false;
        // The helper is dereferenced in every listed case, so it must be non-null for those codes;
        // only the default branch leaves it unread.
        switch(board){
            case 0:
                // Each case compares against a string literal, not a class reference. Renaming a
                // helper class or its package therefore still compiles but makes that case return
                // false.
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B7DBE_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 1:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_BHQME_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 2:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B7DBE_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 3:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B7DBE_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 4:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B7DBE_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 5:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_BHDME_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 6:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B7DBE_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 7:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B7DCL_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 8:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6E_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 9:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6E_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 10:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6E_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 11:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_BHQIE_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 12:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DTT_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 13:
            	if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6E_SensorTableUIHelper" ))
                    isIndestrict = true;
            	break;                
            case 14:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6_ACER_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 15:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DTT_ACER_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 16:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_BHDGT_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;
            case 17:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_BHQG6_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;  
            case 18:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B8DTG_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;       
            case 19:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B9DR6_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;       
            // There is no case for codes 20 and 22, which the factory maps to MB_B9DRT and
            // MB_B9DRGX; those codes reach the default below.
            case 21:
            	if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B9DRG_SensorTableUIHelper" ))
            		isIndestrict = true;
            	break;   
            case 23:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B9DR6_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;                   
            case 24:
                if(abstractMBSensorTableUIHelper.getClass().getName().equals("EvriVex.blade.MB_B9DR6_SensorTableUIHelper" ))
                    isIndestrict = true;
                break;                            
            // Returns true for any helper. Codes 20, 22 and every code outside 0 to 24 therefore
            // report a match whatever the helper's class.
            default:
                isIndestrict = true;
                break;                                                                              
        }

        return isIndestrict;
    }
}
