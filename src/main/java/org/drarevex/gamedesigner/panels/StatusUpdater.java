package org.drarevex.gamedesigner.panels;

/**
 * Shows messages in the status bar.
 */
public interface StatusUpdater
{

    /**
     * How serious a message is.
     */
    enum STATUS_LEVEL
    {
        INFO, WARN, ERROR
    }

    void updateStatus(String text);

    void updateStatus(String text, STATUS_LEVEL level);
}
