/*
 * Drives the File menu of a running designer in a temporary home: creating designs, saving,
 * loading through the chooser and through the recent list, writing the design keys, and exiting.
 * newDesign clicks New Game Design and answers the file chooser with a folder under home, or with
 * null to cancel. savedProperties reads back the designer.properties file under .gamedesigner, so
 * checks of the current file and settings go through what is on disk rather than what is in
 * memory.
 */
package org.drarevex.gamedesigner;

import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.status;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.panels.MainPanel;
import org.drarevex.gamedesigner.panels.sounds.MainSoundsPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMenuTest {

    @TempDir
    File home;
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    private void newDesign(String name) throws Exception {
        // A null name gives the chooser a null answer, which the tests below treat as cancelling
        // the dialog.
        clickAndChoose(menuItem(designer, "File", "New Game Design"), name == null ? null : new File(home, name));
    }

    private Properties savedProperties() throws Exception {
        Properties properties = new Properties();
        // Read from disk on each call, so it shows only what the designer has already written.
        try (FileInputStream in = new FileInputStream(new File(home, ".gamedesigner/designer.properties"))) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void newDesignWritesItsFolderAndEveryTabGetsIt() throws Exception {
        designer = DesignerFixture.start(home);
        // Cancelling New while no design is open leaves the status at "File not saved." and Save
        // still disabled.
        newDesign(null);
        assertEquals("File not saved.", status(designer));
        assertFalse(menuItem(designer, "File", "Save Game Design").isEnabled());

        // Choosing home/My Game creates that folder with images and audios subfolders, and a
        // project file named from the game name with its space removed, MyGame.gdx, which names
        // the game file My Game.xml that holds the name as its gn element.
        newDesign("My Game");
        File project = new File(home, "My Game");
        assertTrue(new File(project, "images").isDirectory());
        assertTrue(new File(project, "audios").isDirectory());
        assertTrue(Files.readString(new File(project, "MyGame.gdx").toPath()).contains("<gameFile>My Game.xml"));
        assertTrue(Files.readString(new File(project, "My Game.xml").toPath()).contains("<gn>My Game</gn>"));
        assertEquals("File saved successful.", status(designer));
        // The project file's absolute path is stored as currentFile, which the restart in the next
        // test relies on to reopen the design.
        assertEquals(new File(project, "MyGame.gdx").getAbsolutePath(), savedProperties().getProperty("currentFile"));
        assertTrue(menuItem(designer, "File", "Save Game Design").isEnabled());
        GameDesignDocument doc = designer.getGameDocument();
        // The Main tab's panel must hold a document with the new name, showing the design reached
        // the tabs, and the Sounds tab enables Load Audio once a design exists.
        assertEquals("My Game", DesignerFixture.find(designer, MainPanel.class, p -> true).getGameDocument().getGameName());
        MainSoundsPanel sounds = DesignerFixture.find(designer, MainSoundsPanel.class, p -> true);
        assertTrue(DesignerFixture.button(sounds, JButton.class, "Load Audio").isEnabled());
        assertTrue(doc.isActive());

        // Cancelling the next New keeps this design current.
        newDesign(null);
        // assertSame demands the very same document object, so a cancelled New must not replace
        // it, not even with an equal copy.
        assertSame(doc, designer.getGameDocument());
    }

    @Test
    void savedDesignLoadsBackFromTheMenuAndAtTheNextStart() throws Exception {
        designer = DesignerFixture.start(home);
        newDesign("First");
        // The description is changed on the document directly and only reaches disk through Save,
        // where it shows in the game XML as the gd element.
        designer.getGameDocument().setGameDescription("The first game");
        click(menuItem(designer, "File", "Save Game Design"));
        assertTrue(Files.readString(new File(home, "First/First.xml").toPath()).contains("<gd>The first game</gd>"));
        newDesign("Second");

        // Loading First while Second is open replaces the current document, and the Main tab must
        // follow it.
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "First/First.gdx"));
        assertEquals("The first game", designer.getGameDocument().getGameDescription());
        assertEquals("First", DesignerFixture.find(designer, MainPanel.class, p -> true).getGameDocument().getGameName());

        // Stopping and starting again with the same home checks that the currentFile recorded in
        // the properties reopens the design with Save enabled.
        DesignerFixture.stop(designer);
        designer = DesignerFixture.start(home);
        assertEquals("The first game", designer.getGameDocument().getGameDescription());
        assertTrue(menuItem(designer, "File", "Save Game Design").isEnabled());
    }

    @Test
    void aRecentDesignReopensFromItsMenu() throws Exception {
        designer = DesignerFixture.start(home);
        JMenu recent = (JMenu) menuItem(designer, "File", "Recent Game Designs");
        // With no history the submenu holds a single "(Empty)" placeholder.
        assertEquals("(Empty)", recent.getItem(0).getText());
        newDesign("First");
        newDesign("Second");
        // After First and then Second, First is the outgoing design and sits at the top of the
        // recent list; the item is read through onEdt.
        JMenuItem item = DesignerFixture.onEdt(() -> recent.getItem(0));
        assertEquals("First", item.getText());

        // Reopening First makes it current again and puts Second, now outgoing, at the front of
        // the list.
        click(item);
        assertEquals("First", designer.getGameDocument().getGameName());
        assertEquals(new File(home, "First/First.gdx").getAbsolutePath(), savedProperties().getProperty("currentFile"));
        assertEquals("Second", DesignerFixture.onEdt(() -> recent.getItem(0)).getText());
    }

    @Test
    void designKeysListEveryCategorysIds() throws Exception {
        designer = DesignerFixture.start(home);
        newDesign("Maze");
        GameDesignDocument doc = designer.getGameDocument();
        // The expected keys file lists sections and then maps, each id indented by two spaces and
        // followed by the platform line separator; the maps come out sorted, cave before world,
        // although world was added first, and the layout id title does not appear.
        doc.addSection(new StoredSection("room", ""));
        doc.addMap(new StoredMap("world", "org.drarevex.game.map.TileMap"));
        doc.addMap(new StoredMap("cave", "org.drarevex.game.map.TileMap"));
        doc.addLayout(new StoredLayout("title", "org.drarevex.game.component.layout.ScreenLayout"));

        click(menuItem(designer, "File", "Save Design Keys"));
        String sep = System.lineSeparator();
        assertEquals("Sections" + sep + "  room" + sep + "Maps" + sep + "  cave" + sep + "  world" + sep,
                Files.readString(new File(home, "Maze/MazeKeys.txt").toPath()));
    }

    @Test
    void aBrokenDesignFileShowsItsStatusAndKeepsTheOpenDesign() throws Exception {
        designer = DesignerFixture.start(home);
        newDesign("Good");
        File broken = new File(home, "broken.gdx");
        // Text that is not a design makes the load fail.
        Files.writeString(broken.toPath(), "not a design");

        clickAndChoose(menuItem(designer, "File", "Load Game Design"), broken);
        // The failure names the file in the status line, and the design already open, Good, stays
        // current.
        assertEquals("Error loading file: broken.gdx", status(designer));
        assertEquals("Good", designer.getGameDocument().getGameName());
    }

    @Test
    void exitSavesTheSettingsAndEndsThePreviewThread() throws Exception {
        designer = DesignerFixture.start(home);
        // Setting offsetX through the singleton and then exiting must write it to the properties
        // file as the string "12".
        GameDesignProperties.getInstance().setOffsetX(12);
        DesignerFixture.exit(designer);
        assertEquals("12", savedProperties().getProperty("offsetX"));
        // The pause gives the preview thread time to end; afterwards no live thread may have a
        // stack frame of a class whose name ends in GameTimer.
        Thread.sleep(200);
        assertFalse(Thread.getAllStackTraces().values().stream().anyMatch(stack -> stack.length > 0
                && java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("GameTimer"))));
    }
}
