// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.utils;

/**
 * Thrown when game data cannot be set up or written.
 */
public class GameSetupException extends Exception {

    public GameSetupException(String message) {
        super(message);
    }
}
