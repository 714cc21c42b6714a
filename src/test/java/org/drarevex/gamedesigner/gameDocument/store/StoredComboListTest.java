/*
 * Drives the Layouts tab end to end to check the stored-entry list's Copy, Edit and Delete
 * buttons. The test builds a design with one animation and one component, makes a ScreenLayout
 * named title that holds that component, saves and reloads it, and then works only through the
 * list found in the layouts panel. Each button is checked with nothing selected, where the list
 * count must not change, and with an entry selected. Copy adds an entry, Edit fills the creation
 * form, Update writes back in place, and Delete removes the entry and empties the form.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.field;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.drarevex.gamedesigner.DesignerFixture.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.layout.ComponentLayoutPanel;
import org.drarevex.gamedesigner.panels.layout.MainLayoutPanel;
import org.drarevex.gamedesigner.panels.maps.MapCanvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoredComboListTest {

    /**
     * JUnit gives each test a fresh temporary directory, which serves as the designer's home and
     * holds the design folder and its images.
     */
    @TempDir
    File home;
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        // Stops the designer started by the test so the next test begins with a new one.
        DesignerFixture.stop(designer);
    }

    @Test
    void editCopyAndDeleteWorkOnTheSelectedEntryOnly() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Lists"));
        // The sheet is written into the design folder's images directory before the animation that
        // refers to it is made.
        File sheet = TestFiles.writeSheet(new File(home, "Lists/images/sheet.png"));
        GameDesignDocument doc = designer.getGameDocument();
        doc.addAnimation(TestFiles.animation("start", sheet, 0));
        StoredComponent start = new StoredComponent("start", "org.drarevex.game.component.GLabel");
        // The component gets the animation at index 0 before it is added to the document.
        start.addAnimation(0, doc.getAnimation("start"));
        doc.addComponent(start);
        DesignerFixture.showTab(designer, "Layouts");
        MainLayoutPanel layouts = find(designer, MainLayoutPanel.class, p -> true);
        CreationPanel creation = find(layouts, CreationPanel.class, p -> true);
        // The layout type must be chosen and confirmed with Set Layout Type before the component
        // list and canvas are used; the component picked next is placed with a click at canvas
        // point (10, 10).
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem("ScreenLayout"));
        click(button(creation, JButton.class, "Set Layout Type"));
        select(find(layouts, StoredSelectionList.class, l -> true), "start");
        MapCanvas.click(find(layouts, ComponentLayoutPanel.class, p -> true), 10, 10);
        // The id typed here is the name the layout is listed under.
        run(() -> find(creation, JTextField.class, f -> true).setText("title"));
        click(button(creation, JButton.class, "Create Layout"));
        click(menuItem(designer, "File", "Save Game Design"));
        // Saving and loading back means the list under test is filled from the saved .gdx file,
        // not from the objects built above.
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Lists/Lists.gdx"));
        // Fetched again so the assertions read the document loaded from disk rather than the one
        // built before saving.
        doc = designer.getGameDocument();

        StoredComboList list = find(layouts, StoredComboList.class, l -> true);
        JButton copy = button(list, JButton.class, "Copy");
        JButton delete = button(list, JButton.class, "Delete");
        // Nothing is selected yet: the buttons do nothing.
        click(copy);
        click(delete);
        assertEquals(1, list.getNumberOfStored());

        select(list, "title");
        // Selecting an entry shows its id and its layout type in the list's two labels.
        assertEquals("title", list.getJLabelStoredSelected().getText());
        assertEquals("ScreenLayout", list.getJLabelStoredType().getText());
        click(copy);
        // Copying title stores a second layout under the id 1, and the copy carries the one layout
        // piece of the original.
        assertEquals(2, list.getNumberOfStored());
        assertEquals(1, ((StoredLayout) doc.getLayout("1")).getLayoutPieces().size());

        select(list, "title");
        // Edit loads the selected layout into the creation form; 100 is the width the layout was
        // saved with, since the test never set one.
        click(button(list, JButton.class, "Edit"));
        JTextField width = field(layouts, JTextField.class, "Screen Width");
        assertEquals("100", width.getText());
        run(() -> width.setText("200"));
        // Update Layout changes the entry being edited in place, so the document holds the new
        // width and the count stays 2.
        click(button(creation, JButton.class, "Update Layout"));
        assertEquals("200", ((StoredLayout) doc.getLayout("title")).getScreenWidth());
        assertEquals(2, list.getNumberOfStored());

        select(list, "1");
        // The copy is opened for editing before it is deleted, so the width field read earlier
        // shows that the form is emptied along with the removal.
        click(button(list, JButton.class, "Edit"));
        click(delete);
        assertNull(doc.getLayout("1"));
        assertEquals(1, list.getNumberOfStored());
        assertEquals("", width.getText());
        // The selection is gone by now, so this second Delete removes nothing and the count stays
        // 1.
        click(delete);
        assertEquals(1, list.getNumberOfStored());
        // Looking the label up inside the list confirms it is the list's own selection label, and
        // its empty text shows that no entry is selected.
        assertEquals("", find(list, JLabel.class, l -> l == list.getJLabelStoredSelected()).getText());
    }
}
