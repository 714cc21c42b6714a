/*
 * Holds the controls above the map view: a creation panel to pick a map type and id and to save, a
 * Select toggle, a Delete Sprite button, location and current-sprite readouts, a grid checkbox
 * and, for the panel named "Map", a layer picker. Saves and type changes go to the MapParent,
 * which calls back into setDepth, enableControls, updateLocation and setCurrentSprite. Drawing
 * options go straight to the MapPanel. setDepth rebuilds the layer combo and leaves it disabled,
 * so enableControls must follow before a layer can be picked.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;

public class MapControlPanel extends JPanel implements Creator
{

    // used for creating or updating a stored map
    private CreationPanel       creationPanel;
    /**
     * Passed to the creation panel as its title; the value "Map" also switches on the layer
     * widgets.
     */
    private String              name;
    private MapParent           mapParent;
    private MapPanel            mapPanel;

    private JButton     btnSelect;
    private JButton     btnDelete;
    private JButton     btnSetCurrentLayer;
    private JLabel      lblLocX;
    private JLabel      lblLocY;
    private JLabel      lblLocLayer;
    private JLabel      lblCurrentSprite;
    private JLabel      lblCurntLayer;
    private JCheckBox   bxGrid;
    /**
     * Created at its declaration because jbInit fills its model through updateLayerCbx before the
     * layout is added.
     */
    private JComboBox   cbxLayers = new JComboBox();
    private DefaultComboBoxModel cbxLayerModel;

    /**
     * Mirrors whether the creation panel is in update mode; setUpdate keeps the two in step.
     */
    private boolean     update = false;
    /**
     * Toggled by the Select button; enableControls enables Delete Sprite only while this is true.
     */
    private boolean     select = false;
    /**
     * True only when the name is exactly "Map". It chooses the creation panel constructor and
     * whether the layer controls are shown.
     */
    private boolean     map = false;
    
    // active game file currently open for editing
    private GameDesignDocument gameDocument;

    /**
     * The layer currently drawn on, shown in the Current Layer label and in the location's Layer
     * text.
     */
    private int layer = 0;

    public MapControlPanel( String name, MapParent mapParent, MapPanel mapPanel )
    {
        this.name = name;
        this.mapParent = mapParent;
        this.mapPanel = mapPanel;
        this.map = "Map".equals( name );
        
        // Must do this last
        try
        {
            jbInit();
        }
        catch ( Exception ex1 )
        {
            GameLog.log( getClass(), ex1 );
        }
    }

    /**
     * clear edit/create panel
     */
    @Override
    public void clearEdit()
    {
        // Order matters here: the map view is emptied, the layer and location reset and the grid
        // turned off before the default grid is applied. The parent's clearMap then returns the
        // whole editor to create mode.
        this.mapPanel.clearMap();
        setCurrentLayer( 0 );
        // Unchecking fires the checkbox's change listener, which turns grid display off in the map
        // view.
        this.bxGrid.setSelected( false );
        updateLocation( 0, 0 );
        // Needs a game document; without one, the sprite lookup fails.
        defaultGridSize( this.gameDocument );
        this.mapParent.clearMap();
        this.mapPanel.revalidate();
    }

    /**
     * clear off any selections
     */
    public void clearSelected()
    {
        GuiDesign  gd = GuiDesign.getInstance();

        select = false;
        btnSelect.setBackground( gd.getButtonColor() );
    }

    /**
     * peform actions for when creation or update button selelcted
     * 
     * @see org.drarevex.gamedesigner.panels.helpers.Creator#createType(java.lang.String)
     */
    @Override
    public void createType( String selectedType )
    {
        // The chosen type is ignored here, because the parent reads the type itself through
        // getMapType. Only the id from the creation panel is passed on.
        boolean saved = this.mapParent.createUpdateMap( this.creationPanel.getId() );
        if (saved)
        {
            // The map panel lets go of the saved map's layers first: resetPanel sizes the map
            // panel's layers to the default depth, which would otherwise cut the saved ones.
            this.mapPanel.clearMap();
            setCurrentLayer( 0 );
            // Puts the creation panel back in create mode and applies the default grid again.
            resetPanel();
            // The controls stay off until a map type is chosen again, which runs setType and
            // re-enables them.
            enableControls(false);
            this.mapParent.resetPanel();
        }
    }

    /**
     * Average the sprite sizes to default to a good grid size
     * 
     * @param gameDocument
     */
    public void defaultGridSize( GameDesignDocument gameDocument )
    {
        // Same integer average as the parent's own version. For example, sprite widths 30 and 50
        // give a grid width of 40. With no sprites, nothing changes.
        int totalHeight = 0;
        int totalWidth = 0;
        int count = 0;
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
            // Routed through the parent so the detail fields, the map view and the layer combo all
            // update. The parent's setMapSize also re-enables the controls.
            this.mapParent.setGridSize( width, height );
            this.mapParent.setMapSize( 10, 10, 1 );
            this.mapPanel.repaint();
        }
    }
    
    /**
     * edit on existing stored
     *
     * @param stored
     */
    public void edit( Stored stored )
    {
        // The creation panel is switched to show this map's type and id in update mode.
        this.creationPanel.setSelectedType( stored.getDisplayType() );
        this.creationPanel.updateId( stored.getId() );
        this.creationPanel.changeToUpdate();
        this.creationPanel.setEnabledButtons( true );
        enableControls( true );
        setUpdate( true );
        // The map panel shows an edited map from layer 0.
        setCurrentLayer( 0 );
    }

    /**
     * enables the controls
     */
    public void enableControls( boolean enable )
    {
        this.btnSelect.setEnabled( enable );
        // Delete Sprite is usable only in select mode.
        this.btnDelete.setEnabled( enable && select );
        this.bxGrid.setEnabled( enable);
        // The only place in this class that enables the layer combo; updateLayerCbx always
        // disables it.
        this.cbxLayers.setEnabled( enable );
        this.btnSetCurrentLayer.setEnabled( enable );
    }

    /**
     * @return mapType
     */
    public String getMapType()
    {
        // The parent uses this type name to look up the map definition when saving.
        return this.creationPanel.getSelectedType();
    }

    /**
     * always complete
     * @see org.drarevex.gamedesigner.panels.helpers.Creator#isComplete()
     */
    @Override
    public boolean isComplete()
    {
        return true;
    }

    /**
     * if its a create or update
     * @return update
     */
    public boolean isUpdate()
    {
        return update;
    }

    /**
     * do nothing
     * 
     * @see org.drarevex.gamedesigner.panels.helpers.Creator#selectType(java.lang.String)
     */
    @Override
    public void selectType( String newType )
    {
    }

    /**
     * set the current layer
     * @param layer
     */
    public void setCurrentLayer( int layer )
    {
        // Updates only this panel's field and label. The map view's layer is changed through the
        // parent in the Set Current Layer handler.
        this.layer = layer;
        this.lblCurntLayer.setText( Integer.toString( layer ) );
    }

    /**
     * set the current sprite
     * @param sprite
     */
    public void setCurrentSprite( String sprite )
    {
        this.lblCurrentSprite.setText( sprite );
    }
 
    /**
     * sets the depth for the map
     * @param depth
     */
    public void setDepth( int depth )
    {
        // For example, depth 3 gives the entries "0", "1" and "2". Depth 0 gives an empty combo,
        // and a negative depth fails when the array is created.
        updateLayerCbx(depth);
    }
    
    /**
     * set the game document to work on
     * @param gameDocument
     * @param typeEnabled 
     */
    public void setGameDocument( GameDesignDocument gameDocument, boolean typeEnabled )
    {
        this.gameDocument = gameDocument;

        // The creation panel was disabled in jbInit, so a type can be picked only once a document
        // is set.
        this.creationPanel.setEnabled( true );

        // The shown caller passes true, which only stores the document. false also enables the
        // controls and resets the panel to the default grid.
        if ( !typeEnabled )
        {
            enableControls( true );
            resetPanel();
        }
    }

    /**
     * Set creating or updating
     * 
     * @param update = true for updating
     */
    public void setUpdate( boolean update )
    {
        this.update = update;

        // The save button is enabled in both modes; only its create or update behaviour changes.
        this.creationPanel.setEnabledButtons( true );

        if ( update )
        {
            this.creationPanel.changeToUpdate();
        }
        else
        {
            this.creationPanel.changeToCreate();
        }
    }

    /**
     * set the map type that we are working on
     * @see org.drarevex.gamedesigner.panels.helpers.Creator#setType(java.lang.String)
     */
    @Override
    public void setType( String newType )
    {
        this.mapParent.setType( newType );
    }
    
    /**
     * set the location in the map
     * 
     * @param x
     * @param y
     */
    public void updateLocation( int x, int y )
    {
        // For example, x 3 and y 5 with layer 2 give " X: 3", " Y: 5" and " Layer: 2". The layer
        // comes from this panel's field.
        String sX = " X: " + Integer.toString( x );
        String sY = " Y: " + Integer.toString( y );
        String sZ = " Layer: " + Integer.toString( this.layer );

        this.lblLocX.setText( sX );
        this.lblLocY.setText( sY );
        this.lblLocLayer.setText( sZ );
    }

    private void btnDelete_actionPerformed( ActionEvent e )
    {
        this.mapPanel.deleteCurrentSprite();
    }

    private void btnSelect_actionPerformed( ActionEvent e )
    {
        GuiDesign  gd = GuiDesign.getInstance();
        // Each press flips select mode: the button turns green and Delete Sprite is enabled while
        // it is on. The map view's select tool follows the same flag.
        select = !select;
        
        if (select)
        {
            this.btnSelect.setBackground( Color.GREEN );
            this.btnDelete.setEnabled( true );
        }
        else
        {
            this.btnSelect.setBackground( gd.getButtonColor() );
            this.btnDelete.setEnabled( false );
        }
        this.mapPanel.setEnableSelectTool( select );
    }


    private void btnSetCurrentLayer_actionPerformed( ActionEvent e )
    {
        // The combo entries are layer numbers as text, and 0 is passed as the fallback for the
        // parse.
        String layerStr = (String) cbxLayers.getSelectedItem();
        int layer = NumberUtils.toInt(layerStr,0);
        this.mapParent.setCurrentLayer( layer );
        // The labels show the layer being drawn on; the location's layer follows the next move.
        setCurrentLayer( layer );
    }

    
    /**
     * Initialize Object
     * 
     */
    private void jbInit()
    {
        GuiDesign  gd = GuiDesign.getInstance();

        // Gui layout
        this.setLayout( new GridBagLayout() );

        // Creation and update panel
        if (map)
        {
            // The map panel and other map panels each use a different creation panel constructor.
            this.creationPanel = new CreationPanel( this, this.name, "map models", true );
        }
        else
        {
            this.creationPanel = new CreationPanel( this, this.name, "map models", false, false );
        }
        // Kept disabled until setGameDocument enables it.
        this.creationPanel.setEnabled( false );
        
        // select button
        this.btnSelect = gd.buildButton( "Select", 80 );
        this.btnSelect.setEnabled( false );
        this.btnSelect.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                btnSelect_actionPerformed( e );
            }
        } );
        
        // delete button
        this.btnDelete = gd.buildButton( "Delete Sprite", 80 );
        this.btnDelete.setEnabled( false );
        this.btnDelete.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                btnDelete_actionPerformed( e );
            }
        } );
        this.btnDelete.setEnabled( false );
        
        // locations
        JLabel lblLocation = gd.buildLabel( " Location:", 60 );
        this.lblLocX = gd.buildLabelOutput( "X:", 40 );
        this.lblLocY = gd.buildLabelOutput( "Y:", 40 );
        // Built for every panel but added to the layout only when the panel is named "Map".
        this.lblLocLayer = gd.buildLabelOutput( "Layer:", 50 );
        
        // current sprite and grid
        JLabel lblCrtSprite = gd.buildLabel( "Current Sprite:", 80);
        this.lblCurrentSprite = gd.buildLabelOutput( "", 80 );
        
        this.bxGrid = new JCheckBox( "Display Grid" );
        this.bxGrid.setEnabled( false );
        this.bxGrid.addChangeListener( new ChangeListener()
        {
            @Override
            public void stateChanged( ChangeEvent e )
            {
                mapPanel.setDisplayGrid( bxGrid.isSelected() );
            }                
        } );
        
        JLabel lblCrtLayer = gd.buildLabel( "Current Layer:", 80);
        this.lblCurntLayer =gd.buildLabelOutput( "0", 40 );        

        // Starts with a single layer "0" and a disabled combo until a map size or depth is set.
        updateLayerCbx(1);
        
        this.btnSetCurrentLayer = gd.buildButton( "Set Current Layer", 100 );
        this.btnSetCurrentLayer.setEnabled( false );
        this.btnSetCurrentLayer.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                btnSetCurrentLayer_actionPerformed( e );
            }
        } );
        
               
        // Add panels and labels to layout
        add( this.creationPanel, gd.buildGBConstraints( 0, 0, 1, 4 ) );
        add( this.btnSelect, gd.buildGBConstraints( 1, 0, 1, 1 ) );
        add( lblLocation, gd.buildGBConstraints( 2, 0, 1, 1 ) );
        add( this.lblLocX, gd.buildGBConstraints( 3, 0, 1, 1 ) );
        add( this.lblLocY, gd.buildGBConstraints( 4, 0, 1, 1 ) );
        // Only the panel named "Map" shows the location's layer and the layer controls. For other
        // names they exist but stay hidden, so calls that update them still work.
        if (map)
        {
            add( this.lblLocLayer, gd.buildGBConstraints( 5, 0, 1, 1 ) );
        }
        add( btnDelete, gd.buildGBConstraints( 1, 1, 1, 1) );
        add( lblCrtSprite, gd.buildGBConstraints( 2, 1, 1, 1));
        add( this.lblCurrentSprite, gd.buildGBConstraints( 3, 1, 2, 1));
        add( bxGrid, gd.buildGBConstraints( 1, 2, 1, 1) );
        if (map)
        {
            add( lblCrtLayer, gd.buildGBConstraints( 2, 2, 1, 1));
            add( this.lblCurntLayer, gd.buildGBConstraints( 3, 2, 1, 1));
            add( this.cbxLayers, gd.buildGBConstraints( 4, 2, 1, 1));
            add( this.btnSetCurrentLayer, gd.buildGBConstraints( 5, 2, 1, 1, 1.0, 1.0));
        }
    }

    /**
     * reset the panel
     */
    private void resetPanel()
    {
        this.creationPanel.resetPanel();
        // The creation panel is re-enabled after its reset, so a new map can be started at once.
        this.creationPanel.setEnabled( true );
        setUpdate( false );
        // Needs a game document; without one, the sprite lookup fails.
        defaultGridSize( this.gameDocument );
    }

    /**
     * update the comboBox listing number of layers
     */
    private void updateLayerCbx( int depth )
    {
        String[] layers = new String[depth];
        for (int i=0; i< depth; i++)
        {
            layers[i] = Integer.toString(i);
        }
        // A new model on each call drops the previous selection, so the combo starts at layer "0".
        this.cbxLayerModel = new DefaultComboBoxModel(layers);
        this.cbxLayers.setMinimumSize( new Dimension(40, 21) );
        this.cbxLayers.setPreferredSize( new Dimension( 40, 21 ));
        this.cbxLayers.setModel( this.cbxLayerModel );
        this.cbxLayers.setEnabled( false );
    }
}
