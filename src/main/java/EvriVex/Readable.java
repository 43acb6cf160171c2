package EvriVex;

/**
 * A sensor panel whose reading a HistoryMonitor can plot, and which can switch between its meter
 * and the history view.
 */
public interface Readable {

    float getValue();

    float maxValue();

    float getOffset();

    String getTitle();

    float highLimit();

    float lowLimit();

    /**
     * Swaps the meter for the history view; showMeter switches it back.
     */
    void showHistory();

    void showMeter();
}
