// Stand-in for the maker's document library (org.drarevex.gameDoc): hands on to Commons Lang.
package org.drarevex.gameDoc.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
