/*
 * Hosts the section (level) editor: a combo of stored sections, two detail tabs, map controls, a
 * sprite picker and a scrolling map canvas, all created in the constructor and given this panel as
 * their parent for callbacks. edit() fills the detail fields, loads the section into the map panel
 * and turns on the update flag. createUpdateMap then either writes that section back through the
 * combo or, if no section is loaded, builds a new one from the canvas. getGameDocument returns
 * null until setGameDocument is called, and setGameDocument also seeds a default grid from the
 * document's sprites.
 */
package org.drarevex.gamedesigner.panels.section;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.maps.DetailSpritePanel;
import org.drarevex.gamedesigner.panels.maps.GridMapSizing;
import org.drarevex.gamedesigner.panels.maps.MapControlPanel;
import org.drarevex.gamedesigner.panels.maps.MapPanel;
import org.drarevex.gamedesigner.panels.maps.MapParent;

/**
 * Main panel that contains everything needed for building levels or sections in
 * the game.
 */
public class MainSectionPanel extends JPanel implements EditableFeatures, GridMapSizing, MapParent {

    private GuiDesign gd = GuiDesign.getInstance();

    /**
     * True only between edit() and the next createUpdateMap, clearMap or setGameDocument with an
     * active document; it makes createUpdateMap overwrite the loaded section instead of creating a
     * new one.
     */
    private boolean update = false;
    private DetailSectionPanel detailSectionPanel;
    private DetailSpritePanel detailSpritePanel;
    private GameDesignDocument gameDocument;

    private MapPanel mapPanel;
    private MapControlPanel mapControlPanel;
    private StoredSelectionList spritesSelectionList;
    private StoredComboList storedSectionCombo;

    private JScrollPane scrlPane;
    private JViewport viewport;

    /**
     * The child panels are created before initComponents because the layout adds them and the
     * scroll pane wraps mapPanel. A layout failure is logged and the constructor still returns,
     * possibly leaving scrlPane and viewport null, which the view getters answer with zeros.
     */
    public MainSectionPanel() {
        detailSectionPanel = new DetailSectionPanel(this);
        detailSpritePanel = new DetailSpritePanel(this);
        mapPanel = new MapPanel(this, detailSpritePanel);
        mapControlPanel = new MapControlPanel("Section", this, mapPanel);
        spritesSelectionList = new StoredSelectionList(StoredList.TYPE.SPRITES, mapPanel);
        storedSectionCombo = new StoredComboList(StoredList.TYPE.SECTIONS, this);
        Designer.getDesignerThread().addUpdateablePanel(mapPanel);
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    @Override
    public void clearMap() {
        // Leaves edit mode so the next createUpdateMap creates rather than updates; the map
        // panel's own contents are not touched here.
        update = false;
        mapControlPanel.setUpdate(false);
        mapControlPanel.clearSelected();
        detailSectionPanel.resetPanel(true);
        detailSpritePanel.resetPanel();
    }

    @Override
    public boolean createUpdateMap(String id) {
        boolean saved = false;
        // In update mode the id argument is ignored, and the map panel's stored map, cast to
        // StoredSection, replaces its combo entry.
        if (update) {
            //update section
            storedSectionCombo.updateStored((StoredSection) mapPanel.getStoredMap());
            update = false;
            saved = true;
        } else {
            //create a new section
            if (StringUtils.isNotBlank(id)) {
                // The new section copies map size, grid size and pieces from the canvas, with grid
                // set on and layer set off.
                StoredSection stored = new StoredSection("", "");
                stored.setId(id);
                stored.setMapSize(mapPanel.getMapWidth(), mapPanel.getMapHeight());
                stored.setGridSize(mapPanel.getGridWidth(), mapPanel.getGridHeight());
                stored.setGrid(true);
                stored.setLayer(false);
                stored.setMapPiecesLayer(mapPanel.getMapPieces());
                storedSectionCombo.addNewStored(stored);
                saved = true;
            }
        }
        // Runs on every path, so the controls leave edit mode whether or not anything was saved.
        mapControlPanel.setUpdate(false);
        detailSectionPanel.resetPanel(true);
        detailSpritePanel.resetPanel();
        return saved;
    }

    @Override
    public void delete() {
        //not needed
    }

    /**
     * Disables everything that the user can interact with on the screen
     */
    public void disableAll() {
        // Must come before the two disables, because resetPanel re-enables the sprite list and the
        // map controls.
        resetPanel();
        spritesSelectionList.setEnabled(false);
        mapControlPanel.setEnabled(false);
    }

    @Override
    public void edit(Stored stored) {
        update = true; //make sure we are in update mode as we start editing a section
        // The cast means only StoredSection values may be passed; any other Stored type throws
        // ClassCastException.
        StoredSection storedSection = (StoredSection) stored;
        mapControlPanel.edit(stored);
        detailSectionPanel.setGridX(Integer.toString(storedSection.getGridWidth()));
        detailSectionPanel.setGridY(Integer.toString(storedSection.getGridHeight()));
        detailSectionPanel.setMapX(Integer.toString(storedSection.getMapWidth()));
        detailSectionPanel.setMapY(Integer.toString(storedSection.getMapHeight()));
        mapPanel.setStoredGrid(storedSection);

        mapPanel.revalidate();
        this.revalidate();
    }

    @Override
    public void selected(Stored stored) {
        //not needed
    }

    @Override
    public void unselect() {
        //not needed
    }

    @Override
    public GameDesignDocument getGameDocument() {
        return gameDocument;
    }

    @Override
    public Dimension getViewSize() {
        // Null until initComponents builds the scroll pane, so callers get an empty size rather
        // than an exception.
        if (scrlPane == null) {
            return new Dimension(0, 0);
        } else {
            return scrlPane.getSize();
        }
    }

    @Override
    public Point getViewStartPosition() {
        if (viewport == null) {
            return new Point(0, 0);
        } else {
            return viewport.getViewPosition();
        }
    }

    @Override
    public void resetPanel() {
        mapPanel.resetPanel();
        spritesSelectionList.setEnabled(true);
        mapControlPanel.enableControls(true);
    }

    @Override
    public void setCurrentLayer(int currentLayer) {
        //not needed
    }

    @Override
    public void setCurrentSprite(String id) {
        mapControlPanel.setCurrentSprite(id);
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        // The children are pointed at the new document before the active check, so they follow it
        // even when it is inactive.
        detailSectionPanel.resetPanel(false);
        detailSpritePanel.setGameDocument(gameDocument, false);
        mapControlPanel.setGameDocument(gameDocument, false);
        spritesSelectionList.setGameDocument(gameDocument);
        storedSectionCombo.setGameDocument(gameDocument);
        if (gameDocument.isActive()) {
            // The canvas is cleared with the pieces, as createType does, and the panel leaves edit
            // mode as its controls do, so that Create stores what the canvas shows.
            mapPanel.clearMap();
            update = false;
            resetPanel();
            defaultGridSize(gameDocument);
        }
    }

    @Override
    public void setGridSize(int gridWidth, int gridHeight) {
        // Height goes to mapPanel before width, the same order defaultGridSize uses, while the
        // detail fields show width as X and height as Y.
        mapPanel.setGridSize(gridHeight, gridWidth);
        detailSectionPanel.setGridX(Integer.toString(gridWidth));
        detailSectionPanel.setGridY(Integer.toString(gridHeight));
        mapPanel.repaint();
        mapPanel.revalidate();
        this.revalidate();
    }

    @Override
    public void setMapSize(int mapWidth, int mapHeight, int mapDepth) {
        // As in setGridSize, height goes to mapPanel before width; depth is passed last and shown
        // as Z.
        mapPanel.setMapSize(mapHeight, mapWidth, mapDepth);
        detailSectionPanel.setMapX(Integer.toString(mapWidth));
        detailSectionPanel.setMapY(Integer.toString(mapHeight));
        detailSectionPanel.setMapZ(Integer.toString(mapDepth));
        mapPanel.repaint();
        mapPanel.revalidate();
        this.revalidate();
    }

    /**
     * Sets whether or not this panel is the currently open tab
     *
     * @param open true if this panel is open
     */
    public void setOpen(boolean open) {
        mapPanel.setOpen(open);
        // Each time the tab opens, the sprite list is reloaded from the document; before any
        // document is set, only the map panel is told.
        if (open && gameDocument != null) {
            //reset the stored list for sprites
            spritesSelectionList.setGameDocument(gameDocument);
        }
    }

    @Override
    public void setType(String type) {
        //not needed
    }

    @Override
    public void turnoffSelected() {
        mapControlPanel.clearSelected();
    }

    @Override
    public void updateLocation(int x, int y) {
        mapControlPanel.updateLocation(x, y);
    }

    /**
     * Seeds the grid with the average sprite size, using integer division. For example, sprites of
     * 32x32 and 48x16 give width (32+48)/2 = 40 and height (32+16)/2 = 24. The map is then set to
     * 10 by 10 with depth 1. A document with no sprites leaves grid and map unchanged, which also
     * avoids dividing by zero.
     */
    private void defaultGridSize(GameDesignDocument gameDocument) {
        int totalHeight = 0;
        int totalWidth = 0;
        int count = 0;
        //determine the average sprite size
        Iterator<StoredSprite> iter = gameDocument.getSprites().values().iterator();
        while (iter.hasNext()) {
            StoredSprite sprite = iter.next();
            totalHeight += sprite.getHeight();
            totalWidth += sprite.getWidth();
            count++;
        }

        if (count > 0) {
            int height = totalHeight / count;
            int width = totalWidth / count;
            mapPanel.setGridSize(height, width);
            detailSectionPanel.setGridX(Integer.toString(width));
            detailSectionPanel.setGridY(Integer.toString(height));
            // The Z field is not written here, although the map depth is set to 1.
            detailSectionPanel.setMapX("10");
            detailSectionPanel.setMapY("10");
            mapPanel.setMapSize(10, 10, 1);
            mapPanel.repaint();
        }
    }

    private void initComponents() throws Exception {
        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(700, 500));
        this.setPreferredSize(new Dimension(700, 500));

        JLabel lblSection = gd.buildHeading("Sections");
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add(detailSectionPanel, "Section Details");
        tabPane.add(detailSpritePanel, "Sprite Details");
        tabPane.setMinimumSize(new Dimension(160, 250));
        tabPane.setPreferredSize(new Dimension(160, 250));

        scrlPane = new JScrollPane(mapPanel);
        viewport = scrlPane.getViewport();
        // Column 0 holds the heading, the section combo and the detail tabs, and column 1 holds
        // the map controls and the sprite list. The scroll pane starts at column 2 with weights of
        // 1 and fill BOTH, so it takes the space that the fixed-size parts leave.
        this.add(lblSection, gd.buildGBConstraints(0, 0, 1, 1));
        this.add(storedSectionCombo, gd.buildGBConstraints(0, 1, 1, 2));
        this.add(tabPane, gd.buildGBConstraints(0, 4, 1, 1));
        this.add(mapControlPanel, gd.buildGBConstraints(1, 1, 2, 1));
        this.add(spritesSelectionList, gd.buildGBConstraints(1, 2, 1, 4));
        this.add(scrlPane, new GridBagConstraints(2, 2, 5, 3, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 6, 6), 0, 0));

        // Bound for the whole focused window, so Delete removes the current map sprite whichever
        // child holds focus.
        this.getActionMap().put("pressed", pressedDelete);
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"), "pressed");

    }
    /**
     * As a field initializer this runs before the constructor body, so the action already exists
     * when initComponents binds it.
     */
    private Action pressedDelete = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            mapPanel.deleteCurrentSprite();
        }
    };
}
