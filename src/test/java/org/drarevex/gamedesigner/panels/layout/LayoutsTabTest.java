/*
 * Drives the Layouts tab end to end. Two GLabel components, each with one animation, are added to
 * a new Screens design, and a ScreenLayout is given a screen size. The components are then placed
 * on the canvas by synthetic mouse events, with and without overlap prevention, and the layout is
 * created, saved, reloaded and edited. Asserts read the output labels beside the canvas, the
 * stored layout pieces and screen pixels sampled with a robot after the canvas has painted. A
 * component must be selected before a click places it, and Select mode must be turned off before
 * placing again.
 */
package org.drarevex.gamedesigner.panels.layout;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.chooseColor;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.field;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.drarevex.gamedesigner.DesignerFixture.select;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.maps.MapCanvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutsTabTest {

    @TempDir
    File home;
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    /**
     * Returns the text of the label that field pairs with the given caption, such as "Location
     * X:".
     */
    private static String output(MainLayoutPanel layouts, String label) {
        return DesignerFixture.field(layouts, JLabel.class, label).getText();
    }

    @Test
    void componentsArePlacedOnTheScreenAndTheLayoutIsSavedAndEdited() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Screens"));
        File sheet = TestFiles.writeSheet(new File(home, "Screens/images/sheet.png"));
        GameDesignDocument doc = designer.getGameDocument();
        // Each pair holds an id and a sheet index written as text, parsed back to an int for the
        // animation helper.
        for (String[] part : new String[][] {{"start", "0"}, {"quit", "2"}}) {
            doc.addAnimation(TestFiles.animation(part[0], sheet, Integer.parseInt(part[1])));
            StoredComponent component = new StoredComponent(part[0], "org.drarevex.game.component.GLabel");
            // Slot 0 gives each component something to draw on the canvas.
            component.addAnimation(0, doc.getAnimation(part[0]));
            doc.addComponent(component);
        }
        DesignerFixture.showTab(designer, "Layouts");
        MainLayoutPanel layouts = find(designer, MainLayoutPanel.class, p -> true);
        ComponentLayoutPanel canvas = find(layouts, ComponentLayoutPanel.class, p -> true);
        CreationPanel creation = find(layouts, CreationPanel.class, p -> true);
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem("ScreenLayout"));
        click(button(creation, JButton.class, "Set Layout Type"));

        JTextField width = field(layouts, JTextField.class, "Screen Width");
        JTextField height = field(layouts, JTextField.class, "Screen Height");
        // A new ScreenLayout starts with a width of 100.
        assertEquals("100", width.getText());
        // A height that is not a number leaves the size as it was, 100 x 100, when Set Screen Size
        // is pressed.
        run(() -> height.setText("abc"));
        click(button(layouts, JButton.class, "Set Screen Size"));
        assertEquals(new Dimension(100, 100), canvas.getPreferredSize());
        run(() -> {
            width.setText("160");
            height.setText("80");
        });
        click(button(layouts, JButton.class, "Set Screen Size"));
        assertEquals(new Dimension(160, 80), canvas.getPreferredSize());

        StoredSelectionList components = find(layouts, StoredSelectionList.class, l -> true);
        select(components, "start");
        // A click at 10, 10 puts start's left edge at 10; To X reads 30, so the piece spans 20
        // pixels across.
        MapCanvas.click(canvas, 10, 10);
        assertEquals("10", output(layouts, "Location X:"));
        assertEquals("30", output(layouts, "To X:"));
        // Turns overlap prevention on before quit is placed.
        click(button(layouts, JCheckBox.class, "Prevent Over-lapping"));
        select(components, "quit");
        // Over the placed component: refused.
        MapCanvas.click(canvas, 15, 12);
        // quit goes to 50, 40, a free spot, spanning x from 50 to 70.
        MapCanvas.click(canvas, 50, 40);
        click(button(layouts, JCheckBox.class, "Show outlines"));
        chooseColor(find(layouts, JButton.class, b -> "Click to set color".equals(b.getToolTipText())), Color.WHITE);
        // Moving the mouse far outside the canvas keeps the cursor preview off the pixels read
        // next.
        MapCanvas.move(canvas, 300, 300);
        // With white outlines shown, quit's corner 50, 40 is outline, 55, 45 inside it is blue and
        // 15, 15 inside start is red.
        assertEquals(Color.WHITE, MapCanvas.pixel(canvas, 50, 40));
        assertEquals(Color.BLUE, MapCanvas.pixel(canvas, 55, 45));
        assertEquals(Color.RED, MapCanvas.pixel(canvas, 15, 15));

        // Select mode picks an existing piece: a click inside quit shows its location 50 and its
        // end 70.
        click(button(layouts, JButton.class, "Select"));
        MapCanvas.click(canvas, 52, 42);
        assertEquals("50", output(layouts, "Location X:"));
        assertEquals("70", output(layouts, "To X:"));

        // With prevention off again, a click over another component places too.
        click(button(layouts, JButton.class, "Select"));
        select(components, "quit");
        // The mouse is moved over start first; once the checkbox turns prevention off, the click
        // there places a second quit over start.
        MapCanvas.move(canvas, 15, 12);
        click(button(layouts, JCheckBox.class, "Prevent Over-lapping"));
        MapCanvas.click(canvas, 15, 12);

        run(() -> find(creation, JTextField.class, f -> true).setText("title"));
        click(button(creation, JButton.class, "Create Layout"));
        StoredLayout title = (StoredLayout) doc.getLayout("title");
        assertEquals("org.drarevex.game.component.layout.ScreenLayout", title.getType());
        assertEquals("160", title.getScreenWidth());
        // Three pieces in placement order: start, quit at 50 and the overlapping quit, so piece 1
        // is the one at x 50.
        assertEquals(3, title.getLayoutPieces().size());
        assertEquals(50, title.getLayoutPieces().get(1).getxLocation());

        // Save, then load Screens/Screens.gdx; the layout is fetched again from the loaded
        // document.
        click(menuItem(designer, "File", "Save Game Design"));
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Screens/Screens.gdx"));
        title = (StoredLayout) designer.getGameDocument().getLayout("title");
        assertEquals("80", title.getScreenHeight());
        // Piece order survives the round trip: piece 1 is still quit, at y 40.
        assertEquals("quit", title.getLayoutPieces().get(1).getComponentId());
        assertEquals(40, title.getLayoutPieces().get(1).getyLocation());

        StoredComboList list = find(layouts, StoredComboList.class, l -> true);
        select(list, "title");
        // Edit puts the loaded layout back on the canvas and into the size fields: quit's blue
        // shows again and the width reads 160.
        click(button(list, JButton.class, "Edit"));
        assertEquals(Color.BLUE, MapCanvas.pixel(canvas, 55, 45));
        assertEquals("160", width.getText());
    }
}
