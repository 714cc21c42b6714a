/*
 * Builds the map editor screen from a stored-map combo, map and sprite detail tabs, sprite and
 * background pick lists, a control panel and a scrolling map view, and passes calls between them.
 * The children call back through the MapParent and GridMapSizing methods, which push sizes, layers
 * and selection into the map panel, the detail panels and the control panel together. An update
 * flag decides whether createUpdateMap rewrites the map being edited or adds a new one. edit sets
 * that flag; clearMap and a successful update save clear it. setGameDocument must run before
 * setType, because the grid defaulting reads the sprites from that document.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.DesignMapXml;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;

/**
 * This panel is responsible for holding the parts of the GUI for the
 * creating and modifying maps
 */
public class MainGameMapPanel extends JPanel implements EditableFeatures, GridMapSizing, MapParent
{
    /**
     * Set by edit; cleared by clearMap and by a save that updates an existing map.
     */
    private boolean                     update                      = false;                               // if the panel is in create or update

    private StoredSelectionList         backgroundsSelectionList;
    private DetailMapPanel              detailMapPanel;
    private DetailSpritePanel           detailSpritePanel;

    private GameDesignDocument          gameDocument;

    private MapPanel                    mapPanel;

    private MapControlPanel             mapControlPanel;

    private StoredSelectionList         spritesSelectionList;

    private StoredComboList             storedMapCombo;
    /**
     * Shared GUI builder, used by jbInit for the heading and the grid-bag constraints.
     */
    private GuiDesign    gd = GuiDesign.getInstance();
    
   
    /**
     * Stays null until jbInit runs, so getViewSize reports 0 x 0 before layout.
     */
    private JScrollPane                 scrlPane;

    /**
     * The scroll pane's viewport, kept so getViewStartPosition can read the visible top-left
     * corner.
     */
    private JViewport                   viewport;

    public MainGameMapPanel()
    {
        // Built in dependency order: the map panel needs the sprite detail panel, and the pick
        // lists and the control panel need the map panel.
        this.detailMapPanel = new DetailMapPanel( this );
        this.detailSpritePanel = new DetailSpritePanel( this );
        this.mapPanel = new MapPanel( this, this.detailSpritePanel );
        this.spritesSelectionList = new StoredSelectionList( StoredList.TYPE.SPRITES, mapPanel );
        this.backgroundsSelectionList = new StoredSelectionList( StoredList.TYPE.BACKGROUND, mapPanel );
        this.storedMapCombo = new StoredComboList( StoredList.TYPE.MAPS, this );
        this.mapControlPanel = new MapControlPanel( "Map", this, this.mapPanel );
        // Registers the map panel with the designer thread so that it receives the thread's
        // updates.
        Designer.getDesignerThread().addUpdateablePanel( this.mapPanel );
        // Must do this last
        try
        {
            jbInit();
        }
        catch ( Exception ex1 )
        {
            // A layout failure is only logged, so construction still finishes with a partly built
            // panel.
            GameLog.log( getClass(), ex1 );
        }
    }

    /**
     * clear edit/create panel
     */
    @Override
    public void clearMap()
    {
        // A cleared editor is back in create mode.
        this.update = false;
        this.mapControlPanel.clearSelected();
        resetPanel();
    }

    /**
     * create a new stored map or update the one being edited
     * 
     * @return true if the map was saved
     */
    @Override
    public boolean createUpdateMap( String mapId )
    {
        boolean saved = false;
        // Nothing is saved unless the map details pass validation; in that case the entered values
        // stay in place and false is returned.
        if ( this.detailMapPanel.isValidForSave() )
        {

            GameDesignProperties designProperties = GameDesignProperties.getInstance();
            // The control panel's selected map type picks the map definition that supplies the
            // stored class and the grid and layer flags.
            DesignMapXml mapXml = designProperties.getMapXmlByName( mapControlPanel.getMapType() );
            StoredMap stored = null;
            // In update mode the map panel's loaded map object is changed in place. In create mode
            // a new map is made only for a non-blank id, so a blank id returns false.
            if ( update )
            {
                stored = (StoredMap) mapPanel.getStoredMap();
            }
            else if ( StringUtils.isNotBlank( mapId ) )
            {
                stored = new StoredMap( "", mapXml.getClazz() );
            }
            if (stored != null)
            {
                // The id is written in both modes, so an edited map takes whatever id is in the
                // creation panel.
                stored.setId( mapId );   
                // Size, grid, pieces, renderer and collision are all copied from the current
                // editor state, so the saved map matches what is on screen.
                stored.setMapSize( mapPanel.getMapWidth(), mapPanel.getMapHeight(), mapPanel.getMapDepth() );
                stored.setGridSize( mapPanel.getGridWidth(), mapPanel.getGridHeight() );
                stored.setGrid( mapXml.isGrid() );
                stored.setLayer( mapXml.isLayer() );
                stored.setMapPiecesLayer( mapPanel.getMapPieces() );
                stored.setMapRenderer( this.detailMapPanel.getMapRenderer() );
                stored.setCollision( this.detailMapPanel.getCollision() );
    
                if ( update )
                {
                    // The combo replaces its entry, and the panel returns to create mode so that
                    // the next save adds a new map.
                    this.storedMapCombo.updateStored( stored );
                    this.update = false;
                    saved = true;
                }
                else if ( StringUtils.isNotBlank( mapId ) )
                {
                    this.storedMapCombo.addNewStored( stored );
                    saved = true;
                }
            }
        }
        if (saved)
        {
            this.detailMapPanel.resetPanel();
            this.detailSpritePanel.resetPanel();
        }
        return saved;
    }

    @Override
    public void delete()
    {
    }

    @Override
    public void edit( Stored stored )
    {
        this.update = true;
        // The caller must pass a StoredMap; any other Stored type fails this cast.
        StoredMap storedMap = (StoredMap) stored;
        // Every layer of the map can be chosen; edit below turns the layer combo on.
        this.mapControlPanel.setDepth( storedMap.getMapDepth() );
        this.mapControlPanel.edit( stored );
        this.detailMapPanel.setStoredMap( storedMap );
        this.detailMapPanel.enableControls( true );
        this.detailSpritePanel.enableControls( true );
        // Loads the stored map's grid and pieces into the map view, after the detail and control
        // panels hold its values.
        this.mapPanel.setStoredGrid( storedMap );
        this.mapPanel.revalidate();
        this.revalidate();
    }

    /**
     * returns the activeGameFile
     * 
     * @return {@link GameDesignDocument}
     */
    @Override
    public GameDesignDocument getGameDocument()
    {
        return this.gameDocument;
    }

    /**
     * @return the viewSize
     */
    @Override
    public Dimension getViewSize()
    {
        // Falls back to 0 x 0 when called before jbInit has built the scroll pane.
        if ( this.scrlPane == null )
        {
            return new Dimension( 0, 0 );
        }
        return this.scrlPane.getSize();
    }

    /**
     * @return the viewStartPosition
     */
    @Override
    public Point getViewStartPosition()
    {
        if ( this.viewport == null )
        {
            return new Point( 0, 0 );
        }
        return this.viewport.getViewPosition();
    }

    /**
     * reset the panel
     */
    @Override
    public void resetPanel()
    {
        // Leaves both detail panels disabled; setType or edit turns them back on.
        this.mapPanel.resetPanel();
        
        this.spritesSelectionList.setEnabled( true );
        this.backgroundsSelectionList.setEnabled( true );
        this.detailMapPanel.resetPanel();
        this.detailMapPanel.enableControls( false );
        this.detailSpritePanel.resetPanel();
        this.detailSpritePanel.enableControls( false );
    }

    @Override
    public void selected( Stored stored )
    {
    }

    @Override
    public void setCurrentLayer( int layer )
    {
        this.mapPanel.setCurrentLayer( layer );
    }

    @Override
    public void setCurrentSprite( String spriteName )
    {
        this.mapControlPanel.setCurrentSprite( spriteName );
    }

    /**
     * Sets the active game file for this panel. This panel can not exist
     * without an active game file.
     * 
     * @param gameDocument
     */
    public void setGameDocument( GameDesignDocument gameDocument )
    {
        this.gameDocument = gameDocument;
        this.detailMapPanel.setGameDocument( gameDocument, true );
        this.detailSpritePanel.setGameDocument( gameDocument, true );
        this.mapControlPanel.setGameDocument( gameDocument, true );
        this.spritesSelectionList.setGameDocument( gameDocument );
        this.backgroundsSelectionList.setGameDocument( gameDocument );
        this.storedMapCombo.setGameDocument( gameDocument );
    }

    /**
     * 
     * @param width
     * @param height
     */
    @Override
    public void setGridSize( int width, int height )
    {
        // The map panel takes height before width, as the call in defaultGridSize also shows. For
        // example, width 32 and height 48 become setGridSize(48, 32).
        this.mapPanel.setGridSize( height, width);
        // The detail fields show the same numbers as text, so the form and the view agree.
        this.detailMapPanel.setGridX( Integer.toString( width ) );
        this.detailMapPanel.setGridY( Integer.toString( height ) );
        this.mapPanel.repaint();
        mapPanel.revalidate();
        revalidate();
    }

    @Override
    public void setMapSize( int width, int height, int depth )
    {
        // Again height is passed before width to the map panel.
        this.mapPanel.setMapSize( height, width, depth );
        this.mapControlPanel.setDepth( depth );
        // setDepth leaves the layer combo disabled, so the controls are turned back on.
        this.mapControlPanel.enableControls( true );
        this.detailMapPanel.setMapX( Integer.toString( width ) );
        this.detailMapPanel.setMapY( Integer.toString( height ) );
        this.detailMapPanel.setMapZ( Integer.toString( depth ) );
        this.mapPanel.repaint();
        mapPanel.revalidate();
        revalidate();
    }

    /**
     * sets the open property for the mapPanels stored class and sets up sprite
     * lists
     * 
     * @param open
     */
    public void setOpen( boolean open )
    {
        this.mapPanel.setOpen( open );
        // The pick lists are reloaded only when the map panel opens and a document is set.
        if ( open && this.gameDocument != null )
        {
            this.spritesSelectionList.setGameDocument( gameDocument );
            this.backgroundsSelectionList.setGameDocument( gameDocument );
        }
    }

    @Override
    public void setType( String type )
    {
        // Resets the grid to the sprite-size average and the map to 10 x 10 with one layer before
        // the controls are turned on.
        defaultGridSize( this.gameDocument );
        this.mapControlPanel.enableControls( true );
        this.detailMapPanel.enableControls( true );
        this.detailSpritePanel.enableControls( true );
        // After enableControls, so that a type that is not a grid keeps its grid fields locked.
        this.detailMapPanel.setType( type );
    }

    @Override
    public void turnoffSelected()
    {
        this.mapControlPanel.clearSelected();
    }

    @Override
    public void unselect()
    {
        this.mapPanel.clearSelected();
    }

    @Override
    public void updateLocation( int x, int y )
    {
        this.mapControlPanel.updateLocation( x, y );
    }

    /**
     * Average the sprite sizes to default to a good grid size
     * 
     * @param gameDocument
     */
    private void defaultGridSize( GameDesignDocument gameDocument )
    {
        // Integer average of all sprite sizes. For example, widths 32 and 48 with heights 16 and
        // 24 give a 40 x 20 grid. With no sprites, nothing changes.
        int totalHeight = 0;
        int totalWidth = 0;
        int count = 0;
        // Throws if no game document has been set, because the sprites are read from it.
        for (Iterator iter = gameDocument.getSprites().values().iterator(); iter.hasNext();)
        {
            StoredSprite sprite = (StoredSprite) iter.next();
            totalHeight += sprite.getHeight();
            totalWidth += sprite.getWidth();
            count++;
        }
        if (count > 0)
        {
            int height = totalHeight / count;
            int width = totalWidth / count;
            this.mapPanel.setGridSize( height, width );
            this.detailMapPanel.setGridX( Integer.toString( width ) );
            this.detailMapPanel.setGridY( Integer.toString( height ) );
            this.detailMapPanel.setMapX( "10" );
            this.detailMapPanel.setMapY( "10" );
            this.detailMapPanel.setMapZ( "1" );
            // Rebuilds the layer combo with the single entry "0" and disables it; setType
            // re-enables the controls right after this call.
            this.mapControlPanel.setDepth( 1 );
            // The default map is always 10 x 10 cells with one layer, matching the text just put
            // in the detail fields.
            this.mapPanel.setMapSize( 10, 10, 1 );
            this.mapPanel.repaint();            
        }
    }

    /**
     * Initialize Object
     * 
     * @throws Exception
     *             error
     */
    private void jbInit() throws Exception
    {
        this.setLayout( new GridBagLayout() );

        this.setMinimumSize( new Dimension( 700, 500 ) );
        this.setPreferredSize( new Dimension( 700, 500 ) );

        // labels
        JLabel lblMaps = this.gd.buildHeading( "Maps" );

        // The left column holds tabs for the map details and for the details of the selected
        // sprite.
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add( detailMapPanel, "Map Details" );
        tabPane.add( detailSpritePanel, "Sprite Details" );
        tabPane.setMinimumSize( new Dimension( 160, 400 ) );
        tabPane.setPreferredSize( new Dimension( 160, 400 ) );

        JTabbedPane partPanel = new JTabbedPane();
        partPanel.add( this.spritesSelectionList, "Sprites" );
        partPanel.add( this.backgroundsSelectionList, "Backgrounds" );

        this.scrlPane = new JScrollPane( this.mapPanel );
        // The viewport is kept so that the view position can be read without going through the
        // scroll pane.
        this.viewport = scrlPane.getViewport();

        add( lblMaps, gd.buildGBConstraints( 0, 0, 1, 1 ) );
        add( this.storedMapCombo, gd.buildGBConstraints( 0, 1, 1, 2 ) );
        add( tabPane, gd.buildGBConstraints( 0, 3, 1, 1 ) );
        add( this.mapControlPanel, gd.buildGBConstraints( 1, 1, 2, 1 ) );
        add( partPanel, gd.buildGBConstraints( 1, 2, 1, 2 ) );
        // Only the map view gets weights of 1.0, so it takes all the spare space when the window
        // grows. It spans two rows beside the pick lists.
        add( this.scrlPane, new GridBagConstraints( 2, 2, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets( 4, 4, 6, 6 ), 0, 0 ) );

        // The Delete key works whenever the window holding this panel has focus, unless the
        // focused component handles Delete itself.
        getActionMap().put( "pressed", this.pressedDelete );
        getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( "DELETE" ), "pressed" );
        
    }
    
    /**
     * A field initializer, so it already exists when the constructor body calls jbInit and binds
     * it.
     */
    private Action pressedDelete = new AbstractAction() 
    {  
        @Override
        public void actionPerformed( ActionEvent e )
        {
            mapPanel.deleteCurrentSprite();
        }
    };
}
