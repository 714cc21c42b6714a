/*
 * A Swing file-chooser filter; its description labels the filter in the chooser's file-type list.
 */
package org.drarevex.gamedesigner.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and game design project files (.gdx).
 */
public class GameDesignFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        // getExtension lower-cases the name, so "Level.GDX" matches, while a name with no dot
        // gives "" and fails.
        return file.isDirectory() || "gdx".equals(FileUtility.getExtension(file));
    }

    @Override
    public String getDescription() {
        return "Game Design (*.gdx)";
    }
}
