package org.drarevex.gamedesigner.gameDocument.store;

/**
 * A stored object that is shown by its file name in the stored lists.
 */
public interface StoredFileName
{

    String getFileName();

    void setFileName(String fileName);
}
