/*
 * Swing panel for creating and editing stored layouts, which place components on one screen of a
 * set size. A CreationPanel and a StoredComboList drive the lifecycle: setType starts a new
 * StoredLayout, or keeps the one being edited, and createType writes its id and screen size into
 * it, adds or updates it in the combo, then calls resetPanel. edit loads an existing layout into
 * the fields and the ComponentLayoutPanel, and components picked in the selection list go to that
 * panel through selected. The currentLayout and update fields are shared by these calls, and
 * resetPanel clears both. resetPanel reads gameDocument, so setGameDocument has to run before
 * anything reaches resetPanel, or it throws a NullPointerException.
 */
package org.drarevex.gamedesigner.panels.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.EditablePanelParent;

/**
 * Main panel holder for the Component Layout builder.
 * panel used for displaying and editing Layouts.
 * A Layout is the geometric placement of components on a single screen.
 *
 */
public class MainLayoutPanel extends JPanel implements Creator, EditableFeatures, EditablePanelParent, ItemListener, ColorChooserListener {

    /**
     * Drawing surface where components are placed. It is built in the constructor with this panel
     * as its parent, and initComponents wraps it in scrlPane.
     */
    private  ComponentLayoutPanel  pnlCompLayout;
    /**
     * Combo of stored layouts. createType adds to it or updates it, and setType uses its count as
     * the id for a new layout.
     */
    private  StoredComboList            storedLayoutCombo;
    private  StoredSelectionList          componentSelectionList;
    /**
     * Created in initComponents, so it stays null if that method throws in the constructor.
     */
    private  CreationPanel               creationPanel;
    /**
     * Set only by setGameDocument. resetPanel calls isActive on it without a null check.
     */
    private  GameDesignDocument                gameDocument;
    private  GuiDesign  gd = GuiDesign.getInstance();
    /**
     * Stays null until initComponents runs, which is why getViewSize and getViewStartPosition
     * check for null.
     */
    private  JScrollPane scrlPane;
    private  JViewport   viewport;
    private  JTextField  txtScreenWidth;
    private  JTextField  txtScreenHeight;
    private  JLabel      lblXLocation;
    private  JLabel      lblYLocation;
    private  JLabel      lblWidthLocation;
    private  JLabel      lblHeightLocation;
    private  JButton     btnSetScreenSize;
    private  JButton     btnSelect;
    private  JButton     btnOutlineColor;
    private  JCheckBox   ckbPreventOverlap;
    private  JCheckBox   ckbShowOutline;
    private  ColorChooser colorChooser;
    /**
     * Index of the button that opened the colour chooser. setColor applies a colour only when it
     * is 0.
     */
    private  int          colorChanging=0;

    /**
     * Layout being created or edited. setType or edit sets it, resetPanel sets it back to null,
     * and isComplete reports whether it is set.
     */
    private  StoredLayout currentLayout;
    /**
     * True only after edit. It makes setType keep currentLayout, and it makes createType call
     * updateStored instead of addNewStored.
     */
    private  boolean          update=false;


    /**
     * The three helper components are built before initComponents because that method puts
     * storedLayoutCombo and componentSelectionList in the grid and wraps pnlCompLayout in the
     * scroll pane.
     */
    public MainLayoutPanel() {
        super();
        pnlCompLayout  = new ComponentLayoutPanel(this);
        storedLayoutCombo = new StoredComboList(StoredList.TYPE.LAYOUTS, this);
        componentSelectionList = new StoredSelectionList(StoredList.TYPE.COMPONENTS, this);
        // The layout panel is registered with the designer thread so it receives its regular
        // updates.
        // Registered before initComponents, so the layout panel gets designer-thread updates even
        // if building the GUI fails.
        Designer.getDesignerThread().addUpdateablePanel( pnlCompLayout );
        try
        {
            // Any exception here is only logged, so the panel may be left with null fields.
            initComponents();
        }
        catch(Exception ex)
        {
            GameLog.log(getClass(), ex);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Implemented Methods ">

    @Override
    public void clearEdit() {
        resetPanel();
    }

    @Override
    public void createType(String selectedType) {
        // Needs currentLayout from setType or edit. The screen size is stored as the raw field
        // text, with no number check.
        // The typed width and height are stored as entered. They are only parsed when the layout
        // is edited again.
        currentLayout.setId( creationPanel.getId() );
        currentLayout.setScreenWidth(txtScreenWidth.getText() );
        currentLayout.setScreenHeight( txtScreenHeight.getText() );

        // After edit, the layout already in the combo is replaced. Otherwise the layout built by
        // setType is added as a new entry.
        if( update )
        {
            storedLayoutCombo.updateStored( currentLayout );
        }
        else
        {
            storedLayoutCombo.addNewStored( currentLayout );
        }
        // Clears currentLayout and update, so the next setType starts a new layout.
        resetPanel();
    }

    @Override
    public void delete() {
        // The layout deleted may be the one being edited.
        resetPanel();
    }

    @Override
    public void edit(Stored stored) {
        //  1. set the layout
        pnlCompLayout.resetPanel();
        pnlCompLayout.revalidate();
        // Set before the creation panel is loaded, so that when setSelectedType leads to setType,
        // setType keeps this layout instead of making a new one.
        update=true;
        currentLayout = (StoredLayout) stored;
        //  2.  Load the creation panel from the stored data.
        creationPanel.setSelectedType( stored.getDisplayType() );
        creationPanel.updateId( stored.getId() );
        creationPanel.changeToUpdate();
        //  3. Load the layout panel
        txtScreenWidth.setText( currentLayout.getScreenWidth() );
        txtScreenHeight.setText( currentLayout.getScreenHeight() );
        // The stored size is text and is converted to ints for the layout panel.
        // The stored width and height strings are parsed with no default value here, unlike
        // btnSetScreenSize_actionPerformed.
        pnlCompLayout.setScreenSize( NumberUtils.toInt(currentLayout.getScreenWidth()), NumberUtils.toInt(currentLayout.getScreenHeight()) );
        // Places the layout's stored pieces onto the cleared layout panel.
        pnlCompLayout.setComponents( currentLayout.getLayoutPieces() );
        setGuiEnabled(true);
    }

    public void disableAll() {
        resetPanel();
        setGuiEnabled(false);
    }

    public StoredLayout getCurrentLayout(){
        return currentLayout;
    }

    /**
     * Returns 0 x 0 before initComponents has built the scroll pane. Otherwise it returns the
     * scroll pane's own size, not the size of the layout inside it.
     */
    @Override
    public Dimension getViewSize() {
        if( scrlPane==null )
        {
            return new Dimension(0,0);
        }
        return scrlPane.getSize();
    }

    /**
     * Top-left corner of the visible part of pnlCompLayout in its own coordinates. It is (0,0)
     * when unscrolled and (0,0) before the viewport exists.
     */
    @Override
    public Point getViewStartPosition() {
        if( viewport==null )
        {
            return new Point(0,0);
        }
        return viewport.getViewPosition();
    }

    /**
     * Only checks that a layout exists. The id and screen size are not checked.
     */
    @Override
    public boolean isComplete() {
        return (currentLayout!=null);
    }

    /**
     * Both check boxes are read on every change to either one, so the handler never needs to know
     * which box fired.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        pnlCompLayout.setPreventOverLapping( ckbPreventOverlap.isSelected() );
        pnlCompLayout.setShowOutlines( ckbShowOutline.isSelected() );
    }

    /**
     * Returns the panel to its idle state and drops the current layout without saving it.
     */
    public void resetPanel() {
        creationPanel.resetPanel();
        creationPanel.setEnableType(true);
        pnlCompLayout.resetPanel();
        txtScreenWidth.setText("");
        txtScreenHeight.setText("");
        ckbPreventOverlap.setSelected(false);
        ckbShowOutline.setSelected(false);
        btnOutlineColor.setBackground(Color.BLACK );
        setGuiEnabled(false);
        // Applied after setGuiEnabled(false), so the component list stays usable while a document
        // is active even when no layout is being edited.
        if( gameDocument.isActive() )
        {
            componentSelectionList.setEnabled(true);
        }
        else
        {
            componentSelectionList.setEnabled(false);
        }
        componentSelectionList.clearSelection();
        currentLayout=null;
        update = false;
        pnlCompLayout.resetPanel();
    }

    /**
     * Only components are handed to the layout panel as the current piece. A stored item of any
     * other type is ignored.
     */
    @Override
    public void selected(Stored stored) {
        if( Stored.STORED_TYPE.COMPONENT.equals(stored.getStoredType() ))
        {
            pnlCompLayout.setCurrentComponent( (StoredComponent) stored );
        }
    }

    @Override
    public void selectType(String newType) {    }
    
    @Override
    public void setColor( Color color ) {
        // Only a color chosen after the outline button opened the chooser (index 0) is applied.
        // Any other index leaves the outline color as it is.
        // Applied only while colorChanging is 0, the outline button. changeColor(0) is the only
        // caller shown that sets it.
        if( colorChanging == 0 )
        {
            btnOutlineColor.setBackground( color );
            pnlCompLayout.setOutlineColor( color );
        }
    }    

    // </editor-fold>

    public void setCursorLocation(int x, int y, int xWidth, int yHeight) {
        lblXLocation.setText(Integer.toString(x));
        lblYLocation.setText(Integer.toString(y));
        lblWidthLocation.setText(Integer.toString(xWidth));
        lblHeightLocation.setText(Integer.toString(yHeight));
    }

    /**
     * Passes the same document to the combo, the layout panel and the component list. This also
     * lets resetPanel call isActive.
     */
    public void setGameDocument( GameDesignDocument gameDocument ) {
        this.gameDocument = gameDocument;
        storedLayoutCombo.setGameDocument( gameDocument );
        pnlCompLayout.setGameDocument( gameDocument );
        componentSelectionList.setGameDocument(gameDocument);
    }

    /**
     * Each time the panel is opened, the current document is passed to the component list again.
     * Nothing is passed when closing or while no document is set.
     */
    public void setOpen(boolean open) {
        pnlCompLayout.setOpen(open);
        if( open && gameDocument != null )
        {
            componentSelectionList.setGameDocument(gameDocument);
        }
    }

    @Override
    public void setType(String newType) {
        // The id is the count of stored layouts as text, so with 3 layouts stored the new id is
        // "3".
        String tempId = Integer.toString( storedLayoutCombo.getNumberOfStored() );

        // Only a new layout is created here. Its type is the name that the "layout models"
        // property gives for newType, and the size fields default to 100 x 100. That size reaches
        // pnlCompLayout only when Set Screen Size is pressed.
        if( !update )
        {
            GameDesignProperties designProperties = GameDesignProperties.getInstance();
            String layoutType = designProperties.getNameForValue("layout models", newType );
            currentLayout = new StoredLayout(tempId, layoutType);
            txtScreenHeight.setText("100");
            txtScreenWidth.setText("100");
        }

        creationPanel.updateId( tempId );
        componentSelectionList.clearSelection();
        setGuiEnabled( true );
        this.revalidate();
    }

    //--------------------------------------------------------------------------
    // <editor-fold defaultstate="collapsed" desc=" private Methods ">

    // <editor-fold defaultstate="collapsed" desc=" Listeners ">

    private void btnSelect_actionPerformed(ActionEvent e) {
        boolean select = pnlCompLayout.updateSelect();
        if( select )
        {
            btnSelect.setBackground(Color.GREEN );
        }
        else
        {
            btnSelect.setBackground( gd.getButtonColor() );
        }
        pnlCompLayout.setEnableSelectTool( select );
    }

    private void btnSetScreenSize_actionPerformed() {
        // The default of 0 turns empty or non-numeric text into 0. For example, "640" with ""
        // gives 640 and 0, which fails the check below and leaves the screen size unchanged.
        int width = NumberUtils.toInt( txtScreenWidth.getText(), 0);
        int height = NumberUtils.toInt( txtScreenHeight.getText(), 0);
        if( width > 0 && height > 0 )
        {
            pnlCompLayout.setScreenSize( width, height );
        }
        // The layout panel is repainted and revalidated even when the size was not applied.
        pnlCompLayout.repaint();
        pnlCompLayout.revalidate();
        revalidate();
    }

    /**
     * The button index is stored before the chooser is shown, so that setColor can tell which
     * target the chosen colour belongs to.
     */
    private void changeColor(int button) {
        colorChanging = button;
        try {
            // The chooser is created on first use and reused after that. Any failure to create or
            // show it is logged and otherwise ignored.
            if( colorChooser==null ){
                colorChooser = new ColorChooser(this,"Choose Background Color");
                colorChooser.validate();
            }
            colorChooser.setToDisplay();
        } catch (Exception ex) {
            GameLog.log( getClass(), "Exception thrown loading Color Chooser." );
            GameLog.log( getClass(), ex);
        }
    }
    // </editor-fold>

    private void setGuiEnabled( boolean enable ){
        txtScreenWidth.setEnabled( enable );
        txtScreenHeight.setEnabled( enable );
        btnSetScreenSize.setEnabled( enable );
        btnOutlineColor.setEnabled( enable );
        btnSelect.setEnabled( enable );
        ckbPreventOverlap.setEnabled( enable );
        ckbShowOutline.setEnabled( enable );
        componentSelectionList.setEnabled( enable );
        pnlCompLayout.setEnabled( enable );
    }

    private void initComponents() {
        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(700, 500));
        this.setPreferredSize(new Dimension(700, 500));

        JLabel lblLayouts = gd.buildHeading("Layouts");
        creationPanel = new CreationPanel(this,"Layout","layout models",true);
        // Creation buttons start disabled.
        creationPanel.setEnabledButtons(false);
        btnOutlineColor = gd.buildButton("  ", 20 );
        btnOutlineColor.setEnabled(false);
        btnOutlineColor.setToolTipText("Click to set color");
        btnOutlineColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeColor(0);
            }
        }
        );
        btnSelect = gd.buildButton("Select", 60);
        btnSelect.setEnabled(false);
        btnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSelect_actionPerformed(e);
            }
        });
        ckbPreventOverlap = new JCheckBox("Prevent Over-lapping");
        ckbPreventOverlap.setEnabled( false );
        ckbPreventOverlap.addItemListener( this );
        ckbShowOutline = new JCheckBox("Show outlines");
        ckbShowOutline.setEnabled( false );
        ckbShowOutline.addItemListener( this );
        JLabel lblOutlineColor = gd.buildLabel("Outline Color", 95);

        // The viewport is kept so that getViewStartPosition can report the scroll position.
        scrlPane = new JScrollPane( pnlCompLayout );
        viewport = scrlPane.getViewport();

        JPanel pnlScreenSize = initScreenSizePanel();
        JPanel pnlLeft = new JPanel( new GridBagLayout() );

        this.add(lblLayouts, gd.buildGBConstraints(0, 0, 1, 1));
        pnlLeft.add(storedLayoutCombo, gd.buildGBConstraints(0, 1, 2, 1));
        pnlLeft.add(pnlScreenSize, gd.buildGBConstraints(0, 2, 2, 1));
        pnlLeft.add(ckbShowOutline, gd.buildGBConstraints(0, 3, 2, 1));
        pnlLeft.add(lblOutlineColor, gd.buildGBConstraints(0, 4, 1, 1));
        pnlLeft.add(btnOutlineColor, gd.buildGBConstraints(1, 4, 1, 1));
        // Column 0 holds the left panel across five rows, the creation panel takes columns 1 and
        // 2, the select button and the overlap check box sit in column 3, and the component list
        // sits at (1,4) next to the layout view.
        this.add( pnlLeft, gd.buildGBConstraints(0,1,1,5) );
        this.add( creationPanel, gd.buildGBConstraints(1, 1, 2, 3));
        this.add( btnSelect, gd.buildGBConstraints(3, 1, 1, 1));
        this.add( ckbPreventOverlap, gd.buildGBConstraints(3, 2, 1, 1));
        this.add(componentSelectionList, gd.buildGBConstraints(1, 4, 1, 1));
        // Only the scroll pane gets weight 1.0 in both directions, so it takes all extra space
        // when the panel grows.
        // Only the scroll pane gets weight and BOTH fill, so extra space goes to the layout view.
        this.add(scrlPane, new GridBagConstraints(2, 4, 2, 2, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 4, 6, 6), 0, 0));


        // pressedDelete is a field initializer, so it is already set when the constructor calls
        // this method. Because the key is bound for the focused window, DELETE fires while any
        // component in the window has focus, including the text fields.
        this.getActionMap().put( "pressed", pressedDelete );
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"), "pressed");
    }

    /**
     * Builds the screen size inputs and the read-only cursor labels. These fields are read by
     * setGuiEnabled and resetPanel, so this has to run first.
     */
    private JPanel initScreenSizePanel()
    {
        JLabel lblScreenWidth = gd.buildLabel("Screen Width", 75);
        JLabel lblScreenHeight = gd.buildLabel("Screen Height", 75);
        txtScreenWidth = gd.buildTextInputFieldForNumbers(40);
        txtScreenWidth.setEnabled(false);
        txtScreenHeight = gd.buildTextInputFieldForNumbers(40);
        txtScreenHeight.setEnabled(false);
        btnSetScreenSize = gd.buildButton("Set Screen Size", 120);
        btnSetScreenSize.setEnabled(false);
        btnSetScreenSize.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnSetScreenSize_actionPerformed();
            }
        });
        JLabel lblX = gd.buildLabel("Location X:",75);
        JLabel lblY = gd.buildLabel("Location Y:",75);
        lblXLocation = gd.buildLabelOutput("0",40);
        lblYLocation = gd.buildLabelOutput("0",40);
        JLabel lblWidth = gd.buildLabel("To X:",75);
        JLabel lblHeight = gd.buildLabel("To Y:",75);
        lblWidthLocation = gd.buildLabelOutput("0",40);
        lblHeightLocation = gd.buildLabelOutput("0",40);
        JPanel pnlScreenSize = new JPanel( new GridBagLayout() );

        pnlScreenSize.add(lblScreenWidth, gd.buildGBConstraints(0, 0, 1, 1));
        pnlScreenSize.add(txtScreenWidth, gd.buildGBConstraints(1, 0, 1, 1));
        pnlScreenSize.add(lblScreenHeight, gd.buildGBConstraints(0,1,1,1) );
        pnlScreenSize.add(txtScreenHeight, gd.buildGBConstraints(1, 1, 1, 1));
        pnlScreenSize.add( btnSetScreenSize, gd.buildGBConstraints(0,2,2,1) );
        pnlScreenSize.add(lblX, gd.buildGBConstraints(0, 4, 1, 1));
        pnlScreenSize.add(lblXLocation, gd.buildGBConstraints(1, 4, 1, 1));
        pnlScreenSize.add(lblY, gd.buildGBConstraints(0, 5, 1, 1));
        pnlScreenSize.add(lblYLocation, gd.buildGBConstraints(1, 5, 1, 1));
        pnlScreenSize.add(lblWidth, gd.buildGBConstraints(0, 6, 1, 1));
        pnlScreenSize.add(lblWidthLocation, gd.buildGBConstraints(1, 6, 1, 1));
        pnlScreenSize.add(lblHeight, gd.buildGBConstraints(0, 7, 1, 1));
        pnlScreenSize.add(lblHeightLocation, gd.buildGBConstraints(1, 7, 1, 1));


        return pnlScreenSize;
    }
    // </editor-fold>

    private Action pressedDelete = new AbstractAction() {

        // Passes the DELETE key to the layout panel, which removes its current component.
        public void actionPerformed(ActionEvent e) {
            pnlCompLayout.deleteCurrentComponent();
        }
    };

}
