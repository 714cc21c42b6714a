/*
 * Tests the Sprites tab of a running designer. setUp creates a design "Cast", writes a sheet and
 * adds the animation "walk" and two motions, "move" and "run", straight into the document; each
 * motion has one direction, "Up", keyed "0" and using "walk". The helpers share the sprites and
 * creation fields: parts picks a part list, setType picks a type and an id, setPart presses a
 * slot's Set button, and bounds fills and applies a bounding box. The first test builds an Actor
 * and a Decor and updates one of them. The second sets bounding boxes, checks the on-screen
 * preview pixels, then saves and reloads.
 */
package org.drarevex.gamedesigner.panels.sprites;

import static org.drarevex.gamedesigner.DesignerFixture.button;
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.TypePanel;
import org.drarevex.gamedesigner.utils.NameValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpritesTabTest {

    @TempDir
    File home;
    private Designer designer;
    private MainSpritesPanel sprites;
    private CreationPanel creation;
    private GameDesignDocument doc;

    @BeforeEach
    void setUp() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Cast"));
        File sheet = TestFiles.writeSheet(new File(home, "Cast/images/sheet.png"));
        doc = designer.getGameDocument();
        StoredAnimation walk = TestFiles.animation("walk", sheet, 0, 1);
        doc.addAnimation(walk);
        for (String id : new String[] {"move", "run"}) {
            StoredMotion motion = new StoredMotion(id, "org.drarevex.game.sprites.FourWayMotion");
            // The direction's value "0" is the same key the animation is stored under on the next
            // line.
            motion.setDirections(List.of(new NameValue("Up", "0")));
            motion.addStoredAnimation("0", walk);
            doc.addMotion(motion);
        }
        DesignerFixture.showTab(designer, "Sprites");
        sprites = find(designer, MainSpritesPanel.class, p -> true);
        creation = find(sprites, CreationPanel.class, p -> true);
    }

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    /**
     * The part lists: Animations, then Motions.
     */
    private StoredSelectionList parts(StoredList.TYPE type) {
        // Relies on the order the lists are found in: the first is Animations and the second
        // Motions, and any type other than ANIMATIONS maps to index 1.
        return findAll(sprites, StoredSelectionList.class, l -> true).get(type == StoredList.TYPE.ANIMATIONS ? 0 : 1);
    }

    private void setType(String type, String id) throws Exception {
        // The type is chosen before Set Sprite Type is pressed, and the id is typed last.
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem(type));
        click(button(creation, JButton.class, "Set Sprite Type"));
        run(() -> find(creation, JTextField.class, f -> true).setText(id));
    }

    private void setPart(int slot, String label) throws Exception {
        // The slot index counts TypePanels in the order they are found, and the label completes
        // the button text, so "Motion" presses "Set Motion".
        click(button(findAll(sprites, TypePanel.class, p -> true).get(slot), JButton.class, "Set " + label));
    }

    private void bounds(BoundingBoxPanel box, String left, String top, String right, String bottom) throws Exception {
        // The four fields are found by their label text and filled in one run call, and only then
        // does Set Bounds apply them.
        run(() -> {
            field(box, JTextField.class, "Left:").setText(left);
            field(box, JTextField.class, "Top:").setText(top);
            field(box, JTextField.class, "Right:").setText(right);
            field(box, JTextField.class, "Bottom:").setText(bottom);
        });
        click(button(box, JButton.class, "Set Bounds"));
    }

    @Test
    void spritesAreMadeOfTheirModelsPartsAndUpdated() throws Exception {
        StoredSelectionList motions = parts(StoredList.TYPE.MOTIONS);
        StoredSelectionList animations = parts(StoredList.TYPE.ANIMATIONS);
        setType("Actor", "hero");
        // No part yet: nothing is created.
        click(button(creation, JButton.class, "Create Sprite"));
        assertTrue(doc.getSprites().isEmpty());
        select(motions, "move");
        setPart(0, "Motion");
        // Setting the first motion fills Width with "20". The test leaves it unchanged, so the
        // sprite later stores a width of 20.
        assertEquals("20", field(sprites, JTextField.class, "Width").getText());
        // Add Motion adds a second slot, so setPart(1, ...) has a panel to press.
        click(button(sprites, JButton.class, "Add Motion"));
        select(motions, "run");
        setPart(1, "Motion");
        // Only Height is overridden, to 12. Width keeps the 20 that was filled in.
        run(() -> field(sprites, JTextField.class, "Height").setText("12"));
        click(button(creation, JButton.class, "Create Sprite"));

        StoredSprite hero = doc.getSprite("hero");
        assertEquals("org.drarevex.game.sprites.Actor", hero.getType());
        // The sprite's motions are keyed by slot index: "0" is "move" and "1" is "run".
        assertEquals("move", hero.getSpriteMotion("0").getMotion().getId());
        assertEquals("run", hero.getSpriteMotion("1").getMotion().getId());
        assertEquals(12, hero.getHeight());
        assertEquals(20, hero.getWidth());

        setType("Decor", "");
        select(animations, "walk");
        setPart(0, "Animation");
        // The bounding box preview shows the animation while the sprite is made.
        BufferedImage shown = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // The preview is drawn into an off-screen 200 by 200 image, so the check does not depend
        // on the screen.
        run(() -> find(sprites, BoundingImage.class, p -> true).draw(shown.createGraphics()));
        assertEquals(Color.RED.getRGB(), shown.getRGB(15, 15));
        // A blank id: nothing is created.
        click(button(creation, JButton.class, "Create Sprite"));
        // Still only "hero": the blank id created nothing.
        assertEquals(1, doc.getSprites().size());
        run(() -> find(creation, JTextField.class, f -> true).setText("tree"));
        click(button(creation, JButton.class, "Create Sprite"));
        assertEquals("walk", doc.getSprite("tree").getStoredAnimation("0").getId());

        StoredComboList list = find(sprites, StoredComboList.class, l -> true);
        select(list, "hero");
        click(button(list, JButton.class, "Edit"));
        run(() -> field(sprites, JTextField.class, "Width").setText("30"));
        click(button(creation, JButton.class, "Update Sprite"));
        assertEquals(30, doc.getSprite("hero").getWidth());
        // Two sprites, "hero" and "tree". Update did not add a third.
        assertEquals(2, list.getNumberOfStored());
    }

    @Test
    void boundingBoxesAreSetShownSavedAndLoaded() throws Exception {
        StoredSelectionList motions = parts(StoredList.TYPE.MOTIONS);
        setType("Actor", "hero");
        select(motions, "move");
        setPart(0, "Motion");
        click(button(sprites, JButton.class, "Add Motion"));
        select(motions, "run");
        setPart(1, "Motion");
        BoundingBoxPanel box = find(sprites, BoundingBoxPanel.class, p -> true);

        // Blank and non-numeric fields become 0.
        bounds(box, "1", "", "abc", "9");
        // The Motion button switches the box to a motion's bounds, and the combo then picks motion
        // "0". Bounds 2, 3, 4, 5 go to that motion, while the sprite keeps 1, 0, 0, 9.
        click(button(box, JButton.class, "Motion"));
        run(() -> find(box, JComboBox.class, c -> true).setSelectedItem("0"));
        bounds(box, "2", "3", "4", "5");

        BoundingImage preview = find(box, BoundingImage.class, p -> true);
        // The screen location is read through onEdt, and Robot samples real screen pixels, so this
        // test needs a visible display. The sleep gives the preview time to paint first.
        Point at = onEdt(preview::getLocationOnScreen);
        Robot robot = new Robot();
        Thread.sleep(300);
        assertEquals(Color.RED, robot.getPixelColor(at.x + 15, at.y + 15));
        assertEquals(Color.GREEN, robot.getPixelColor(at.x + 100, at.y + 10));
        // A point outside the drawn boxes must show the designer's configured background colour.
        assertEquals(GameDesignProperties.getInstance().getBackgroundColor(), robot.getPixelColor(at.x + 100, at.y + 100));

        // The sprite is created only after both boxes are set, so both are saved with it.
        click(button(creation, JButton.class, "Create Sprite"));
        click(menuItem(designer, "File", "Save Game Design"));
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Cast/Cast.gdx"));
        StoredSprite hero = designer.getGameDocument().getSprite("hero");
        assertEquals(1, hero.getBounds().getLeft());
        assertEquals(0, hero.getBounds().getRight());
        assertEquals(9, hero.getBounds().getBottom());
        // Motion "0" keeps its own bottom of 5. Motion "1" never had bounds set, and it reports
        // that after the reload too.
        assertEquals(5, hero.getSpriteMotion("0").getBounds().getBottom());
        assertFalse(hero.getSpriteMotion("1").isBoundsSet());
    }
}
