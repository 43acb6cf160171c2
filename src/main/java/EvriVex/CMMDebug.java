/*
 * Holds static debug switches that each take IS_DEBUG's value at class initialisation, and pushes
 * that same value into Debug.bladeSystemGetDataDebug while building the shared instance.
 */
package EvriVex;

import com.velvera.ipmi.Debug;

public class CMMDebug {
   public static boolean IS_DEBUG = false;
   /**
    * These copies are taken once, in declaration order, so changing IS_DEBUG at run time leaves
    * every flag below unchanged.
    */
   public static boolean registerDebug = CMMDebug.IS_DEBUG;
   public static boolean showAllTabDebug = CMMDebug.IS_DEBUG;
   public static boolean presetDebug = CMMDebug.IS_DEBUG;
   public static boolean singleCMMPanelDebug = CMMDebug.IS_DEBUG;
   public static boolean notifyDebug = CMMDebug.IS_DEBUG;

   public static CMMDebug instance = getInstance(CMMDebug.IS_DEBUG);

   public static CMMDebug getInstance(boolean bladeSystemGetDataDebug) {
      // A side effect on a static field of another class, run each time an instance is requested.
      Debug.bladeSystemGetDataDebug = bladeSystemGetDataDebug;
      return new CMMDebug();
   }
}
