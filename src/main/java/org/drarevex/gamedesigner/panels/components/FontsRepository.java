/*
 * Keeps one font combo and a lazily built fonts window in step with the current
 * GameDesignDocument. updateGameDocument stores the document and rebuilds the combo, and it also
 * refreshes the window's list when the window exists. The window's Add and Remove buttons change
 * the document's font list and then call fontsChanged, which refreshes both the list and the
 * combo. display refuses to run without an active document. The window is built on the first
 * display and only hidden on close, so later displays reuse it.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.StatusUpdater;

/**
 * The fonts a design's text can use: the Java fonts every runtime has ("font models") and the
 * fonts added to the design. It holds the one font combo the Components tab shows, and a window
 * (Options > Fonts) to add the system's fonts to the design and remove them.
 */
public class FontsRepository {

    /**
     * A two-space entry always kept at index 0 that stands for no font; resetPanel selects it, and
     * getSelectedFont returns it rather than null.
     */
    private static final String NO_FONT = "  ";
    private StatusUpdater statusUpdater;
    private GameDesignDocument gameDocument;
    /**
     * This combo object is never replaced; resetFonts swaps only its model, so code holding
     * getCbxFont sees each rebuilt list.
     */
    private JComboBox<String> cbxFont = new JComboBox<String>();
    private JFrame frmFonts;
    private DefaultListModel<String> designFonts = new DefaultListModel<String>();
    private JList<String> lstDesignFonts = new JList<String>(designFonts);
    private JComboBox<String> cbxSystemFonts;

    public FontsRepository(StatusUpdater statusUpdater) {
        this.statusUpdater = statusUpdater;
        resetFonts();
    }

    /**
     * Shows the fonts window for the design; without a design it only says so.
     */
    public void display() {
        if (gameDocument == null || !gameDocument.isActive()) {
            statusUpdater.updateStatus("Create or load a game design to add fonts.");
            return;
        }
        if (frmFonts == null) {
            initFontsFrame();
        }
        showDesignFonts();
        frmFonts.setLocationRelativeTo(null);
        frmFonts.setVisible(true);
    }

    public JComboBox<String> getCbxFont() {
        return cbxFont;
    }

    /**
     * The chosen font, blank when none is chosen.
     */
    public String getSelectedFont() {
        return (String) cbxFont.getSelectedItem();
    }

    /**
     * Rebuilds the combo: no font, the Java fonts, then the design's own fonts.
     */
    public void resetFonts() {
        List<String> fonts = new ArrayList<String>();
        fonts.add(NO_FONT);
        // Expects a List<String> property; when it is missing, the combo holds only the no-font
        // entry and the design's fonts.
        List<String> fontModels = (List<String>) GameDesignProperties.getInstance()
                .getProperty(GameDesignProperties.CBX_FONT_MODELS);
        if (fontModels != null) {
            fonts.addAll(fontModels);
        }
        if (gameDocument != null) {
            for (String font : gameDocument.getFonts()) {
                // Skips names already present. For example, models [Serif, SansSerif] and design
                // fonts [Arial, Serif] give ["  ", Serif, SansSerif, Arial].
                if (!fonts.contains(font)) {
                    fonts.add(font);
                }
            }
        }
        // A DefaultComboBoxModel built from an array selects its first entry, so each rebuild
        // resets the selection to the no-font entry.
        cbxFont.setModel(new DefaultComboBoxModel<String>(fonts.toArray(new String[0])));
    }

    /**
     * Selects no font and lets the user choose one.
     */
    public void resetPanel() {
        // Index 0 is always NO_FONT because resetFonts adds it first.
        cbxFont.setSelectedIndex(0);
        cbxFont.setEnabled(true);
    }

    public void setFont(String font) {
        // The combo is not editable, so a name it does not hold leaves the current selection
        // unchanged.
        cbxFont.setSelectedItem(font);
    }

    public void updateGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        resetFonts();
        if (frmFonts != null) {
            showDesignFonts();
        }
    }

    private void btnAdd_actionPerformed() {
        String font = (String) cbxSystemFonts.getSelectedItem();
        // Blank names and fonts already in the design are rejected with a warning, so the design
        // list holds no duplicates.
        if (StringUtils.isBlank(font) || gameDocument.getFonts().contains(font)) {
            statusUpdater.updateStatus("Font not added.", StatusUpdater.STATUS_LEVEL.WARN);
            return;
        }
        gameDocument.addFont(font);
        fontsChanged("Font added: " + font);
    }

    private void btnRemove_actionPerformed() {
        String font = lstDesignFonts.getSelectedValue();
        if (font != null) {
            gameDocument.getFonts().remove(font);
            fontsChanged("Font removed: " + font);
        }
    }

    /**
     * Refreshes the window list, then rebuilds the combo, so the combo shows added fonts and drops
     * removed ones.
     */
    private void fontsChanged(String message) {
        showDesignFonts();
        resetFonts();
        statusUpdater.updateStatus(message);
    }

    private void initFontsFrame() {
        GuiDesign gd = GuiDesign.getInstance();
        frmFonts = new JFrame("Fonts");
        // Hiding rather than disposing keeps the frame and its controls for the next display.
        frmFonts.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        cbxSystemFonts = new JComboBox<String>(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        JButton btnAdd = gd.buildButton("Add", 70);
        btnAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed();
            }
        });
        JButton btnRemove = gd.buildButton("Remove", 70);
        btnRemove.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed();
            }
        });
        JScrollPane scrFonts = new JScrollPane(lstDesignFonts);
        JPanel pnlFonts = new JPanel(new GridBagLayout());
        pnlFonts.add(gd.buildLabel("System fonts", 100), gd.buildGBConstraints(0, 0, 1, 1));
        pnlFonts.add(cbxSystemFonts, gd.buildGBConstraints(1, 0, 1, 1));
        pnlFonts.add(btnAdd, gd.buildGBConstraints(2, 0, 1, 1));
        pnlFonts.add(gd.buildLabel("Design fonts", 100), gd.buildGBConstraints(0, 1, 1, 1));
        // The list spans two rows and takes all the extra space when the window is resized.
        pnlFonts.add(scrFonts, gd.buildGBConstraints(1, 1, 1, 2, 1.0, 1.0));
        pnlFonts.add(btnRemove, gd.buildGBConstraints(2, 1, 1, 1));
        frmFonts.getContentPane().add(pnlFonts);
        frmFonts.setSize(450, 250);
    }

    private void showDesignFonts() {
        // Cleared first so a refresh never repeats entries; with no document the list stays empty.
        designFonts.clear();
        if (gameDocument != null) {
            for (String font : gameDocument.getFonts()) {
                designFonts.addElement(font);
            }
        }
    }
}
