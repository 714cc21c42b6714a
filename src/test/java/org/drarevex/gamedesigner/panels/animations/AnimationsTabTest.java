/*
 * Exercises the Animations tab: the workspace that cuts a loaded sprite sheet into cells, the
 * editor that previews, times and offsets the result, and the list and creation form that store it
 * in the design. setUp makes a design named Moves, opens the tab and loads the sheet, so every
 * test starts with that image in the workspace. Tests read the preview through the editor's
 * animated image, compare pixel colours of frames, check stored fields on the document, and save
 * and reload to see what persists. The sheet is 60 pixels wide, and its cells are told apart by
 * colour.
 */
package org.drarevex.gamedesigner.panels.animations;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.field;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.onEdt;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.motions.MainMotionsPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationsTabTest {

    @TempDir
    File home;
    private Designer designer;
    private WorkingPanel workspace;
    private AnimatePanel editor;
    private File sheet;

    @BeforeEach
    void setUp() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Moves"));
        DesignerFixture.showTab(designer, "Animations");
        workspace = find(designer, WorkingPanel.class, p -> true);
        editor = find(designer, AnimatePanel.class, p -> true);
        sheet = TestFiles.writeSheet(new File(home, "art/sheet.png"));
        clickAndChoose(button(workspace, JButton.class, "Load Image"), sheet);
    }

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    /**
     * Finds a workspace field by its label and replaces its whole text rather than typing key by
     * key.
     */
    private void type(String label, String text) throws Exception {
        JTextField input = field(workspace, JTextField.class, label);
        run(() -> input.setText(text));
    }

    /**
     * Width and height must both be set before Set Cut, which takes the cell size from those two
     * fields.
     */
    private void cut(String width, String height) throws Exception {
        type("Width", width);
        type("Height", height);
        click(button(workspace, JButton.class, "Set Cut"));
    }

    /**
     * Returns the animation currently shown by the editor's preview, which is null once nothing is
     * shown, as the check after creation expects.
     */
    private AdjustableLoopedAnimation preview() throws Exception {
        return onEdt(() -> find(editor, AnimatedImage.class, p -> true).getAnimation());
    }

    /**
     * Sends a synthetic mouse event straight to the image, with a click count of 1 and no modifier
     * keys, so no real pointer is needed.
     */
    private void mouse(WorkingImage image, int id, int x, int y) throws Exception {
        run(() -> image.dispatchEvent(new MouseEvent(image, id, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    /**
     * Samples pixel (4, 4) of the given frame, which lies inside every cell used here, as one
     * packed RGB value comparable with Color.getRGB.
     */
    private int rgb(AdjustableLoopedAnimation animation, int frame) {
        return ((BufferedImage) animation.getFrame(frame)).getRGB(4, 4);
    }

    /**
     * Picks the type and id in the editor's creation form, then presses its button whose label
     * ends in Animation.
     */
    private void create(String type, String id) throws Exception {
        CreationPanel creation = find(editor, CreationPanel.class, p -> true);
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem(type));
        run(() -> find(creation, JTextField.class, f -> true).setText(id));
        click(find(creation, JButton.class, b -> b.getText().endsWith(" Animation")));
    }

    @Test
    void theWorkspaceCutsTheImageIntoTheChosenCells() throws Exception {
        // An oversized cut is clamped to the image; blank starts become 0.
        cut("300", "10");
        // 60 is the sheet's width, the same width New Static reports in the next test.
        assertEquals("60", field(workspace, JTextField.class, "Width").getText());
        assertEquals("0", field(workspace, JTextField.class, "Start X").getText());
        cut("20", "10");
        // Cells are numbered across each row of the grid; 20 by 10 cells on a 60-wide sheet give 3
        // per row, and the list 0,1,2,1 makes 4 frames whose last repeats cell 1.
        type("Set Cells to Use", "0,1,2,1");
        click(button(workspace, JButton.class, "Animate"));
        AdjustableLoopedAnimation animation = preview();
        assertEquals(4, animation.getNumberOfFrames());
        assertEquals(Color.GREEN.getRGB(), rgb(animation, 1));
        assertEquals(Color.BLUE.getRGB(), rgb(animation, 2));
        assertEquals(Color.GREEN.getRGB(), rgb(animation, 3));
        // Animating copies the loaded sheet into the design's images folder.
        assertTrue(new File(home, "Moves/images/sheet.png").exists());

        // Cells picked by clicking, turned a quarter.
        WorkingImage image = find(workspace, WorkingImage.class, p -> true);
        // A release at (25, 15) falls in column 25 / 20 = 1 and row 15 / 10 = 1, so it picks cell
        // 1 * 3 + 1 = 4, which replaces the earlier list.
        mouse(image, MouseEvent.MOUSE_RELEASED, 25, 15);
        assertEquals("4", field(workspace, JTextField.class, "Set Cells to Use").getText());
        // Slider value 1 is a quarter turn, so a 20 by 10 cell comes out 10 wide and 20 high.
        run(() -> find(workspace, JSlider.class, s -> true).setValue(1));
        click(button(workspace, JButton.class, "Animate"));
        animation = preview();
        assertEquals(10, animation.getWidth());
        assertEquals(20, animation.getHeight());
        assertEquals(Color.CYAN.getRGB(), rgb(animation, 0));

        // A cut drawn with the mouse, then every cell of it.
        click(button(workspace, JButton.class, "Draw Cut"));
        mouse(image, MouseEvent.MOUSE_PRESSED, 0, 0);
        mouse(image, MouseEvent.MOUSE_DRAGGED, 30, 20);
        mouse(image, MouseEvent.MOUSE_RELEASED, 30, 20);
        // The drag from (0, 0) to (30, 20) sets the cut width to 30, which leaves 2 cells once the
        // rotation is set back to 0.
        assertEquals("30", field(workspace, JTextField.class, "Width").getText());
        run(() -> find(workspace, JSlider.class, s -> true).setValue(0));
        click(button(workspace, JButton.class, "Animate"));
        assertEquals(2, preview().getNumberOfFrames());

        click(button(workspace, JButton.class, "Clear"));
        // Clear leaves nothing to animate, so the Animate button is disabled.
        assertFalse(button(workspace, JButton.class, "Animate").isEnabled());
    }

    @Test
    void newStaticMakesAOneFrameAnimationOfTheWholeImage() throws Exception {
        click(button(workspace, JButton.class, "New Static"));
        // New Static names the entry after the image file without its extension, and keeps the
        // full 60-pixel width in a single frame.
        StoredAnimation stored = designer.getGameDocument().getAnimation("sheet");
        assertEquals("org.drarevex.game.animation.StaticAnimation", stored.getType());
        assertEquals(1, stored.getAnimation().getNumberOfFrames());
        assertEquals(60, stored.getWidth());
        assertEquals(1, find(designer, MainAnimationsPanel.class, p -> true).getStoredCombo().getNumberOfStored());
        assertTrue(new File(home, "Moves/images/sheet.png").exists());
        // An image of the same name from another folder leaves the project's own as it is.
        File other = new File(home, "other/sheet.png");
        other.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", other);
        clickAndChoose(button(workspace, JButton.class, "Load Image"), other);
        click(button(workspace, JButton.class, "New Static"));
        // The project copy is still the 60-wide sheet, not the 5 by 5 image just loaded.
        assertEquals(60, ImageIO.read(new File(home, "Moves/images/sheet.png")).getWidth());

        // After another design is made, New Static here and on Motions copies into that one.
        DesignerFixture.showTab(designer, "Motions");
        MainMotionsPanel motions = find(designer, MainMotionsPanel.class, p -> true);
        // The Motions tab's New Static asks for the image file itself through the chooser.
        clickAndChoose(button(motions, JButton.class, "New Static"), sheet);
        // The panels found before this second New Game Design are used after it; rock and tree end
        // up in Elsewhere, so reloading it shows exactly 2 animations, with tree.png copied into
        // its images folder.
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Elsewhere"));
        clickAndChoose(button(motions, JButton.class, "New Static"), TestFiles.writeSheet(new File(home, "art/rock.png")));
        DesignerFixture.showTab(designer, "Animations");
        clickAndChoose(button(workspace, JButton.class, "Load Image"), TestFiles.writeSheet(new File(home, "art/tree.png")));
        click(button(workspace, JButton.class, "New Static"));
        click(menuItem(designer, "File", "Save Game Design"));
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Elsewhere/Elsewhere.gdx"));
        assertEquals(2, designer.getGameDocument().getAnimations().size());
        assertTrue(new File(home, "Elsewhere/images/tree.png").exists());
    }

    @Test
    void theAnimationRunsIsTimedAndIsStoredAndUpdated() throws Exception {
        cut("20", "10");
        // 3 cells from a 20 by 10 cut give frames from cells 0, 1 and 2, the same cells found
        // stored later.
        type("Number Of Cells", "3");
        click(button(workspace, JButton.class, "Animate"));
        AdjustableLoopedAnimation animation = preview();
        click(button(editor, JButton.class, "Run"));
        // Robot reads real screen pixels, so this part needs a visible display; 30 samples taken
        // 40 ms apart at (15, 15) of the preview cover about 1.2 seconds.
        Robot robot = new Robot();
        Point origin = onEdt(() -> find(editor, AnimatedImage.class, p -> true).getLocationOnScreen());
        Set<Color> shown = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(40);
            shown.add(robot.getPixelColor(origin.x + 15, origin.y + 15));
        }
        // Frames 1 and 2 are green and blue, so seeing red as well shows that frame 0 was drawn
        // and the animation ran through all three frames.
        assertTrue(shown.contains(Color.RED) && shown.contains(Color.GREEN) && shown.contains(Color.BLUE), shown.toString());
        click(button(editor, JButton.class, "Stop"));

        // No type: nothing is created.
        create("  ", "walk");
        assertTrue(designer.getGameDocument().getAnimations().isEmpty());
        CreationPanel creation = find(editor, CreationPanel.class, p -> true);
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem("LoopedAnimation"));
        click(button(editor, JButton.class, "Faster"));
        click(button(editor, JButton.class, "Faster"));
        // Each Faster press takes 1 ms off the 100 ms frame duration: 100 - 2 = 98.
        assertEquals(98, animation.getDuration());
        // The rate field is found by its text, which still reads 100 after the two Faster presses.
        JTextField rate = find(editor, JTextField.class, f -> "100".equals(f.getText()));
        run(() -> rate.setText("50"));
        click(button(editor, JButton.class, "Set Rate"));
        // A rate of 50 gives each of the 3 frames 50 ms, a total of 3 * 50 = 150.
        assertEquals(150, animation.getTotalDuration());
        JTextField xOffset = field(editor, JTextField.class, "X Offset:");
        run(() -> xOffset.setText("3"));
        click(button(editor, JButton.class, "Set Offset"));
        // No id: nothing is created. Choosing the type again would put the rate back to 100.
        JTextField id = find(creation, JTextField.class, f -> true);
        run(() -> id.setText(""));
        click(button(creation, JButton.class, "Create Animation"));
        assertTrue(designer.getGameDocument().getAnimations().isEmpty());
        run(() -> id.setText("walk"));
        click(button(creation, JButton.class, "Create Animation"));

        // The stored entry keeps the preview's type, frame duration, offset, cell width and cell
        // list.
        StoredAnimation walk = designer.getGameDocument().getAnimation("walk");
        assertEquals("org.drarevex.game.animation.LoopedAnimation", walk.getType());
        assertEquals(50, walk.getFrameDuration());
        assertEquals(3, walk.getxOffset());
        assertEquals(20, walk.getWidth());
        assertArrayEquals(new int[] {0, 1, 2}, walk.getCell().getCells());
        // Creating the entry clears the preview.
        assertNull(preview());

        StoredComboList list = find(designer, MainAnimationsPanel.class, p -> true).getStoredCombo();
        DesignerFixture.select(list, "walk");
        // Edit loads walk back into the editor, and the X offset field found earlier is changed
        // before Update Animation.
        click(button(list, JButton.class, "Edit"));
        run(() -> xOffset.setText("7"));
        click(button(creation, JButton.class, "Update Animation"));
        assertEquals(7, designer.getGameDocument().getAnimation("walk").getxOffset());
        // Updating replaces the entry in place, so the list still holds only one.
        assertEquals(1, list.getNumberOfStored());
    }

    @Test
    void aSoundAttachedToTheAnimationIsSavedAndRestored() throws Exception {
        // The audio and the sound that plays it are put straight into the document, with the wav
        // written under the design's audios folder and its absolute path recorded.
        GameDesignDocument doc = designer.getGameDocument();
        StoredAudio hit = new StoredAudio("hit", ClipAudio.class.getName(),
                new ClipAudio(TestFiles.writeWav(new File(home, "Moves/audios/hit.wav"))));
        hit.setFileName(new File(home, "Moves/audios/hit.wav").getAbsolutePath());
        doc.addAudio(hit);
        doc.addSound(new StoredSound("boom", "org.drarevex.game.sound.Sound", hit));
        cut("20", "10");
        type("Number Of Cells", "2");
        click(button(workspace, JButton.class, "Animate"));

        AnimateSoundPanel sound = find(editor, AnimateSoundPanel.class, p -> true);
        // The sound is chosen by its id in the sound panel's combo box.
        run(() -> find(sound, JComboBox.class, c -> true).setSelectedItem("boom"));
        JTextField times = field(sound, JTextField.class, "Play Times");
        // Play times are written as values separated by a slash and come back as the long array
        // checked at the end.
        run(() -> times.setText("0/150"));
        click(button(sound, JButton.class, "Set Sound"));
        create("LoopedAnimation", "walk");
        click(menuItem(designer, "File", "Save Game Design"));
        // Reloading the saved design checks that the sound link and its play times survive the
        // file round trip, read from the rebuilt animation.
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Moves/Moves.gdx"));

        AdjustableLoopedAnimation walk = designer.getGameDocument().getAnimation("walk").getAnimation();
        assertEquals("boom", walk.getSound().getId());
        assertArrayEquals(new long[] {0, 150}, walk.getSound().getPlayTimes());
    }
}
