// Stand-in for the maker's engine library (org.drarevex.game): hands on to Commons Lang.
package org.drarevex.game.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
