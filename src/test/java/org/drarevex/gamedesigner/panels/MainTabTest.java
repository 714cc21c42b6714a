/*
 * Checks the main tab's game information, output options and class mappings by filling in its
 * fields, saving the design, and then reading the written XML file or loading the design back.
 * Each test starts a fresh designer in a temporary home, and setUp keeps a reference to the main
 * panel that reload replaces after each load. The first test follows the fields from disabled,
 * with no design, through editing, to the pretty-printed and compact forms of the saved file. The
 * second adds, saves, restores and removes one class mapping row.
 */
package org.drarevex.gamedesigner.panels;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.findAll;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.drarevex.gamedesigner.DesignerFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTabTest {

    @TempDir
    File home;
    private Designer designer;
    private MainPanel main;

    @BeforeEach
    void setUp() throws Exception {
        designer = DesignerFixture.start(home);
        main = find(designer, MainPanel.class, p -> true);
    }

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    /**
     * Finds a text field in the main panel by the label it is shown with.
     */
    private JTextField field(String label) {
        return DesignerFixture.field(main, JTextField.class, label);
    }

    /**
     * Loads the design saved under Info, then looks the main panel up again so later lookups read
     * the fields shown after the load.
     */
    private void reload() throws Exception {
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Info/Info.gdx"));
        main = find(designer, MainPanel.class, p -> true);
    }

    @Test
    void gameInformationAndOutputOptionsAreStoredAndComeBack() throws Exception {
        JCheckBox signature = button(main, JCheckBox.class, "Digital Signature");
        // Before a design is created or loaded, the information fields and the signature box are
        // disabled.
        assertFalse(field("Game Name").isEnabled());
        assertFalse(signature.isEnabled());
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Info"));

        JTextField privateKey = field("Private Key");
        type(field("Game Name"), "Space Race");
        // The description keeps its tab character: the document returns it as typed, and the
        // compact XML checked at the end holds it unchanged.
        type(DesignerFixture.field(main, JTextArea.class, "Description"), "Ships\tin space");
        // Pretty print is switched on here; the private key field stays disabled until Digital
        // Signature is ticked.
        click(button(main, JCheckBox.class, "Pretty print out put"));
        assertFalse(privateKey.isEnabled());
        click(signature);
        assertTrue(privateKey.isEnabled());
        type(privateKey, "secret");
        type(field("Public Key"), "open");
        // The typed values reach the document directly, with no save needed.
        GameDesignDocument doc = designer.getGameDocument();
        assertEquals("Space Race", doc.getGameName());
        assertEquals("Ships\tin space", doc.getGameDescription());
        assertEquals("secret", doc.getPrivateKey());
        assertTrue(doc.isPrettyPrint());

        click(menuItem(designer, "File", "Save Game Design"));
        String game = Files.readString(new File(home, "Info/Info.xml").toPath());
        // With pretty print on, each child of the root element is written on its own line,
        // indented by two spaces.
        assertTrue(game.contains("\n  <gn>Space Race</gn>"), game);
        reload();
        assertEquals("Space Race", field("Game Name").getText());
        assertEquals("open", field("Public Key").getText());
        // After the reload, the public key and the signature box come back from the saved file.
        assertTrue(button(main, JCheckBox.class, "Digital Signature").isSelected());
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Other"));
        // Making another design empties both key fields, so the reload that follows starts from
        // blank fields.
        assertEquals("", field("Private Key").getText());
        assertEquals("", field("Public Key").getText());
        reload();

        // This click turns pretty print off again, so the next save writes the root element and
        // its children on a single line, starting with the version attribute.
        click(button(main, JCheckBox.class, "Pretty print out put"));
        click(menuItem(designer, "File", "Save Game Design"));
        game = Files.readString(new File(home, "Info/Info.xml").toPath());
        assertTrue(game.contains("<Game ver=\"1\"><gn>Space Race</gn><gd>Ships\tin space</gd>"), game);
    }

    @Test
    void classMappingsAreSavedRestoredAndCleared() throws Exception {
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Info"));
        click(button(main, JButton.class, "Add Mapping"));
        MappingPanel row = find(main, MappingPanel.class, p -> true);
        JComboBox<String> element = find(row, JComboBox.class, c -> true);
        // The element type is set on the row's combo box, and focus is moved off it before the two
        // text fields are filled in.
        run(() -> element.setSelectedItem("SPRITE"));
        DesignerFixture.leave(element);
        // The first text field holds the mapping id and the second holds the class name, as the
        // saved cm element shows.
        List<JTextField> texts = findAll(row, JTextField.class, f -> true);
        type(texts.get(0), "hero");
        type(texts.get(1), "com.example.Hero");

        click(menuItem(designer, "File", "Save Game Design"));
        // A mapping is saved as a cm element, with the id and element as attributes and the class
        // name as its text.
        assertTrue(Files.readString(new File(home, "Info/Info.xml").toPath())
                .contains("<cm id=\"hero\" el=\"SPRITE\">com.example.Hero</cm>"));
        reload();
        row = find(main, MappingPanel.class, p -> true);
        assertEquals("SPRITE", row.getElement());
        assertEquals("com.example.Hero", row.getClassName());
        // The document keeps its mappings as a list of entries keyed by id.
        assertEquals("hero", designer.getGameDocument().getClassMappings().get(0).getKey());

        // The row's X button removes it from the panel, and the next save then writes no cm
        // element at all.
        click(button(row, JButton.class, "X"));
        assertTrue(findAll(main, MappingPanel.class, p -> true).isEmpty());
        click(menuItem(designer, "File", "Save Game Design"));
        assertFalse(Files.readString(new File(home, "Info/Info.xml").toPath()).contains("<cm"));
        // The removed row does not come back after the save.
        assertTrue(findAll(main, MappingPanel.class, p -> true).isEmpty());
    }
}
