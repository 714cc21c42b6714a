package org.drarevex.gamedesigner.utils;

/**
 * Thrown when a game design cannot be saved or loaded.
 */
public class DesignException extends Exception {

    public DesignException(String message, Throwable cause) {
        super(message, cause);
    }
}
