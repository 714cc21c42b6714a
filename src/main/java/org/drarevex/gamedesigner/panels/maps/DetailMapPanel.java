/*
 * Side panel for the selected map. Two combo boxes pick a renderer and a collision model from
 * name-to-value tables read from GameDesignProperties, and text fields hold the grid and map
 * dimensions. All editing controls start disabled until setGameDocument is called with typeEnabled
 * false, which enables and clears them. The Set buttons parse the fields and push the numbers to
 * the parent MainGameMapPanel, while setStoredMap loads a saved map back into the fields and
 * combos. getMapRenderer and getCollision turn the chosen combo keys back into their table values,
 * and isValidForSave checks that a renderer has been chosen.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.DesignMapXml;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;

/**
 * A panel to hold specific information about the currently selected map
 */
public class DetailMapPanel extends JPanel {

    /**
     * Fixed size for both combo boxes, set as both minimum and preferred size so the GridBagLayout
     * does not shrink them below 150 by 21 pixels.
     */
    private static final Dimension CBX_DIM = new Dimension(150, 21);
    private GameDesignDocument gameDocument;
    private GameDesignProperties designProperties;
    private JComboBox cbxRenderType = new JComboBox();
    private JComboBox cbxCollide = new JComboBox();
    private JButton btnSetGridSize;
    private JButton btnSetMapSize;
    private DefaultComboBoxModel cbxMapRenderTypeModel;
    private DefaultComboBoxModel cbxCollideTypeModel;
    /**
     * Map model name to DesignMapXml, read in the constructor; setType looks a type up here to
     * decide whether the grid fields apply.
     */
    private Map<String, DesignMapXml> mapTypes;
    /**
     * Renderer display key to stored value; the keys fill cbxRenderType and getMapRenderer returns
     * the value for the selected key.
     */
    private Map<String, String> mapRenders;
    /**
     * Collision display key to stored value; the keys fill cbxCollide and getCollision returns the
     * value for the selected key.
     */
    private Map<String, String> mapCollide;
    private MainGameMapPanel parent;
    private JTextField txtGridX;
    private JTextField txtGridY;
    private JTextField txtMapX;
    private JTextField txtMapY;
    private JTextField txtMapZ;

    /**
     * Creates new form DetailMapPanel
     */
    public DetailMapPanel(MainGameMapPanel parent) {
        this.parent = parent;
        designProperties = GameDesignProperties.getInstance();
        // The cast is unchecked, so only the Map type is checked here; the entry types are only
        // checked when setType reads an entry.
        mapTypes = (Map<String, DesignMapXml>) designProperties.getProperty("map models");

        // Any exception from building the components is logged and swallowed, so the panel can
        // exist with some component fields still null.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    /**
     * Toggles every editing control together; setType can disable the grid fields again afterwards
     * for non-grid map models.
     */
    public void enableControls(boolean enable) {
        cbxRenderType.setEnabled(enable);
        cbxCollide.setEnabled(enable);
        btnSetGridSize.setEnabled(enable);
        txtGridX.setEnabled(enable);
        txtGridY.setEnabled(enable);
        btnSetMapSize.setEnabled(enable);
        txtMapX.setEnabled(enable);
        txtMapY.setEnabled(enable);
        txtMapZ.setEnabled(enable);
    }

    /**
     * Index 0 of the combo is the blank entry, which returns an empty string instead of a table
     * lookup; any other key returns its value from mapCollide.
     */
    public String getCollision() {
        String key = (String) cbxCollide.getSelectedItem();
        if (!"".equals(key)) {
            return mapCollide.get(key);
        }
        return "";
    }

    /**
     * Same lookup as getCollision, but against mapRenders.
     */
    public String getMapRenderer() {
        String key = (String) cbxRenderType.getSelectedItem();
        if (!"".equals(key)) {
            return mapRenders.get(key);
        }
        return "";
    }

    /**
     * verifies that all components have correct values - updates component
     * appearances accordingly
     */
    public boolean isValidForSave() {

        // Index 0 is the blank entry added in initRenderTypeCbx, so having no renderer chosen
        // fails the check and turns the combo red. The collision combo is not checked, so a blank
        // collision still passes.
        if (cbxRenderType.getSelectedIndex() == 0) {
            cbxRenderType.setBackground(Color.red);
            return false;
        } else {
            cbxRenderType.setBackground(Color.white);
        }

        return true;
    }

    public void resetPanel() {
        txtGridX.setText("");
        txtGridY.setText("");
        txtMapX.setText("");
        txtMapY.setText("");
        txtMapZ.setText("");
        // Selecting the blank string returns both combos to their index 0 entry.
        cbxMapRenderTypeModel.setSelectedItem("");
        cbxCollideTypeModel.setSelectedItem("");
        cbxRenderType.setBackground(Color.white);
        this.revalidate();
        this.repaint();
    }

    /**
     * The controls are only enabled and cleared when typeEnabled is false; with true the document
     * is stored and the current field values and enabled state stay as they are.
     */
    public void setGameDocument(GameDesignDocument gameDocument, boolean typeEnabled) {
        this.gameDocument = gameDocument;

        if (!typeEnabled) {
            enableControls(true);
            resetPanel();
        }
    }

    public void setGridX(String x) {
        txtGridX.setText(x);
    }

    public void setGridY(String y) {
        txtGridY.setText(y);
    }

    public void setMapX(String x) {
        txtMapX.setText(x);
    }

    public void setMapY(String y) {
        txtMapY.setText(y);
    }

    public void setMapZ(String z) {
        txtMapZ.setText(z);
    }

    public void setStoredMap(StoredMap stored) {
        // The dimensions are only shown here; they reach the parent again only when a Set button
        // is pressed.
        txtGridX.setText(Integer.toString(stored.getGridWidth()));
        txtGridY.setText(Integer.toString(stored.getGridHeight()));
        txtMapX.setText(Integer.toString(stored.getMapWidth()));
        txtMapY.setText(Integer.toString(stored.getMapHeight()));
        txtMapZ.setText(Integer.toString(stored.getMapDepth()));
        String mapRender = stored.getMapRenderer();

        // A stored renderer may be a dotted class name, and only the part after the last dot is
        // matched against the combo keys: a.b.FlatRenderer selects FlatRenderer. A blank value
        // selects the empty entry.
        if (StringUtils.isBlank(mapRender)) {
            mapRender = "";
        } else if (mapRender.contains(".")) {
            mapRender = mapRender.substring(mapRender.lastIndexOf(".") + 1);
        }

        this.cbxMapRenderTypeModel.setSelectedItem(mapRender);
        String collide = stored.getCollision();

        // The collision value is reduced to its last dotted segment in the same way as the
        // renderer.
        if (StringUtils.isBlank(collide)) {
            collide = "";
        } else if (collide.contains(".")) {
            collide = collide.substring(collide.lastIndexOf(".") + 1);
        }

        this.cbxCollideTypeModel.setSelectedItem(collide);
    }

    /**
     * sets the parent Map component to render the appropriate number of squares
     * in the grid
     */
    public void setType(String type) {

        // For a non-grid map model the grid is forced to 1 by 1 and locked, and the parent is told
        // at once. A blank type or a grid model unlocks the fields without changing their values.
        if (StringUtils.isNotBlank(type) && !mapTypes.get(type).isGrid()) {
            txtGridX.setText("1");
            txtGridY.setText("1");
            txtGridX.setEnabled(false);
            txtGridY.setEnabled(false);
            parent.setGridSize(1, 1);
        } else {
            txtGridX.setEnabled(true);
            txtGridY.setEnabled(true);
        }
    }

    private void btnSetGridSize_actionPerformed(ActionEvent e) {
        String strWidth = txtGridX.getText();
        String strHeight = txtGridY.getText();

        // Both fields must pass NumberUtils.isNumber before parsing; if either fails, the parent
        // is not called and only the layout is revalidated.
        if (NumberUtils.isNumber(strWidth) && NumberUtils.isNumber(strHeight)) {
            int width = Integer.parseInt(strWidth);
            int height = Integer.parseInt(strHeight);
            parent.setGridSize(width, height);
        }

        revalidate();
    }

    private void btnSetMapSize_actionPerformed(ActionEvent e) {
        String strWidth = txtMapX.getText();
        String strHeight = txtMapY.getText();
        String strDepth = txtMapZ.getText();

        // All three fields must be numeric; otherwise nothing is sent to the parent.
        if (NumberUtils.isNumber(strWidth) && NumberUtils.isNumber(strHeight) && NumberUtils.isNumber(strDepth)) {
            int width = Integer.parseInt(strWidth);
            int height = Integer.parseInt(strHeight);
            int depth = Integer.parseInt(strDepth);

            // Depth is raised to at least 1, so a Z of 0 or -3 sends depth 1; width and height go
            // through unchanged.
            if (depth < 1) {
                depth = 1;
            }

            parent.setMapSize(width, height, depth);
        }

        revalidate();
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        this.setLayout(new GridBagLayout());

        JLabel lblMapDetails = gd.buildHeading("Map Details");
        JLabel lblMapRenderType = gd.buildLabel(" Map Renderer Type:", 120);
        JLabel lblCollisionType = gd.buildLabel(" Collision Type:", 120);

        // Both combo setups also fill mapRenders and mapCollide, which getMapRenderer and
        // getCollision depend on.
        initRenderTypeCbx();
        initCollisionTypeCbx();

        JPanel pnlGrid = initGridPanel(gd);
        JPanel pnlSize = initMapSizePanel(gd);

        // Rows jump from 0 to 5; empty GridBagLayout rows take no space, so the gap does not show.
        this.add(lblMapDetails, gd.buildGBConstraints(0, 0, 2, 1));
        this.add(lblMapRenderType, gd.buildGBConstraints(0, 5, 2, 1));
        this.add(cbxRenderType, gd.buildGBConstraints(0, 6, 2, 1));
        this.add(lblCollisionType, gd.buildGBConstraints(0, 7, 2, 1));
        this.add(cbxCollide, gd.buildGBConstraints(0, 8, 2, 1));
        this.add(pnlGrid, gd.buildGBConstraints(0, 9, 2, 1));
        this.add(pnlSize, gd.buildGBConstraints(0, 10, 2, 1, 1.0, 1.0));
    }

    /**
     * Builds the map size section: a Set button and numeric X, Y and Z fields, all disabled until
     * enableControls(true). The button hands off to btnSetMapSize_actionPerformed, which reads the
     * fields.
     */
    private JPanel initMapSizePanel(GuiDesign gd) {
        JPanel pnlSize = new JPanel(new GridBagLayout());
        JLabel lblMapSize = gd.buildLabel(" Map Size", 55);
        JLabel lblMapX = gd.buildLabel(" X:", 20);
        JLabel lblMapY = gd.buildLabel(" Y:", 20);
        JLabel lblMapZ = gd.buildLabel(" Z:", 20);

        btnSetMapSize = gd.buildButton("Set", 30);
        btnSetMapSize.setEnabled(false);
        btnSetMapSize.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnSetMapSize_actionPerformed(e);
            }
        });

        txtMapX = gd.buildTextInputFieldForNumbers(30);
        txtMapX.setEnabled(false);
        txtMapY = gd.buildTextInputFieldForNumbers(30);
        txtMapY.setEnabled(false);
        txtMapZ = gd.buildTextInputFieldForNumbers(30);
        txtMapZ.setEnabled(false);

        pnlSize.add(lblMapSize, gd.buildGBConstraints(0, 0, 2, 1));
        pnlSize.add(btnSetMapSize, gd.buildGBConstraints(2, 0, 2, 1));
        pnlSize.add(lblMapX, gd.buildGBConstraints(0, 1, 1, 1));
        pnlSize.add(txtMapX, gd.buildGBConstraints(1, 1, 1, 1));
        pnlSize.add(lblMapY, gd.buildGBConstraints(2, 1, 1, 1));
        pnlSize.add(txtMapY, gd.buildGBConstraints(3, 1, 1, 1));
        pnlSize.add(lblMapZ, gd.buildGBConstraints(0, 2, 1, 1));
        pnlSize.add(txtMapZ, gd.buildGBConstraints(1, 2, 1, 1));

        return pnlSize;
    }

    /**
     * Same layout as the map size panel but with only X and Y fields, wired to
     * btnSetGridSize_actionPerformed.
     */
    private JPanel initGridPanel(GuiDesign gd) {
        JPanel pnlGrid = new JPanel(new GridBagLayout());
        JLabel lblGridSize = gd.buildLabel(" Grid Size", 55);
        JLabel lblGridX = gd.buildLabel(" X:", 20);
        JLabel lblGridY = gd.buildLabel(" Y:", 20);

        btnSetGridSize = gd.buildButton("Set", 30);
        btnSetGridSize.setEnabled(false);
        btnSetGridSize.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnSetGridSize_actionPerformed(e);
            }
        });

        txtGridX = gd.buildTextInputFieldForNumbers(30);
        txtGridX.setEnabled(false);
        txtGridY = gd.buildTextInputFieldForNumbers(30);
        txtGridY.setEnabled(false);
        pnlGrid.add(lblGridSize, gd.buildGBConstraints(0, 0, 2, 1));
        pnlGrid.add(btnSetGridSize, gd.buildGBConstraints(2, 0, 2, 1));
        pnlGrid.add(lblGridX, gd.buildGBConstraints(0, 1, 1, 1));
        pnlGrid.add(txtGridX, gd.buildGBConstraints(1, 1, 1, 1));
        pnlGrid.add(lblGridY, gd.buildGBConstraints(2, 1, 1, 1));
        pnlGrid.add(txtGridY, gd.buildGBConstraints(3, 1, 1, 1));
        return pnlGrid;
    }

    /**
     * Lists the collision keys in the map's iteration order, with an empty string inserted at
     * index 0. That entry stands for no choice in getCollision and is what resetPanel selects.
     */
    private void initCollisionTypeCbx() {
        cbxCollide.setMinimumSize(CBX_DIM);
        cbxCollide.setPreferredSize(CBX_DIM);

        mapCollide = (Map<String, String>) designProperties.getProperty("collision models");
        List<String> l = new ArrayList<String>(mapCollide.keySet());
        l.add(0, "");
        cbxCollideTypeModel = new DefaultComboBoxModel(l.toArray());
        cbxCollide.setModel(cbxCollideTypeModel);
        cbxCollide.setEnabled(false);
    }

    /**
     * Same construction as initCollisionTypeCbx but for the renderer table; its blank entry at
     * index 0 is what isValidForSave rejects.
     */
    private void initRenderTypeCbx() {
        cbxRenderType.setMinimumSize(CBX_DIM);
        cbxRenderType.setPreferredSize(CBX_DIM);

        mapRenders = (Map<String, String>) designProperties.getProperty("map render models");
        List<String> l = new ArrayList<String>(mapRenders.keySet());
        l.add(0, "");
        cbxMapRenderTypeModel = new DefaultComboBoxModel(l.toArray());
        cbxRenderType.setModel(cbxMapRenderTypeModel);
        cbxRenderType.setEnabled(false);
    }
}
