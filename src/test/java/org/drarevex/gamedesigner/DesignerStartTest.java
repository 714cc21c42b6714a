/*
 * Starts the designer against a temporary home folder and checks its first state through the Swing
 * tree: the frame title, the settings file written under the home, the exact order of items in the
 * first three menus, and the ten tabs of the main tabbed pane. It then selects tabs one after
 * another and checks that each preview panel reports itself open only while its own tab is
 * selected. The designer field is shared by the test and the teardown, which stops whatever the
 * test started.
 */
package org.drarevex.gamedesigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.drarevex.gamedesigner.panels.MainTabbedPane;
import org.drarevex.gamedesigner.utils.UpdateablePanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesignerStartTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so settings written at
     * start never carry over from one test to the next.
     */
    @TempDir
    File home;
    private Designer designer;

    @AfterEach
    void tearDown() throws Exception {
        // Runs after the test even when an assertion failed; the field is still null if start
        // itself threw.
        DesignerFixture.stop(designer);
    }

    /**
     * Collects the texts of a menu's entries in order and skips entries that are not menu items,
     * such as separators. A submenu counts because JMenu extends JMenuItem, which is why Recent
     * Game Designs appears in the File list.
     */
    private static List<String> items(JMenu menu) {
        List<String> items = new ArrayList<>();
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem) {
                items.add(((JMenuItem) c).getText());
            }
        }
        return items;
    }

    @Test
    void startsWithItsMenusAndTabsAndOpensOnlyTheSelectedTab() throws Exception {
        designer = DesignerFixture.start(home);

        assertEquals("Game Designer", designer.getTitle());
        assertTrue(new File(home, ".gamedesigner/designer.properties").exists());
        DesignerFixture.run(() -> {
            assertEquals(List.of("New Game Design", "Load Game Design", "Save Game Design", "Save Design Keys",
                    "Recent Game Designs", "Exit"), items(designer.getJMenuBar().getMenu(0)));
            assertEquals(List.of("Fonts", "Render Offsets", "Background Color", "Display Offset Grid"),
                    items(designer.getJMenuBar().getMenu(1)));
            assertEquals(List.of("Set Debug Logging", "About"), items(designer.getJMenuBar().getMenu(2)));
        });
        // With no design loaded at a fresh start, saving is not offered.
        assertFalse(DesignerFixture.menuItem(designer, "File", "Save Game Design").isEnabled());

        // The always-true filter means any MainTabbedPane in the frame matches; the designer is
        // expected to hold exactly one.
        MainTabbedPane tabs = DesignerFixture.find(designer, MainTabbedPane.class, t -> true);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(List.of("Main", "Sounds", "Animations", "Motions", "Sprites", "Components", "Backgrounds",
                "Sections", "Maps", "Layouts"), titles);

        // The previews: animation and working image, bounding box, component output, section, map, layout.
        assertEquals(7, DesignerFixture.findAll(tabs, JPanel.class, p -> p instanceof UpdateablePanel).size());
        // The order visits each tab that holds previews and ends on Main, where every preview
        // should be closed; each selection and its check are separate fixture runs, so the check
        // sees the selection already made.
        for (String selected : List.of("Animations", "Sprites", "Components", "Sections", "Maps", "Layouts", "Main")) {
            DesignerFixture.run(() -> tabs.setSelectedIndex(tabs.indexOfTab(selected)));
            DesignerFixture.run(() -> {
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    for (JPanel preview : DesignerFixture.findAll(tabs.getComponentAt(i), JPanel.class,
                            p -> p instanceof UpdateablePanel)) {
                        // Open must equal "this tab is the selected one": with Sprites selected,
                        // the Animations previews must be closed and the Sprites bounding-box
                        // preview open. The message names both tabs, so a failure shows which pair
                        // broke.
                        assertEquals(tabs.getTitleAt(i).equals(selected), ((UpdateablePanel) preview).isOpen(),
                                tabs.getTitleAt(i) + " while " + selected + " is selected");
                    }
                }
            });
        }
    }
}
