// Stand-in for the maker's document library (org.drarevex.gameDoc): hands on to Commons Lang.
package org.drarevex.gameDoc.utils;

public class NumberUtils extends org.apache.commons.lang3.math.NumberUtils {
}
