package EvriVex;

/**
 * Where the UOL (update over LAN) handlers report their progress.
 */
public interface UOLOutputInterface {

    /**
     * Takes each progress message as one string.
     */
    void outputLog(String str);

    void connectSuccessful();

    void booting();
}
