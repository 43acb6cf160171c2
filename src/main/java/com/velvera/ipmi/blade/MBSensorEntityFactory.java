package com.velvera.ipmi.blade;

/**
 * Maps a blade's mother board model code to the sensor entity that decodes that board's sensor
 * block; the codes are the ones EvriVex.blade.MBSensorTableUIHelperFactory uses for the tables.
 */
public class MBSensorEntityFactory {
    /**
     * Unknown codes get the B7DBE layout.
     */
    public static AbstractMBSensorEntity createAbstractMBSensorEntity(byte board) {
        // Several codes share one layout, e.g. 8, 9, 10 and 13 all use B8DT6E.
        switch (board) {
            case 1:
                return new MB_BHQME_SensorEntity();
            case 5:
                return new MB_BHDME_SensorEntity();
            case 7:
                return new MB_B7DCL_SensorEntity();
            case 8:
            case 9:
            case 10:
            case 13:
                return new MB_B8DT6E_SensorEntity();
            case 11:
                return new MB_BHQIE_SensorEntity();
            case 12:
                return new MB_B8DTT_SensorEntity();
            case 14:
                return new MB_B8DT6_ACER_SensorEntity();
            case 15:
                return new MB_B8DTT_ACER_SensorEntity();
            case 16:
                return new MB_BHDGT_SensorEntity();
            case 17:
                return new MB_BHQG6_SensorEntity();
            case 18:
                return new MB_B8DTG_SensorEntity();
            case 19:
            case 23:
            case 24:
                return new MB_B9DR6_SensorEntity();
            case 20:
                return new MB_B9DRT_SensorEntity();
            case 21:
                return new MB_B9DRG_SensorEntity();
            case 22:
                return new MB_B9DRGX_SensorEntity();
            default:
                // This also covers codes 0, 2, 3, 4, 6 and every negative byte.
                return new MB_B7DBE_SensorEntity();
        }
    }

    /**
     * True when the entity is exactly the class this board code gets from the factory.
     */
    public static boolean checkMBSensorType(byte board, AbstractMBSensorEntity entity) {
        // Builds a throwaway entity only to compare classes. An instance of a subclass of the
        // mapped class returns false.
        return entity.getClass() == createAbstractMBSensorEntity(board).getClass();
    }
}
