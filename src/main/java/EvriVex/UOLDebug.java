package EvriVex;

/**
 * Debug level of the UOL classes: 0 silent, 1 and above log more.
 */
public class UOLDebug {
    /**
     * Public and static, so any class can read or change it at run time.
     */
    public static int debugLevel = 0;
}
