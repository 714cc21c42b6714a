/*
 * Exercises the Components tab through its Swing controls: an animated button with an animation
 * per state, a text area with font, colours and paragraph width, and a menu that accepts only some
 * components. Each test starts a designer in a temporary home, makes a design named Screens,
 * writes a sprite sheet and adds walk and jump animations to the document before opening the tab.
 * Helpers set a type and id, sample the preview's on-screen pixels, and save then reload the
 * design. Asserts read the document both before and after that reload, and the designer is stopped
 * after each test.
 */
package org.drarevex.gamedesigner.panels.components;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.chooseColor;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.field;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.findAll;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.onEdt;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.drarevex.gamedesigner.DesignerFixture.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentsTabTest {

    /**
     * A fresh folder per test, so the Screens design and its Screens.gdx never carry over from one
     * test to the next.
     */
    @TempDir
    File home;
    private Designer designer;
    /**
     * Looked up in setUp once the tab is showing; the tests search inside it for the detail panel
     * each one needs.
     */
    private MainComponentsPanel components;
    private CreationPanel creation;
    private GameDesignDocument doc;

    @BeforeEach
    void setUp() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Screens"));
        File sheet = TestFiles.writeSheet(new File(home, "Screens/images/sheet.png"));
        doc = designer.getGameDocument();
        // The animations are added straight to the document with different sheet indices, so the
        // tab's selection lists can offer them once it opens.
        doc.addAnimation(TestFiles.animation("walk", sheet, 0, 1));
        doc.addAnimation(TestFiles.animation("jump", sheet, 3));
        // The tab is opened only after the animations exist, so its lists are filled from the
        // document as it now stands.
        DesignerFixture.showTab(designer, "Components");
        components = find(designer, MainComponentsPanel.class, p -> true);
        creation = find(components, CreationPanel.class, p -> true);
    }

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    /**
     * Selects the type in the creation combo and applies it with Set Components Type so the
     * matching detail panel is ready, then types the id; callers still press Create themselves.
     */
    private void setType(String type, String id) throws Exception {
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem(type));
        click(button(creation, JButton.class, "Set Components Type"));
        run(() -> find(creation, JTextField.class, f -> true).setText(id));
    }

    /**
     * Samples every second pixel of a 60 x 30 area from the output panel's top-left corner on
     * screen, 30 x 15 = 450 reads, and returns the distinct colours seen.
     */
    private Set<Color> preview() throws Exception {
        ComponentOutputPanel output = find(components, ComponentOutputPanel.class, p -> true);
        // The screen position is read on the event dispatch thread, where Swing components are
        // meant to be queried.
        Point at = onEdt(output::getLocationOnScreen);
        // Gives the preview time to repaint before the robot reads the real screen, which also
        // shows anything drawn over the panel.
        Thread.sleep(300);
        Robot robot = new Robot();
        Set<Color> colors = new HashSet<>();
        for (int x = 0; x < 60; x += 2) {
            for (int y = 0; y < 30; y += 2) {
                colors.add(robot.getPixelColor(at.x + x, at.y + y));
            }
        }
        return colors;
    }

    /**
     * Saves and then reloads from Screens/Screens.gdx, so afterwards the document must be fetched
     * from the designer again.
     */
    private void save() throws Exception {
        click(menuItem(designer, "File", "Save Game Design"));
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Screens/Screens.gdx"));
    }

    @Test
    void anAnimatedComponentHasAnAnimationForEachOfItsStates() throws Exception {
        CompAnimationPanel panel = find(components, CompAnimationPanel.class, p -> true);
        setType("GButton", "play");
        // State buttons are told apart from other buttons by their tooltip; a GButton is expected
        // to show four of them.
        List<JButton> states = findAll(panel, JButton.class, b -> "Click to change Animation".equals(b.getToolTipText()));
        assertEquals(4, states.size());
        // No main animation: nothing is created.
        click(button(creation, JButton.class, "Create Components"));
        assertTrue(doc.getComponents().isEmpty());

        // The animation list inside the animation panel supplies whatever a state button is given
        // when clicked.
        StoredSelectionList animations = find(panel, StoredSelectionList.class, l -> true);
        select(animations, "walk");
        // Selecting walk and clicking the first state button puts walk in slot 0; jump reaches
        // slot 1 the same way.
        click(states.get(0));
        select(animations, "jump");
        click(states.get(1));
        // The preview keeps the main animation; the rollover's goes to its own slot.
        Set<Color> shown = preview();
        // Red or green must appear and yellow must not; the sampled set is passed as the message
        // so the colours are shown if this fails.
        assertTrue(shown.contains(Color.RED) || shown.contains(Color.GREEN), shown.toString());
        assertFalse(shown.contains(Color.YELLOW));
        click(button(creation, JButton.class, "Create Components"));

        StoredComponent play = doc.getComponent("play");
        assertEquals("org.drarevex.game.component.GButton", play.getType());
        // Slots follow the state buttons' order; slot 2 was never set, so it stays null.
        assertEquals("walk", play.getAnimation()[0].getId());
        assertEquals("jump", play.getAnimation()[1].getId());
        assertNull(play.getAnimation()[2]);
        save();
        // Read from the newly loaded document, not from doc.
        assertEquals("jump", designer.getGameDocument().getComponent("play").getAnimation()[1].getId());

        // A deleted component is gone from the saved design.
        StoredComboList list = find(components, StoredComboList.class, l -> true);
        // Delete works on the entry selected in the stored combo list, so play is selected first.
        select(list, "play");
        click(button(list, JButton.class, "Delete"));
        save();
        assertNull(designer.getGameDocument().getComponent("play"));
    }

    @Test
    void aTextComponentKeepsItsFontStyleSizeColoursAndText() throws Exception {
        CompTextPanel panel = find(components, CompTextPanel.class, p -> true);
        setType("GTextArea", "story");
        // The font combo is taken as the first combo with more than three items and the style
        // combo as the first with exactly three; item counts are all that tell them apart.
        JComboBox<String> font = findAll(panel, JComboBox.class, c -> c.getItemCount() > 3).get(0);
        run(() -> font.setSelectedItem("Serif"));
        run(() -> findAll(panel, JComboBox.class, c -> c.getItemCount() == 3).get(0).setSelectedItem("Bold"));
        // field finds a text field by its label, here Font Size.
        run(() -> field(panel, JTextField.class, "Font Size").setText("14"));
        // The text holds a line break, which must come back unchanged after the save and reload.
        run(() -> find(panel, JTextArea.class, a -> true).setText("Two\nlines"));
        // No paragraph width: nothing is created.
        click(button(creation, JButton.class, "Create Components"));
        assertTrue(doc.getComponents().isEmpty());
        // Width 120 is what lets the next Create succeed.
        run(() -> field(panel, JTextField.class, "Width").setText("120"));
        // The preview follows the paragraph width too: the text shows in black.
        BufferedImage drawn = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        run(() -> find(components, ComponentOutputPanel.class, p -> true).draw(drawn.createGraphics()));
        // Walks all 7200 pixels row by row: index i maps to x = i % 120 and y = i / 120, so i =
        // 125 is pixel (5, 1).
        assertTrue(IntStream.range(0, 120 * 60).anyMatch(i -> drawn.getRGB(i % 120, i / 120) == Color.BLACK.getRGB()));
        // The first colour button sets the font colour and the second the background, as the
        // stored values checked later show.
        List<JButton> colors = findAll(panel, JButton.class, b -> "Click to set color".equals(b.getToolTipText()));
        chooseColor(colors.get(0), new Color(10, 20, 30));
        chooseColor(colors.get(1), new Color(1, 2, 3));
        // Remove Background comes between two background picks; the colour picked after it is the
        // one that shows and is stored.
        click(button(panel, JButton.class, "Remove Background"));
        chooseColor(colors.get(1), new Color(200, 210, 220));
        Set<Color> shown = preview();
        // Both the font colour 10, 20, 30 and the last background 200, 210, 220 must be among the
        // sampled pixels.
        assertTrue(shown.contains(new Color(200, 210, 220)) && shown.contains(new Color(10, 20, 30)), shown.toString());
        click(button(creation, JButton.class, "Create Components"));

        save();
        StoredComponent story = designer.getGameDocument().getComponent("story");
        assertEquals("Serif", story.getFont());
        assertEquals("Bold", story.getStyle());
        // Font size and paragraph width are stored as strings.
        assertEquals("14", story.getSize());
        assertEquals(new Color(10, 20, 30), story.getFontColor());
        assertEquals(new Color(200, 210, 220), story.getBackgroundColor());
        assertEquals("Two\nlines", story.getText());
        assertEquals("120", story.getPrghWidth());
        // A copy is a paragraph too.
        StoredComboList list = find(components, StoredComboList.class, l -> true);
        select(list, "story");
        // Copy adds a second component built from the selected story; saving then writes both.
        click(button(list, JButton.class, "Copy"));
        click(menuItem(designer, "File", "Save Game Design"));
        // Counts p="true" in Screens.xml: split yields one more piece than there are matches
        // inside the text, so two matches give three pieces, minus one is 2, one per paragraph.
        assertEquals(2, Files.readString(new File(home, "Screens/Screens.xml").toPath()).split("p=\"true\"").length - 1);
    }

    @Test
    void aMenuHoldsOnlyTheItemsItAccepts() throws Exception {
        // Built directly in code: a GLabel with walk in slot 0 and its own background colour, and
        // a GTextArea with no animation.
        StoredComponent label = new StoredComponent("label", "org.drarevex.game.component.GLabel");
        label.addAnimation(0, doc.getAnimation("walk"));
        label.setBackgroundColor(255, 240, 170);
        doc.addComponent(label);
        doc.addComponent(new StoredComponent("note", "org.drarevex.game.component.GTextArea"));
        // The tab is left and shown again so its lists include the two components just added to
        // the document.
        DesignerFixture.showTab(designer, "Main");
        DesignerFixture.showTab(designer, "Components");
        ComponentContainerPanel panel = find(components, ComponentContainerPanel.class, p -> true);
        setType("GMenu", "menu");
        StoredSelectionList items = find(panel, StoredSelectionList.class, l -> true);

        select(items, "note");
        // A text area is refused by the menu and one Invalid Component Type label shows; selecting
        // the label makes it go.
        assertEquals(1, findAll(panel, JLabel.class, l -> "Invalid Component Type".equals(l.getText())).size());
        select(items, "label");
        assertEquals(0, findAll(panel, JLabel.class, l -> "Invalid Component Type".equals(l.getText())).size());
        // Set on the contained-component panel takes the selected label, and Add Menu Item then
        // appends it to the menu.
        click(button(find(panel, ContainedComp.class, c -> true), JButton.class, "Set"));
        click(button(panel, JButton.class, "Add Menu Item"));
        run(() -> find(find(panel, JustificationPanel.class, p -> true), JComboBox.class, c -> true).setSelectedItem("CENTER"));
        run(() -> field(panel, JTextField.class, "Spacing").setText("6"));
        // An inset of x is not a number; it ends up stored as an empty string.
        run(() -> field(panel, JTextField.class, "Inset").setText("x"));
        // The first colour button on the container panel sets the menu's own background.
        chooseColor(findAll(panel, JButton.class, b -> "Click to set color".equals(b.getToolTipText())).get(0),
                new Color(5, 6, 7));
        // Picking an item again does not change the menu's own background.
        select(items, "label");
        click(button(creation, JButton.class, "Create Components"));

        StoredComponent menu = doc.getComponent("menu");
        // Only the label was added, so the menu lists one item; note was never accepted.
        assertEquals(List.of("label"), menu.getComponents());
        assertEquals("CENTER", menu.getJustify());
        assertEquals("6", menu.getSpacing());
        assertEquals("", menu.getInset());
        save();
        menu = designer.getGameDocument().getComponent("menu");
        assertEquals(List.of("label"), menu.getComponents());
        assertEquals(new Color(5, 6, 7), menu.getBackgroundColor());
        // The label's walk animation does not count as animations of the menu itself.
        assertFalse(menu.isAnimationsSet());
    }
}
