/*
 * Side panel for the sprite piece picked on the map: it shows the sprite id, the X, Y and Z
 * location, and the controller chosen from the document's controller list. setMapping and the
 * parent GridMapSizing must be supplied before Update is pressed, because the update handler
 * writes through both. setMapPiece loads a piece and enables Update and the controller combo only
 * for Actor sprites. Update moves the piece if its location fields changed and always saves the
 * controller.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;

/**
 * A panel to hold specific information about the currently selected sprite on the map
 */
public class DetailSpritePanel extends JPanel {

    /**
     * Creates new form DetailSpritePanel
     */
    public DetailSpritePanel(GridMapSizing parent) {
        this.parent = parent;

        // Any exception while building the components is logged, leaving the panel in whatever
        // state initComponents reached.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    /**
     * Update is not changed here; actorSelected controls it instead.
     */
    public void enableControls(boolean enable) {
        txtLocX.setEnabled(enable);
        txtLocY.setEnabled(enable);
        txtLocZ.setEnabled(enable);
        cbxPlayerId.setEnabled(enable);
    }

    public void resetPanel() {

        lblSpriteName.setText("");
        txtLocX.setText("");
        txtLocY.setText("");
        txtLocZ.setText("");

        this.revalidate();
        this.repaint();
    }

    public void setGameDocument(GameDesignDocument gameDocument, boolean typeEnabled) {
        // initPlayerCombo runs first and leaves the combo disabled. With typeEnabled false,
        // enableControls turns it back on; with true, it stays off until setMapPiece picks an
        // Actor.
        this.initPlayerCombo(gameDocument);

        if (!typeEnabled) {
            // Update waits for a piece to be selected; the fields are cleared just below.
            btnUpdate.setEnabled(false);
            enableControls(true);
            resetPanel();
        }
    }

    /**
     * The x, y and z arguments only fill the fields; btnUpdate compares edits against the piece's
     * own stored location, not against these arguments.
     */
    public void setMapPiece(MapPiece mapPiece, int x, int y, int z) {
        currentPiece = mapPiece;
        lblSpriteName.setText(mapPiece.getSprite().getId());
        txtLocX.setText(Integer.toString(x));
        txtLocY.setText(Integer.toString(y));
        txtLocZ.setText(Integer.toString(z));
        cbxPlayerId.setSelectedItem(currentPiece.getController());

        // Only pieces whose sprite type is exactly this Actor class name can be updated or
        // reassigned. Any other type disables Update and the combo, while the location fields keep
        // the state enableControls left them in.
        if ("org.drarevex.game.sprites.Actor".equals(mapPiece.getSprite().getType())) {
            actorSelected(true);
        } else {
            actorSelected(false);
        }
    }

    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }
    private JComboBox cbxPlayerId = new JComboBox();
    private JButton btnUpdate;
    /**
     * Replaced by a new model each time initPlayerCombo runs.
     */
    private DefaultComboBoxModel cbxPlayerModel;
    /**
     * The piece last passed to setMapPiece; btnUpdate reads and changes it, and Update is only
     * enabled once setMapPiece has set it.
     */
    private MapPiece currentPiece;
    private JLabel lblControl;
    private Mapping mapping;
    private GridMapSizing parent;
    private JTextField txtLocX;
    private JTextField txtLocY;
    private JTextField txtLocZ;
    private JLabel lblSpriteName;

    private void actorSelected(boolean selected) {
        btnUpdate.setEnabled(selected);
        cbxPlayerId.setEnabled(selected);
    }

    private void btnUpdate_actionPerformed(ActionEvent e) {
        // The fields are parsed as integers; a blank or non-integer field throws
        // NumberFormatException before any change is made.
        int newX = Integer.parseInt(txtLocX.getText());
        int newY = Integer.parseInt(txtLocY.getText());
        int newZ = Integer.parseInt(txtLocZ.getText());
        if (newX != currentPiece.getXLocation()
                || newY != currentPiece.getYLocation()
                || newZ != currentPiece.getZLocation()) {
            // The old cell is cleared using the piece's current x and y before the setters
            // overwrite them, and z is not passed. The parent then drops its selection because the
            // piece has moved.
            mapping.clearMapLocation(currentPiece.getXLocation(), currentPiece.getYLocation());
            currentPiece.setXLocation(newX);
            currentPiece.setYLocation(newY);
            currentPiece.setZLocation(newZ);
            parent.unselect();
        }
        // Runs whether or not the location changed, so Update with unchanged fields still saves
        // the controller choice.
        currentPiece.setController((String) cbxPlayerId.getSelectedItem());
        mapping.updateMapPiece(currentPiece);
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        this.setLayout(new GridBagLayout());

        JLabel lblSpriteMapDetails = gd.buildHeading("Sprite Details");
        JLabel lblSpriteNameDsply = gd.buildLabel(" Sprite Name:", 100);
        JLabel lblLocation = gd.buildLabel(" Location:", 100);

        JLabel lblLocX = gd.buildLabel(" X:", 20);
        JLabel lblLocY = gd.buildLabel(" Y:", 20);
        JLabel lblLocZ = gd.buildLabel(" Z:", 20);

        btnUpdate = gd.buildButton("Update", 70);
        btnUpdate.setEnabled(false);

        btnUpdate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUpdate_actionPerformed(e);
            }
        });

        btnUpdate.setEnabled(false);

        lblSpriteName = gd.buildLabelOutput("", 130);

        txtLocX = gd.buildTextInputFieldForNumbers(30);
        txtLocX.setEnabled(false);
        txtLocY = gd.buildTextInputFieldForNumbers(30);
        txtLocY.setEnabled(false);
        txtLocZ = gd.buildTextInputFieldForNumbers(30);
        txtLocZ.setEnabled(false);

        lblControl = gd.buildLabel("Controller", 100);

        initPlayerCombo(null);

        this.add(lblSpriteMapDetails, gd.buildGBConstraints(0, 0, 4, 1));
        this.add(btnUpdate, gd.buildGBConstraints(0, 1, 4, 1));
        this.add(lblSpriteNameDsply, gd.buildGBConstraints(0, 2, 4, 1));
        this.add(lblSpriteName, gd.buildGBConstraints(0, 3, 4, 1));
        this.add(lblLocation, gd.buildGBConstraints(0, 4, 4, 1));

        this.add(lblLocX, gd.buildGBConstraints(0, 5, 1, 1));
        this.add(txtLocX, gd.buildGBConstraints(1, 5, 1, 1));
        this.add(lblLocY, gd.buildGBConstraints(2, 5, 1, 1));
        this.add(txtLocY, gd.buildGBConstraints(3, 5, 1, 1));
        this.add(lblLocZ, gd.buildGBConstraints(0, 6, 1, 1));
        this.add(txtLocZ, gd.buildGBConstraints(1, 6, 1, 1));

        this.add(lblControl, gd.buildGBConstraints(0, 7, 4, 1));
        this.add(cbxPlayerId, gd.buildGBConstraints(0, 8, 4, 1, 1.0, 1.0));
    }

    /**
     * Builds a fresh model on each call: empty when no document is given, as during
     * initComponents, and otherwise filled from getControllers. The combo is always left disabled.
     */
    private void initPlayerCombo(GameDesignDocument gameDocument) {
        cbxPlayerId.setMinimumSize(new Dimension(130, 21));
        cbxPlayerId.setPreferredSize(new Dimension(130, 21));
        if (gameDocument != null) {
            String[] players = gameDocument.getControllers();
            cbxPlayerModel = new DefaultComboBoxModel(players);
        } else {
            cbxPlayerModel = new DefaultComboBoxModel();
        }

        cbxPlayerId.setModel(cbxPlayerModel);
        cbxPlayerId.setEnabled(false);
    }
}
