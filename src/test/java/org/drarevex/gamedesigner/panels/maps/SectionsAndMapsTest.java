/*
 * Drives the Sections and Maps tabs through synthetic mouse events and screen reads. setUp builds
 * a Levels design holding red and blue animations, a tree sprite drawn in red, a hero sprite
 * moving through a motion drawn in blue, and a scrolling sky background. It also sets render
 * offsets 16 and 8 and a 40, 50, 60 background colour in the shared properties. The tests place
 * pieces by tile through the x and y helpers, create and edit sections and maps, and save then
 * reload to check what was written. The properties object is shared, so tearDown puts the offsets
 * back to zero.
 */
package org.drarevex.gamedesigner.panels.maps;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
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
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.section.DetailSectionPanel;
import org.drarevex.gamedesigner.panels.section.MainSectionPanel;
import org.drarevex.gamedesigner.utils.NameValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SectionsAndMapsTest {

    /**
     * The background colour setUp gives the canvas, used to tell an empty tile from a drawn one.
     */
    private static final Color BACKGROUND = new Color(40, 50, 60);
    @TempDir
    File home;
    private Designer designer;
    private GameDesignDocument doc;

    @BeforeEach
    void setUp() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Levels"));
        File sheet = TestFiles.writeSheet(new File(home, "Levels/images/sheet.png"));
        doc = designer.getGameDocument();
        // red and blue come from different sheet indices; the tests tell tree from hero by the red
        // or blue pixels on screen.
        StoredAnimation red = TestFiles.animation("red", sheet, 0);
        StoredAnimation blue = TestFiles.animation("blue", sheet, 2);
        doc.addAnimation(red);
        doc.addAnimation(blue);
        StoredSprite tree = new StoredSprite("tree", "org.drarevex.game.sprites.Decor");
        tree.addStoredAnimation("0", red);
        // Both sprites are 20 x 10, the same as the grid the x and y helpers assume.
        tree.setWidth(20);
        tree.setHeight(10);
        doc.addSprite(tree);
        StoredMotion move = new StoredMotion("move", "org.drarevex.game.sprites.FourWayMotion");
        // The motion has a single direction, Up with value 0, and blue as its animation 0, so hero
        // draws in blue.
        move.setDirections(List.of(new NameValue("Up", "0")));
        move.addStoredAnimation("0", blue);
        doc.addMotion(move);
        StoredSprite hero = new StoredSprite("hero", "org.drarevex.game.sprites.Actor");
        // hero gets its look only through the motion, not through an animation of its own.
        hero.addStoredMotion("0", move);
        hero.setWidth(20);
        hero.setHeight(10);
        doc.addSprite(hero);
        StoredBackground sky = new StoredBackground("sky", "org.drarevex.game.background.ScrollingBackground");
        sky.addStoredAnimation("0", blue);
        // sky becomes the background later attached to a map.
        doc.addBackground(sky);
        // As Options > Render Offsets and Background Color set them.
        GameDesignProperties.getInstance().setOffsetX(16);
        GameDesignProperties.getInstance().setOffsetY(8);
        // The same value as BACKGROUND, so an empty part of the canvas reads as that colour.
        GameDesignProperties.getInstance().setBackgroundColor(40, 50, 60);
    }

    @AfterEach
    void tearDown() throws Exception {
        // The offsets live in a shared instance; resetting them keeps them from reaching tests
        // that run afterwards.
        GameDesignProperties.getInstance().setOffsetX(0);
        GameDesignProperties.getInstance().setOffsetY(0);
        DesignerFixture.stop(designer);
    }

    /**
     * Saves, then loads Levels/Levels.gdx; callers fetch the document from the designer again
     * afterwards.
     */
    private void reload() throws Exception {
        click(menuItem(designer, "File", "Save Game Design"));
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Levels/Levels.gdx"));
    }

    /** The tile's centre on a 20 x 10 grid drawn at offset 16, 8. */
    private static int x(int tile) {
        // Offset 16, plus 20 per tile, plus half a tile to reach the centre: tile 2 gives 16 + 40
        // + 10 = 66.
        return 16 + tile * 20 + 10;
    }

    private static int y(int tile) {
        // The same for rows, with offset 8 and height 10: tile 1 gives 8 + 10 + 5 = 23.
        return 8 + tile * 10 + 5;
    }

    @Test
    void aSectionIsBuiltOnItsGridAndSavedLoadedAndEdited() throws Exception {
        DesignerFixture.showTab(designer, "Sections");
        MainSectionPanel sections = find(designer, MainSectionPanel.class, p -> true);
        DetailSectionPanel details = find(sections, DetailSectionPanel.class, p -> true);
        MapPanel canvas = find(sections, MapPanel.class, p -> true);
        // Grid X, Grid Y, Map X, Map Y, Map Z.
        List<JTextField> sizes = findAll(details, JTextField.class, f -> true);
        // A 20 x 10 pixel grid and a map 3 tiles wide by 2 high; Map Z is left as it is.
        run(() -> {
            sizes.get(0).setText("20");
            sizes.get(1).setText("10");
            sizes.get(2).setText("3");
            sizes.get(3).setText("2");
        });
        List<JButton> sets = findAll(details, JButton.class, b -> "Set".equals(b.getText()));
        // The first Set applies the grid size and the second the map size.
        click(sets.get(0));
        click(sets.get(1));
        select(find(sections, StoredSelectionList.class, l -> true), "tree");
        // One click puts a tree on tile 2, 1, and the drag from 0, 0 to 1, 0 puts trees on both
        // tiles it crosses, three pieces in all.
        MapCanvas.click(canvas, x(2), y(1));
        MapCanvas.drag(canvas, x(0), y(0), x(1), y(0));
        assertEquals(Color.RED, MapCanvas.pixel(canvas, x(2), y(1)));
        // Tile 2, 0 was never placed on, so it shows the background.
        assertEquals(BACKGROUND, MapCanvas.pixel(canvas, x(2), y(0)));
        // The offset guide line, as Options > Display Offset Grid shows it.
        GameDesignProperties.getInstance().setDisplayOffset(true);
        // Pixel 1, 8 lies on row 8, the y offset, left of the x offset of 16; the option is turned
        // off again right after.
        assertEquals(Color.DARK_GRAY, MapCanvas.pixel(canvas, 1, 8));
        GameDesignProperties.getInstance().setDisplayOffset(false);

        CreationPanel creation = find(sections, CreationPanel.class, p -> true);
        JTextField id = find(creation, JTextField.class, f -> true);
        // An empty id blocks creation, so no section is stored.
        run(() -> id.setText(""));
        click(button(creation, JButton.class, "Create Section"));
        assertTrue(doc.getSections().isEmpty());
        run(() -> id.setText("room"));
        click(button(creation, JButton.class, "Create Section"));
        StoredSection room = doc.getSection("room");
        // Map width is counted in tiles and grid width in pixels.
        assertEquals(3, room.getMapWidth());
        assertEquals(20, room.getGridWidth());
        // Layer 0 holds the three trees.
        assertEquals(3, room.getMapPiecesLayer().get(0).size());

        reload();
        room = designer.getGameDocument().getSection("room");
        assertEquals(10, room.getGridHeight());
        assertEquals(3, room.getMapPiecesLayer().get(0).size());
        StoredComboList list = find(sections, StoredComboList.class, l -> true);
        select(list, "room");
        click(button(list, JButton.class, "Edit"));
        // Edit draws the loaded section again, so the tree's red shows at tile 1, 0 and the map
        // width field reads 3.
        assertEquals(Color.RED, MapCanvas.pixel(canvas, x(1), y(0)));
        assertEquals("3", sizes.get(2).getText());

        // Save clears the canvas and the edit: Create then stores what the canvas shows.
        click(menuItem(designer, "File", "Save Game Design"));
        // Right after Save, tile 1, 0 shows only the background.
        assertEquals(BACKGROUND, MapCanvas.pixel(canvas, x(1), y(0)));
        run(() -> id.setText("hall"));
        click(button(creation, JButton.class, "Create Section"));
        // Creating hall from the cleared canvas leaves room with its three pieces and gives hall
        // an empty layer 0.
        assertEquals(3, designer.getGameDocument().getSection("room").getMapPiecesLayer().get(0).size());
        assertTrue(designer.getGameDocument().getSection("hall").getMapPiecesLayer().get(0).isEmpty());
    }

    @Test
    void aLayeredMapIsBuiltAndOnlySavedWithARendererAndAnId() throws Exception {
        // Builds a two-layer TileMap called world, then cave and lake, and edits world and cave,
        // checking layers, renderer and background.
        DesignerFixture.showTab(designer, "Maps");
        MainGameMapPanel maps = find(designer, MainGameMapPanel.class, p -> true);
        MapControlPanel controls = find(maps, MapControlPanel.class, p -> true);
        CreationPanel creation = find(controls, CreationPanel.class, p -> true);
        DetailMapPanel details = find(maps, DetailMapPanel.class, p -> true);
        MapPanel canvas = find(maps, MapPanel.class, p -> true);
        JComboBox<String> type = find(creation, JComboBox.class, c -> true);
        JTextField id = find(creation, JTextField.class, f -> true);

        // A model that is not a grid keeps a 1 x 1 grid.
        run(() -> type.setSelectedItem("FreeMap"));
        // A FreeMap is set first; its grid field shows 1 and is disabled.
        click(button(creation, JButton.class, "Set Map Type"));
        List<JTextField> sizes = findAll(details, JTextField.class, f -> true);
        assertEquals("1", sizes.get(0).getText());
        assertFalse(sizes.get(0).isEnabled());

        run(() -> type.setSelectedItem("TileMap"));
        click(button(creation, JButton.class, "Set Map Type"));
        // TileMap fills in a 20 x 10 grid, matching the sprites and the x, y helpers.
        assertEquals("20", sizes.get(0).getText());
        assertEquals("10", sizes.get(1).getText());
        // Map 4 by 3 tiles with depth 2, giving layers 0 and 1.
        run(() -> {
            sizes.get(2).setText("4");
            sizes.get(3).setText("3");
            sizes.get(4).setText("2");
        });
        // Only the second Set, the map size, is pressed; the grid keeps the TileMap values.
        click(findAll(details, JButton.class, b -> "Set".equals(b.getText())).get(1));
        // The first selection list on the maps panel holds sprites; the second, used further down,
        // holds backgrounds.
        StoredSelectionList sprites = findAll(maps, StoredSelectionList.class, l -> true).get(0);
        select(sprites, "tree");
        // The drag along row 2 puts trees on tiles 0 and 1 of layer 0.
        MapCanvas.drag(canvas, x(0), y(2), x(1), y(2));
        // The layer combo is the one with two items, one per layer of a depth-2 map.
        run(() -> find(controls, JComboBox.class, c -> c.getItemCount() == 2).setSelectedItem("1"));
        click(button(controls, JButton.class, "Set Current Layer"));
        select(sprites, "hero");
        // With layer 1 current, hero lands on tile 3, 0 of that layer.
        MapCanvas.click(canvas, x(3), y(0));
        JLabel layer = DesignerFixture.field(controls, JLabel.class, "Current Layer:");
        assertEquals("1", layer.getText());
        // The location label's text starts with a space, so it is trimmed before comparing.
        JLabel locationLayer = find(controls, JLabel.class, l -> l.getText().startsWith(" Layer:"));
        assertEquals("Layer: 1", locationLayer.getText().trim());
        click(button(controls, JCheckBox.class, "Display Grid"));
        // With the grid shown, the centre of hero's tile still shows its blue.
        assertEquals(Color.BLUE, MapCanvas.pixel(canvas, x(3), y(0)));

        // No renderer: the combo turns red and nothing is saved.
        run(() -> id.setText("world"));
        click(button(creation, JButton.class, "Create Map"));
        assertTrue(doc.getMaps().isEmpty());
        JComboBox<String> renderer = findAll(details, JComboBox.class, c -> true).get(0);
        // Color.red is the same value as Color.RED; the renderer combo is marked in that colour
        // when Create fails for lack of a renderer.
        assertEquals(Color.red, renderer.getBackground());
        run(() -> renderer.setSelectedItem("TileRenderer"));
        // With a renderer but an empty id, creation still fails.
        run(() -> id.setText(""));
        click(button(creation, JButton.class, "Create Map"));
        assertTrue(doc.getMaps().isEmpty());
        run(() -> id.setText("world"));
        click(button(creation, JButton.class, "Create Map"));

        StoredMap world = doc.getMap("world");
        // Short type and renderer names are stored as fully qualified class names.
        assertEquals("org.drarevex.game.map.TileMap", world.getType());
        assertEquals("org.drarevex.game.map.render.TileRenderer", world.getMapRenderer());
        assertEquals(2, world.getMapDepth());
        assertEquals(2, world.getMapPiecesLayer().get(0).size());
        // Layer 1 holds the hero placed after the layer was switched.
        assertEquals("hero", world.getMapPiecesLayer().get(1).get(0).getSprite().getId());

        // The next map starts on layer 0.
        run(() -> type.setSelectedItem("TileMap"));
        click(button(creation, JButton.class, "Set Map Type"));
        run(() -> renderer.setSelectedItem("TileRenderer"));
        select(sprites, "tree");
        // A tree at tile 1, 1 is cave's only piece.
        MapCanvas.click(canvas, x(1), y(1));
        run(() -> id.setText("cave"));
        click(button(creation, JButton.class, "Create Map"));
        assertEquals(1, doc.getMap("cave").getMapPiecesLayer().get(0).size());
        assertEquals("0", layer.getText());

        // The background chosen is attached when the map is updated.
        StoredComboList list = find(maps, StoredComboList.class, l -> true);
        // Editing world loads it back onto the canvas and the controls.
        select(list, "world");
        click(button(list, JButton.class, "Edit"));
        // Every layer of the edited map can be chosen.
        JComboBox<String> layers = find(controls, JComboBox.class, c -> c.getItemCount() == 2);
        // For an edited two-layer map the layer combo stays usable.
        assertTrue(layers.isEnabled());
        // A piece selected on layer 1 shows Z 1, and Update leaves it there.
        run(() -> layers.setSelectedItem("1"));
        click(button(controls, JButton.class, "Set Current Layer"));
        // Select mode on, then a click on tile 3, 0 picks hero on layer 1; the third field of the
        // piece panel shows its Z.
        click(button(controls, JButton.class, "Select"));
        MapCanvas.click(canvas, x(3), y(0));
        DetailSpritePanel piece = find(maps, DetailSpritePanel.class, p -> true);
        assertEquals("1", findAll(piece, JTextField.class, f -> true).get(2).getText());
        // Update with Z 1 must leave hero on layer 1; the reload at the end checks it is still
        // that layer's one piece, at x 3.
        click(button(piece, JButton.class, "Update"));
        // The tabbed pane is found by having a Backgrounds tab; index 1 is then selected to show
        // the background list.
        JTabbedPane tabs = find(maps, JTabbedPane.class, t -> t.indexOfTab("Backgrounds") >= 0);
        run(() -> tabs.setSelectedIndex(1));
        select(findAll(maps, StoredSelectionList.class, l -> true).get(1), "sky");
        // Update Map stores sky with world.
        click(button(creation, JButton.class, "Update Map"));
        // Updating again holds the background once; after an update the panel creates again.
        select(list, "world");
        // Edit and Update again with no new choice; the reload shows sky held once, not twice.
        click(button(list, JButton.class, "Edit"));
        click(button(creation, JButton.class, "Update Map"));
        // After an update the panel is back to creating, so a fresh type and renderer make lake.
        run(() -> type.setSelectedItem("TileMap"));
        click(button(creation, JButton.class, "Set Map Type"));
        run(() -> renderer.setSelectedItem("TileRenderer"));
        run(() -> id.setText("lake"));
        click(button(creation, JButton.class, "Create Map"));
        // The ids come out as cave, lake, world, alphabetical rather than the order the maps were
        // created in.
        assertEquals(List.of("cave", "lake", "world"), List.copyOf(doc.getMaps().keySet()));
        // Edit starts on layer 0, whichever layer the map edited before was on.
        select(list, "world");
        click(button(list, JButton.class, "Edit"));
        // world is left on layer 1 before cave is edited.
        run(() -> layers.setSelectedItem("1"));
        click(button(controls, JButton.class, "Set Current Layer"));
        select(list, "cave");
        click(button(list, JButton.class, "Edit"));
        // Tab 0 is selected again to reach the sprite list.
        run(() -> tabs.setSelectedIndex(0));
        select(sprites, "tree");
        // A tree at tile 2, 2 lands on cave's layer 0, giving it two pieces.
        MapCanvas.click(canvas, x(2), y(2));
        assertEquals("0", layer.getText());
        assertEquals("Layer: 0", locationLayer.getText().trim());
        click(button(creation, JButton.class, "Update Map"));
        assertEquals(2, doc.getMap("cave").getMapPiecesLayer().get(0).size());
        reload();
        world = designer.getGameDocument().getMap("world");
        // Only the id of each attached background is compared.
        assertEquals(List.of("sky"), world.getMapBackground().stream().map(b -> b.getId()).toList());
        assertEquals(1, world.getMapPiecesLayer().get(1).size());
        // hero's x location is stored in tiles, 3 here.
        assertEquals(3, world.getMapPiecesLayer().get(1).get(0).getXLocation());
    }

    @Test
    void aPlacedSpriteIsSelectedMovedGivenAControllerAndDeleted() throws Exception {
        DesignerFixture.showTab(designer, "Maps");
        MainGameMapPanel maps = find(designer, MainGameMapPanel.class, p -> true);
        MapControlPanel controls = find(maps, MapControlPanel.class, p -> true);
        CreationPanel creation = find(controls, CreationPanel.class, p -> true);
        DetailSpritePanel details = find(maps, DetailSpritePanel.class, p -> true);
        MapPanel canvas = find(maps, MapPanel.class, p -> true);
        // A TileMap with TileRenderer, so the Create at the end can succeed.
        run(() -> find(creation, JComboBox.class, c -> true).setSelectedItem("TileMap"));
        click(button(creation, JButton.class, "Set Map Type"));
        run(() -> findAll(find(maps, DetailMapPanel.class, p -> true), JComboBox.class, c -> true).get(0)
                .setSelectedItem("TileRenderer"));
        StoredSelectionList sprites = findAll(maps, StoredSelectionList.class, l -> true).get(0);
        // DEL is fired through the maps panel's WHEN_IN_FOCUSED_WINDOW input map and action map,
        // so no keyboard focus is needed; the action is given a null event.
        KeyStroke delete = KeyStroke.getKeyStroke("DELETE");
        Runnable pressDelete = () -> maps.getActionMap().get(maps.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(delete)).actionPerformed(null);
        // Hero at 1, 1, then trees at 4, 4, 5, 4 and 0, 0, then 4, 4 a second time.
        select(sprites, "hero");
        MapCanvas.click(canvas, x(1), y(1));
        select(sprites, "tree");
        MapCanvas.click(canvas, x(4), y(4));
        MapCanvas.click(canvas, x(5), y(4));
        MapCanvas.click(canvas, x(0), y(0));
        // A tile placed on again holds only the newer piece.
        MapCanvas.click(canvas, x(4), y(4));
        // Select on and off, then a sprite from the list: DEL has no piece to delete.
        click(button(controls, JButton.class, "Select"));
        // Select pressed twice leaves select mode off again.
        click(button(controls, JButton.class, "Select"));
        select(sprites, "tree");
        run(pressDelete);
        // Five clicks left four pieces: the second tree on 4, 4 replaced the first, and DEL
        // removed nothing.
        assertEquals(4, canvas.getMapPieces().get(0).size());

        // Select on, the tree at 0, 0 picked, and Delete Sprite removes it.
        click(button(controls, JButton.class, "Select"));
        MapCanvas.click(canvas, x(0), y(0));
        click(button(controls, JButton.class, "Delete Sprite"));
        // Still in select mode, a click on hero at tile 1, 1 fills the detail fields, so X reads
        // 1.
        MapCanvas.click(canvas, x(1), y(1));
        List<JTextField> location = findAll(details, JTextField.class, f -> true);
        assertEquals("1", location.get(0).getText());
        JComboBox<String> controller = find(details, JComboBox.class, c -> true);
        // The controller combo is enabled for hero.
        assertTrue(controller.isEnabled());
        run(() -> {
            location.get(0).setText("2");
            controller.setSelectedItem("Player 1");
        });
        // Update moves hero to tile 2 and gives it Player 1; its blue then shows at tile 2, 1.
        click(button(details, JButton.class, "Update"));
        assertEquals(Color.BLUE, MapCanvas.pixel(canvas, x(2), y(1)));

        // The tree at 4, 4 goes with Delete Sprite and the tree at 5, 4 is picked and removed with
        // DEL.
        MapCanvas.click(canvas, x(4), y(4));
        click(button(controls, JButton.class, "Delete Sprite"));
        MapCanvas.click(canvas, x(5), y(4));
        run(pressDelete);

        run(() -> find(creation, JTextField.class, f -> true).setText("arena"));
        click(button(creation, JButton.class, "Create Map"));
        List<MapPiece> pieces = doc.getMap("arena").getMapPiecesLayer().get(0);
        // Only hero is left, at x 2 with controller Player 1.
        assertEquals(1, pieces.size());
        assertEquals(2, pieces.get(0).getXLocation());
        assertEquals("Player 1", pieces.get(0).getController());
        reload();
        // The controller survives the save and reload.
        assertEquals("Player 1", designer.getGameDocument().getMap("arena").getMapPiecesLayer().get(0).get(0).getController());
    }
}
