package org.drarevex.gamedesigner.file;

import javax.swing.JMenu;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;

/**
 * Holds the File menu's recent-files submenu, which the Designer fills from the properties.
 */
public class FileService {

    private final JMenu jMenuRecent = new JMenu("Recent Game Designs");

    public FileService(Designer owner, GameDesignProperties designProperties) {
    }

    public JMenu getjMenuRecent() {
        return jMenuRecent;
    }
}
