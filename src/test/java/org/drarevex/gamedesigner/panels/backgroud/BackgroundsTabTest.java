/*
 * Drives the Backgrounds tab through its Swing controls from start to finish. A new design is made
 * in a temporary home folder and a sprite sheet is imported as a static animation. A scrolling
 * background is then typed, given a speed attribute, created, edited, saved, reloaded and finally
 * looked for on the Maps tab. The designer's document is checked after each step, so the order of
 * clicks matters: the type must be set before the attribute panel appears, and both the animation
 * slot and the id must be filled before creation succeeds.
 */
package org.drarevex.gamedesigner.panels.backgroud;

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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.TypePanel;
import org.drarevex.gamedesigner.panels.maps.MainGameMapPanel;
import org.drarevex.gamedesigner.utils.AttributePanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackgroundsTabTest {

    /**
     * JUnit creates and injects a fresh temporary folder for each test; it is both the designer's
     * home and the root of the new design and its art.
     */
    @TempDir
    File home;
    /**
     * Assigned inside the test rather than in a set-up method, so tearDown stops whichever
     * instance the test started.
     */
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        // Runs after every test, pass or fail, so a failed test does not leave a designer running
        // for the next one.
        DesignerFixture.stop(designer);
    }

    @Test
    void aBasicBackgroundHasItsAnimationAndAttributes() throws Exception {
        designer = DesignerFixture.start(home);
        // The design is made under home/World; the reload path World/World.gdx used later follows
        // from this folder name.
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "World"));
        DesignerFixture.showTab(designer, "Backgrounds");
        // The predicate p -> true takes the first panel of that class, so the test assumes the tab
        // holds a single basic background panel.
        BasicBackgroundPanel basic = find(designer, BasicBackgroundPanel.class, p -> true);
        CreationPanel creation = find(basic, CreationPanel.class, p -> true);
        JTextField id = find(creation, JTextField.class, f -> true);
        GameDesignDocument doc = designer.getGameDocument();

        // Writes a sheet image under art and picks it in the file chooser that New Static opens;
        // the resulting animation is later selected under the id sky.
        clickAndChoose(button(basic, JButton.class, "New Static"), TestFiles.writeSheet(new File(home, "art/sky.png")));

        // Choosing the type in the combo has no effect until Set Background Type is pressed; only
        // then does the attribute panel read next exist.
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem("ScrollingBackground"));
        click(button(creation, JButton.class, "Set Background Type"));
        AttributePanel speed = find(basic, AttributePanel.class, p -> true);
        // ScrollingBackground is expected to carry one attribute, named speed.
        assertEquals("speed", speed.getAttributeName());
        run(() -> speed.setValue("3"));
        run(() -> id.setText("clouds"));
        // The slot is empty: nothing is created.
        click(button(creation, JButton.class, "Create Background"));
        assertTrue(doc.getBackgrounds().isEmpty());
        // Selecting sky and pressing Set Animation fills the background's first animation slot.
        select(find(basic, StoredSelectionList.class, l -> true), "sky");
        click(button(find(basic, TypePanel.class, p -> true), JButton.class, "Set Animation"));
        // With type, attribute and animation all in place, an empty id still stops creation.
        run(() -> id.setText(""));
        click(button(creation, JButton.class, "Create Background"));
        assertTrue(doc.getBackgrounds().isEmpty());
        run(() -> id.setText("clouds"));
        click(button(creation, JButton.class, "Create Background"));

        StoredBackground clouds = doc.getBackground("clouds");
        // The short type name chosen in the combo is stored as a fully qualified class name.
        assertEquals("org.drarevex.game.background.ScrollingBackground", clouds.getType());
        // Slot key "0" holds the animation set through the type panel.
        assertEquals("sky", clouds.getAnimation("0").getId());
        // Attribute values are kept as strings, so the speed typed as 3 reads back as "3".
        assertEquals("3", clouds.getAttributes().get(0).getValue());

        // The list of created backgrounds lives on the main backgrounds panel, outside the basic
        // panel.
        MainBackgroundsPanel backgrounds = find(designer, MainBackgroundsPanel.class, p -> true);
        StoredComboList list = backgrounds.getStoredCombo();
        select(list, "clouds");
        // Edit loads the stored background back into the basic panel, which is why the next button
        // is Update Background instead of Create.
        click(button(list, JButton.class, "Edit"));
        AttributePanel edited = find(basic, AttributePanel.class, p -> true);
        assertEquals("3", edited.getValue());
        run(() -> edited.setValue("5"));
        // Update replaces the entry in place: its speed becomes 5 and the list still holds exactly
        // one background.
        click(button(creation, JButton.class, "Update Background"));
        assertEquals("5", doc.getBackground("clouds").getAttributes().get(0).getValue());
        assertEquals(1, list.getNumberOfStored());

        // Save writes the design, then Load reads it back from World/World.gdx, so the asserts
        // that follow check what survived the round trip.
        click(menuItem(designer, "File", "Save Game Design"));
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "World/World.gdx"));
        // Loading gives the designer a new document, so the background is fetched again instead of
        // read through doc.
        clouds = designer.getGameDocument().getBackground("clouds");
        assertEquals("5", clouds.getAttributes().get(0).getValue());
        assertEquals("speed", clouds.getAttributes().get(0).getName());
        assertEquals("sky", clouds.getAnimation("0").getId());

        DesignerFixture.showTab(designer, "Maps");
        MainGameMapPanel maps = find(designer, MainGameMapPanel.class, p -> true);
        // Exactly one selection list on the maps panel may hold a single entry whose document
        // knows clouds, so the reloaded background appears there once.
        assertEquals(1, findAll(maps, StoredSelectionList.class, l -> l.getNumberOfStored() == 1
                && l.getGameDocument().getBackground("clouds") != null).size());
    }
}
