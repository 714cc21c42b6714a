/*
 * Drives the Motions tab of a running designer from end to end, through its menus and buttons. The
 * test starts a designer in a temporary home and creates a new design named "Moves". It adds two
 * animations straight into the document and then uses the creation panel to pick a four-way motion
 * type, fill each direction slot, and create, edit, update, save and reload one motion. Assertions
 * read the document after each button press, so every step relies on the state the one before it
 * left behind. The shared designer field is stopped in tearDown.
 */
package org.drarevex.gamedesigner.panels.motions;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.findAll;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.drarevex.gamedesigner.DesignerFixture.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.TypePanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MotionsTabTest {

    /**
     * JUnit gives each test a fresh directory, and the design folder and sprite sheet are created
     * beneath it.
     */
    @TempDir
    File home;
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        // Runs after the test even when an assertion fails, so the designer started by the test is
        // always stopped.
        DesignerFixture.stop(designer);
    }

    @Test
    void aMotionGetsAnAnimationForEachDirectionAndIsUpdatedSavedAndLoaded() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Moves"));
        // The sheet goes into the design's own images folder before any animation refers to it.
        File sheet = TestFiles.writeSheet(new File(home, "Moves/images/sheet.png"));
        GameDesignDocument doc = designer.getGameDocument();
        // The animations are put into the document directly rather than through their own tab, and
        // before the Motions tab is shown, so the tab's animation list can offer "walk" and
        // "jump".
        doc.addAnimation(TestFiles.animation("walk", sheet, 0, 1));
        doc.addAnimation(TestFiles.animation("jump", sheet, 3, 4));
        DesignerFixture.showTab(designer, "Motions");
        MainMotionsPanel motions = find(designer, MainMotionsPanel.class, p -> true);
        CreationPanel creation = find(motions, CreationPanel.class, p -> true);
        StoredSelectionList animations = find(motions, StoredSelectionList.class, l -> true);
        JTextField id = find(creation, JTextField.class, f -> true);

        // The type has to be chosen before Set Motion Type, because that button is what yields the
        // direction slots counted below.
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem("FourWayMotion"));
        click(button(creation, JButton.class, "Set Motion Type"));
        List<TypePanel> slots = findAll(motions, TypePanel.class, p -> true);
        // FourWayMotion yields one TypePanel slot per direction, four in all.
        assertEquals(4, slots.size());
        select(animations, "walk");
        // Only slots 0 to 2 receive "walk", and slot 3 stays empty so the first Create is refused.
        for (int i = 0; i < 3; i++) {
            click(button(slots.get(i), JButton.class, "Set Animation"));
        }
        run(() -> id.setText("move"));
        // A direction has no animation yet: nothing is created.
        click(button(creation, JButton.class, "Create Motion"));
        assertTrue(doc.getMotions().isEmpty());
        select(animations, "jump");
        // Filling slot 3 with "jump" completes all four directions, so the second Create succeeds.
        click(button(slots.get(3), JButton.class, "Set Animation"));
        click(button(creation, JButton.class, "Create Motion"));

        StoredMotion move = doc.getMotion("move");
        // The combo shows the short name, but the motion stores the fully qualified class name.
        assertEquals("org.drarevex.game.sprites.FourWayMotion", move.getType());
        assertEquals(4, move.getDirections().size());
        // Directions are keyed by slot id: slot 0 holds "walk" and slot 3 holds "jump".
        assertEquals("walk", move.getAnimation("0").getId());
        assertEquals("jump", move.getAnimation("3").getId());

        // Edit fills the slots again, and Update replaces the motion.
        StoredComboList list = find(motions, StoredComboList.class, l -> true);
        select(list, "move");
        click(button(list, JButton.class, "Edit"));
        slots = findAll(motions, TypePanel.class, p -> true);
        // The slots are looked up again after Edit, and all four must report complete, which shows
        // the stored animations were loaded back into them.
        assertEquals(4, slots.stream().filter(TypePanel::isComplete).count());
        select(animations, "jump");
        // The slot is picked by its key id "0" rather than by its position in the list.
        TypePanel up = slots.stream().filter(s -> "0".equals(s.getKeyId())).findFirst().get();
        click(button(up, JButton.class, "Set Animation"));
        click(button(creation, JButton.class, "Update Motion"));
        assertEquals("jump", doc.getMotion("move").getAnimation("0").getId());
        // Update replaces the motion rather than adding a second entry, so the list still holds
        // one.
        assertEquals(1, list.getNumberOfStored());

        click(menuItem(designer, "File", "Save Game Design"));
        // The saved design file sits in the design folder and takes the folder's name,
        // Moves/Moves.gdx.
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Moves/Moves.gdx"));
        StoredMotion loaded = designer.getGameDocument().getMotion("move");
        // Compared with the directions of the motion captured right after creation.
        assertEquals(move.getDirections(), loaded.getDirections());
        assertEquals("jump", loaded.getAnimation("0").getId());
        // Slot 2 was never edited, so it still holds the "walk" it got at creation.
        assertEquals("walk", loaded.getAnimation("2").getId());
    }
}
