package EvriVex;

/**
 * Callbacks of the main window: the tftpd dialog tells it the server stopped, the discover dialog
 * that the device list changed.
 */
public interface reStartTftpdIFace {

    void reStartTftpd();

    void refreshList();
}
