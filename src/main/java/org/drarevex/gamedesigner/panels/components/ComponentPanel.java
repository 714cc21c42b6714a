package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;

/**
 * Editor for one component: a creation panel, three tabs (0 Animation, 1 Text, 2 Containers) and a
 * preview. update is true while an existing component is being edited and false when creating a
 * new one.
 * A Panel that has GUI elements allowing a user to design a game component.
 * Design includes setting the display animations, text properties and
 * contained components.
 *
 * @see ComponentType
 *
 */
public class ComponentPanel extends JPanel implements Creator, ChangeListener,
        SelectedFeatures {

    private MainComponentsPanel parent;
    private CreationPanel creationPanel;
    private ComponentOutputPanel pnlOutput;
    private CompAnimationPanel pnlCompAnimation;
    private ComponentContainerPanel pnlCompContainer;
    private CompTextPanel pnlCompText;
    /**
     * True while an existing component is being edited. It decides update versus add in createType
     * and whether stored lists are cleared before they are refilled.
     */
    private boolean update = false;
    private StoredComponent currentComponent;
    private GameDesignDocument gameDocument;
    private JTabbedPane jTabPane;

    public ComponentPanel(MainComponentsPanel parent,
            FontsRepository fontsRepository) {
        this.parent = parent;
        pnlOutput = new ComponentOutputPanel();
        // The preview is registered before the sub-panels that are built around it. If a
        // constructor throws, the exception is only logged and the panel stays partly built.
        // Registered with the designer thread so the preview's update() is called.
        Designer.getDesignerThread()
                .addUpdateablePanel(pnlOutput);
        try {
            pnlCompAnimation = new CompAnimationPanel(pnlOutput);
            pnlCompText = new CompTextPanel(fontsRepository, pnlOutput);
            pnlCompContainer = new ComponentContainerPanel(this);
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    @Override
    public void clearEdit() {
        resetPanel();
        creationPanel.setEnabled(true);
        revalidate();
    }

    /**
     * Saves only what the visible tab edits. When that tab is incomplete it returns without
     * storing, although the id has already been copied into currentComponent.
     */
    @Override
    public void createType(String selectedType) {
        // The id is copied first so it is set on both the add and the update path.
        currentComponent.setId(creationPanel.getId());
        // The visible tab decides what is saved. An incomplete animation or text tab returns without
        // saving or resetting, so the user can keep editing.
        if (pnlCompAnimation.isShowing()) {
            if (!pnlCompAnimation.isComplete()) {
                return;
            }
            if (update) {
                // Animations are re-added by index below. Clearing first makes the edit replace
                // the old set instead of merging with it.
                // Cleared first when updating so only the indices written below remain.
                currentComponent.clearAnimations();
            }
            StoredAnimation storedAn = gameDocument.getAnimation(
                    pnlCompAnimation.getAnimationId());
            currentComponent.addAnimation(0, storedAn);
            Iterator<JLabel> iter
                    = pnlCompAnimation.getAdditionalLabels().iterator();
            // Extra animations take indices 1 to n in label order. Blank labels are skipped but
            // still use up an index, so labels "a", "", "b" store at 1 and 3.
            int i = 1;
            while (iter.hasNext()) {
                String id = iter.next().getText();
                if (StringUtils.isNotBlank(id)) {
                    StoredAnimation storedAnim
                            = gameDocument.getAnimation(id);
                    currentComponent.addAnimation(i, storedAnim);
                }
                i++;
            }
        } else if (pnlCompContainer.isShowing()) {
            if (update) {
                // updateComponent appends ids, so without this clear an edit would duplicate the
                // existing contained components.
                currentComponent.clearComponents();
            }
            pnlCompContainer.updateComponent(currentComponent);
        } else {
            if (!pnlCompText.isComplete()) {
                return;
            }
            pnlCompText.updateStoredComponent(currentComponent);
        }
        if (update) {
            parent.updateComponent(currentComponent);
        } else {
            parent.addComponent(currentComponent);
        }
        // The parent resets after every successful store, which also clears the update flag here.
        parent.resetPanel();
    }

    @Override
    public boolean isComplete() {
        // True once a type has been chosen or a stored component loaded.
        return currentComponent != null;
    }

    public void resetPanel() {
        creationPanel.resetPanel();
        // From here on, setType builds a fresh StoredComponent instead of reusing the edited one.
        update = false;
        pnlCompAnimation.resetPanel();
        pnlCompText.resetPanel();
        pnlCompContainer.resetPanel();
        pnlOutput.resetPanel();
    }

    @Override
    public void selectType(String newType) {
    }

    public StoredComponent getCurrentComponent() {
        return currentComponent;
    }

    @Override
    public void selected(Stored stored) {
    }

    /**
     * User has selected an item to edit.
     *
     * @param stored
     */
    public void setEditComponent(StoredComponent stored) {
        String updateType = stored.getDisplayType();
        // update must be set before setType, or setType would replace currentComponent with a new
        // empty StoredComponent.
        update = true;
        currentComponent = stored;
        creationPanel.setSelectedType(updateType);
        setType(updateType);
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        creationPanel.setEnabledButtons(true);
        // Stored data decides which tab is filled: animations first, then container, else text. The
        // preview shows only animation index 0.
        if (currentComponent.isAnimationsSet()) {
            pnlCompAnimation.setEditAnimation(currentComponent.getAnimation());
            jTabPane.setSelectedIndex(0);
            // Tab indices follow the add order in initComponents: 0 Animation, 1 Text, 2
            // Containers. This branch assumes at least one animation when isAnimationsSet is true.
            pnlOutput.setAnimation(0, currentComponent.getAnimation()[0].getAnimation());
        } else if (currentComponent.isContainer()) {
            pnlCompContainer.setEditContainer(currentComponent.getComponents(), stored.getJustify());
        } else {
            pnlCompText.setEditText(currentComponent);
            jTabPane.setSelectedIndex(1);
            pnlOutput.setGText(pnlCompText.getGText());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        creationPanel.setEnabled(enabled);
    }

    /**
     * Sets the current GameDesignDocument
     *
     * @param gameDocument
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        creationPanel.setEnabled(true);
        pnlCompAnimation.setGameDocument(gameDocument);
        pnlCompContainer.setGameDocument(gameDocument);
    }

    public void setOpen(boolean open) {
        pnlOutput.setOpen(open);
        if (open) {
            if (gameDocument != null) {
                pnlCompAnimation.setOpen(gameDocument);
            }
            pnlCompContainer.setOpen();
        }
    }

    /**
     * Resets the sub panels and enables the tabs that fit the component type.
     *
     * @param newType
     */
    @Override
    public void setType(String newType) {
        pnlCompAnimation.resetPanel();
        pnlCompText.resetPanel();
        pnlCompContainer.resetPanel();
        pnlCompAnimation.setEnabled(true);
        pnlCompText.setEnabled(true);
        pnlCompContainer.setEnabled(true);
        GameDesignProperties designProperties
                = GameDesignProperties.getInstance();
        @SuppressWarnings("unchecked")
        Map<String, ComponentType> map = (Map<String, ComponentType>) designProperties
                .getProperty("component models");
        // newType must be a key of the "component models" property, or compType is null and the
        // calls below throw.
        ComponentType compType = map.get(newType);
        if (!update) {
            currentComponent
                    // A new component starts with an empty id; createType fills it from the creation panel.
                    = new StoredComponent("", (String) compType.getValue());
        }
        if (compType.isAnimation()) {
            // is an Animation Component
            // enable the animation and text tabs
            pnlCompAnimation.setType(true, compType.getLevel());
            pnlCompText.setType(true, compType, currentComponent);
            // Move off the container tab
            // For animation types only a selected Containers tab is moved away, so a choice between
            // Animation and Text is kept.
            if (jTabPane.getSelectedIndex() == 2) {
                jTabPane.setSelectedIndex(0);
            }
            jTabPane.setEnabledAt(0, true);
            jTabPane.setEnabledAt(1, true);
            jTabPane.setEnabledAt(2, false);
        } else if (compType.isContainer()) {
            // is a Container
            pnlCompContainer.setActive(true, newType, currentComponent);
            jTabPane.setSelectedIndex(2);
            jTabPane.setEnabledAt(0, false);
            jTabPane.setEnabledAt(1, false);
            jTabPane.setEnabledAt(2, true);
        } else {
            // only has text
            pnlCompAnimation.setType(false, 1);
            pnlCompText.setType(true, compType, currentComponent);
            jTabPane.setSelectedIndex(1);
            jTabPane.setEnabledAt(0, false);
            jTabPane.setEnabledAt(1, true);
            jTabPane.setEnabledAt(2, false);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (pnlCompAnimation.isShowing()
                || pnlCompText.isShowing()) {
        }
        // Every tab switch clears the preview.
        pnlOutput.resetPanel();
    }

    /**
     * Builds the creation panel, the tabs and the output preview.
     *
     * @throws Exception
     */
    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        this.setLayout(new GridBagLayout());
        creationPanel = new CreationPanel(this, "Components",
                "component models", true);
        // Stays disabled until setGameDocument enables it.
        creationPanel.setEnabled(false);
        jTabPane = new JTabbedPane();
        // The order of these adds fixes the tab indices that setType and setEditComponent rely on.
        jTabPane.add(pnlCompAnimation, "Animation");
        jTabPane.add(pnlCompText, "Text");
        jTabPane.add(pnlCompContainer, "Containers");
        jTabPane.addChangeListener(this);
        JPanel pnl = new JPanel();
        pnl.setBorder(new LineBorder(Color.BLACK));
        pnl.add(pnlOutput);
        add(creationPanel, gd.buildGBConstraints(0, 0, 1, 1));
        add(pnl, gd.buildGBConstraints(1, 0, 2, 1));
        add(jTabPane, gd.buildGBConstraints(0, 1, 2, 1));
        // A filler with weights 1 and 1 takes the spare space, so the real content stays packed
        // top left.
        add(new JLabel(" "), gd.buildGBConstraints(1, 1, 1, 1, 1D, 1D));
    }
}
