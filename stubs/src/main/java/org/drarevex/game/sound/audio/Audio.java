// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sound.audio;

/**
 * Audio read from a file, that does not change with distance.
 */
public interface Audio {
}
