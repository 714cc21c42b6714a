/*
 * Drives the Options and Help menus of a running designer: the Fonts window, the render offsets,
 * the background colour chooser, the offset-grid check box, debug logging and the About box.
 * Windows opened from a menu are found by title among the showing frames, and their controls by
 * type or label through DesignerFixture. Changed settings are checked in the GameDesignProperties
 * singleton and, after exit, by setting it up again from the file written under .gamedesigner, the
 * file a later start reads.
 */
package org.drarevex.gamedesigner;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.onEdt;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.drarevex.gamedesigner.panels.StatusPanel;
import org.drarevex.gamedesigner.panels.components.CompTextPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsMenuTest {

    @TempDir
    File home;
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    /**
     * Looks through every window for a showing JFrame with exactly this title; when none matches,
     * the AssertionError raised inside onEdt fails the test.
     */
    private JFrame shownFrame(String title) throws Exception {
        return onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JFrame && window.isShowing() && title.equals(((JFrame) window).getTitle())) {
                    return (JFrame) window;
                }
            }
            throw new AssertionError("No window " + title);
        });
    }

    @Test
    void fontsAddedToTheDesignAreOfferedAndSaved() throws Exception {
        designer = DesignerFixture.start(home);
        click(menuItem(designer, "Options", "Fonts"));
        // Before any design exists, the menu only reports in the status line.
        assertEquals("Create or load a game design to add fonts.", DesignerFixture.status(designer));
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Fonts"));

        click(menuItem(designer, "Options", "Fonts"));
        JFrame fonts = shownFrame("Fonts");
        // The only filter is the type, so the first combo box found is the list of system fonts;
        // the test expects Add to add its first entry.
        JComboBox<String> systemFonts = find(fonts, JComboBox.class, c -> true);
        String font = onEdt(() -> (String) systemFonts.getItemAt(0));
        click(button(fonts, JButton.class, "Add"));
        assertEquals(List.of(font), designer.getGameDocument().getFonts());
        assertEquals("Font added: " + font, DesignerFixture.status(designer));
        // The text panel's font box is told apart from other combo boxes by a blank "  " first
        // entry and more than three items; the added font must appear last in it.
        JComboBox<String> textFonts = find(find(designer, CompTextPanel.class, p -> true), JComboBox.class,
                c -> c.getItemCount() > 3 && "  ".equals(c.getItemAt(0)));
        assertEquals(font, onEdt(() -> textFonts.getItemAt(textFonts.getItemCount() - 1)));
        click(menuItem(designer, "File", "Save Game Design"));
        // Saving writes each design font as an ft element in the game XML.
        assertTrue(Files.readString(new File(home, "Fonts/Fonts.xml").toPath()).contains("<ft>" + font + "</ft>"));

        JList<String> designFonts = find(fonts, JList.class, l -> true);
        run(() -> designFonts.setSelectedIndex(0));
        click(button(fonts, JButton.class, "Remove"));
        assertTrue(designer.getGameDocument().getFonts().isEmpty());

        // A second message shows for its own 8 s, a warning in its colour.
        click(button(fonts, JButton.class, "Add"));
        // The first Add puts the removed font back, and the second Add of the same font is
        // refused. The check comes 5 s after the second message and 9 s after the first, so it
        // passes only if the second message did not expire with the first.
        Thread.sleep(4000);
        click(button(fonts, JButton.class, "Add"));
        Thread.sleep(5000);
        assertEquals("Font not added.", DesignerFixture.status(designer));
        // The warning is the status panel's label whose text does not start with "Status", and its
        // background must be the pale red 255, 178, 178.
        assertEquals(new Color(255, 178, 178), onEdt(() -> find(find(designer, StatusPanel.class, p -> true),
                JLabel.class, l -> !l.getText().startsWith("Status")).getBackground()));

        // Another design's text is offered the Java fonts and its own only.
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Other"));
        // The new design's font box holds 5 items, the blank entry plus the four Java logical
        // fonts, and none of the fonts added to the first design.
        assertEquals(5, onEdt(textFonts::getItemCount));
    }

    @Test
    void renderOffsetsAreSetAndReadBackAtTheNextStart() throws Exception {
        designer = DesignerFixture.start(home);
        // Setting offsetX beforehand shows that the dialog opens with the current value in its
        // first field.
        GameDesignProperties.getInstance().setOffsetX(4);
        click(menuItem(designer, "Options", "Render Offsets"));
        JFrame offsets = shownFrame("Render Offsets");
        List<JTextField> fields = DesignerFixture.findAll(offsets, JTextField.class, f -> true);
        assertEquals("4", fields.get(0).getText());
        run(() -> {
            // The first field is X and the second Y; -3 checks that a negative value passes
            // through Set.
            fields.get(0).setText("15");
            fields.get(1).setText("-3");
        });
        click(button(offsets, JButton.class, "Set"));
        assertEquals(15, GameDesignProperties.getInstance().getOffsetX());
        assertEquals(-3, GameDesignProperties.getInstance().getOffsetY());

        DesignerFixture.exit(designer);
        // Setting up from the file written on exit replaces the singleton, so the reads below come
        // from disk.
        GameDesignProperties.setupGameDesignProperties(new File(home, ".gamedesigner/designer.properties"), home.getPath());
        assertEquals(15, GameDesignProperties.getInstance().getOffsetX());
        // A negative offset loads back too.
        assertEquals(-3, GameDesignProperties.getInstance().getOffsetY());
    }

    @Test
    void backgroundColourIsChosenAndSaved() throws Exception {
        designer = DesignerFixture.start(home);
        click(menuItem(designer, "Options", "Background Color"));
        JFrame chooser = shownFrame("Choose Background Color");
        // The chosen colour has alpha 40, but the stored background is expected as the opaque 10,
        // 20, 30, so the alpha is dropped.
        run(() -> find(chooser, JColorChooser.class, c -> true).setColor(new Color(10, 20, 30, 40)));
        click(button(chooser, JButton.class, "OK"));
        assertFalse(chooser.isShowing());
        assertEquals(new Color(10, 20, 30), GameDesignProperties.getInstance().getBackgroundColor());

        DesignerFixture.exit(designer);
        GameDesignProperties.setupGameDesignProperties(new File(home, ".gamedesigner/designer.properties"), home.getPath());
        assertEquals(new Color(10, 20, 30), GameDesignProperties.getInstance().getBackgroundColor());
    }

    @Test
    void offsetGridChoiceIsKeptForTheNextStart() throws Exception {
        designer = DesignerFixture.start(home);
        // A fresh home starts with the grid off.
        JCheckBoxMenuItem grid = (JCheckBoxMenuItem) menuItem(designer, "Options", "Display Offset Grid");
        assertFalse(grid.isSelected());
        click(grid);
        assertTrue(GameDesignProperties.getInstance().isDisplayOffset());

        DesignerFixture.exit(designer);
        // Exit writes the choice, and stopping before the restart lets the new start read it from
        // the same home.
        DesignerFixture.stop(designer);
        designer = DesignerFixture.start(home);
        assertTrue(((JCheckBoxMenuItem) menuItem(designer, "Options", "Display Offset Grid")).isSelected());
    }

    @Test
    void debugLoggingWritesTheLogFileOnlyWhileOn() throws Exception {
        designer = DesignerFixture.start(home);
        File log = new File(home, ".gamedesigner/log.txt");
        File broken = new File(home, "broken.gdx");
        Files.writeString(broken.toPath(), "not a design");
        JCheckBoxMenuItem logging = (JCheckBoxMenuItem) menuItem(designer, "Help", "Set Debug Logging");

        // Each click toggles logging; turning it on and then off writes a marker line each time to
        // log.txt.
        click(logging);
        assertTrue(Files.readString(log.toPath()).contains("LOGGING STARTED"));
        click(logging);
        assertTrue(Files.readString(log.toPath()).contains("LOGGING STOPPED"));
        // A failed load while logging is off must leave no mention of the file in the log; once
        // logging is on again, the same failure is logged with the file name.
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), broken);
        assertFalse(Files.readString(log.toPath()).contains("broken.gdx"));

        click(logging);
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), broken);
        assertTrue(Files.readString(log.toPath()).contains("broken.gdx"));
    }

    @Test
    void aboutBoxOpensOverTheFrameAndCloses() throws Exception {
        designer = DesignerFixture.start(home);
        // The click is queued with invokeLater instead of being run and awaited, because showing a
        // modal dialog does not return until the dialog closes, which would block the test at this
        // line.
        SwingUtilities.invokeLater(menuItem(designer, "Help", "About")::doClick);
        Designer_AboutBox about = null;
        // Polls up to 100 times at 50 ms, about 5 s, for a showing Designer_AboutBox; if none
        // appears, about stays null and the next line fails.
        for (int i = 0; i < 100 && about == null; i++) {
            Thread.sleep(50);
            about = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof Designer_AboutBox && window.isShowing()) {
                        return (Designer_AboutBox) window;
                    }
                }
                return null;
            });
        }
        assertTrue(about.isModal());
        // The dialog's owner must be the designer frame itself.
        assertSame(designer, about.getOwner());
        click(button(about, JButton.class, "OK"));
        assertFalse(about.isShowing());
    }
}
