/*
 * A Swing panel that assigns stored animations to numbered slots of a ComponentVisual. The
 * selection list reports a pick through selected(), which only remembers it; clicking a slot
 * button then copies that animation's icon and id into the button and its label and hands the
 * animation to compVisual at that slot's index. setType adds the slots beyond slot 0, and
 * resetPanel strips them again. setGameDocument must run before resetPanel, because resetPanel
 * reads the document's active state.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;

public class CompAnimationPanel extends JPanel implements SelectedFeatures {
	private ComponentVisual compVisual;
	private StoredSelectionList animationsSelectionList;
	private JButton btnAnimation = new JButton();
	private JLabel lblAnimationId = new JLabel();
	private GameDesignDocument gameDocument;
	private StoredAnimation currentAnimation;
	/**
	 * Parallel to additionalLabels: entry i in either list belongs to slot i + 1, since slot 0 is
	 * btnAnimation and lblAnimationId.
	 */
	private List<JButton> additionalButtons = new ArrayList<>();
	private List<JLabel> additionalLabels = new ArrayList<>();
	private JLabel lblRollover;
	/**
	 * The three heading labels are only added to the panel by setType when level is above 1.
	 */
	private JLabel lblPressed;
	private JLabel lblDisabled;


	public CompAnimationPanel(ComponentVisual componentVisual) {
		this.compVisual = componentVisual;
		// Passing this as the callback is how list selections reach selected().
		animationsSelectionList = new StoredSelectionList(StoredList.TYPE.ANIMATIONS, this);
		try {
			initComponents();
		} catch (Exception ex) {
			GameLog.log(this.getClass(), ex);
		}
	}	

	public String getAnimationId() {
		return lblAnimationId.getText();
	}

	public boolean isComplete() {
		// The panel counts as complete once slot 0 shows a non-blank id; the extra slots are not
		// checked.
		if (!StringUtils.isNotBlank(getAnimationId())) {
			return false;
		}
		return true;
	}

	public void resetPanel() {
		animationsSelectionList.clearSelection();
		currentAnimation = null;
		btnAnimation.setIcon(null);
		btnAnimation.setText("None");
		btnAnimation.setEnabled(false);
		lblAnimationId.setText("");

		if (gameDocument.isActive()) {
			animationsSelectionList.setEnabled(true);
		} else {
			animationsSelectionList.setEnabled(false);
		}

		Iterator<JButton> iter = additionalButtons.iterator();
		while (iter.hasNext()) {
			this.remove(iter.next());
		}
		additionalButtons.clear();
		Iterator<JLabel> iterL = additionalLabels.iterator();
		while (iterL.hasNext()) {
			this.remove(iterL.next());
		}
		additionalLabels.clear();

		// Container.remove does nothing for a component that is not a child, so this also works
		// when setType never added the headings.
		this.remove(lblRollover);
		this.remove(lblPressed);
		this.remove(lblDisabled);
		
		this.revalidate();
		this.repaint();		
	}
	
	public void setEditAnimation(StoredAnimation[] animations) {
		// Index 0 of the array fills slot 0 and must not be null; each later index matches a slot
		// number.
		StoredAnimation animate = animations[0];
		btnAnimation.setIcon(animate.getSmallIcon());
		lblAnimationId.setText(animate.getId());
		
		// For example, with two extra buttons, i runs 1 and 2 and reads animations[1] and
		// animations[2] into list entries 0 and 1. A null entry leaves that slot unchanged, but
		// the array still needs additionalButtons.size() + 1 entries.
		for (int i=1; i <= additionalButtons.size(); i++) {
			animate = animations[i];
			if (animate != null) {
				compVisual.setAnimation(i, animate.getAnimation());
				JButton button = additionalButtons.get(i-1);
				JLabel lblButton = additionalLabels.get(i-1);
				button.setIcon(animate.getSmallIcon());
				lblButton.setText(animate.getId());
			}			
		}
	}

	public void setEnabled(boolean enabled) {
		animationsSelectionList.setEnabled(enabled);
		btnAnimation.setEnabled(enabled);
		Iterator<JButton> iter = additionalButtons.iterator();
		while (iter.hasNext()) {
			iter.next().setEnabled(enabled);
		}
	}
	
	public void setGameDocument(GameDesignDocument gameDocument) {
		this.gameDocument = gameDocument;
		animationsSelectionList.setGameDocument(gameDocument);
	}	

	public void setOpen(GameDesignDocument gameDocument) {
		animationsSelectionList.setGameDocument(gameDocument);
	}

	public void setType(boolean active, int level) {
		btnAnimation.setEnabled(active);		
		animationsSelectionList.setEnabled(active);
		if (level > 1) {
			GuiDesign gd = GuiDesign.getInstance();
			// Level 3 gives two extra slots: i = 1 puts a button at row 2 and its label at row 3,
			// and i = 2 uses rows 4 and 5. Each button spans two rows, beside the headings at rows
			// 2, 4 and 6.
			for (int i=1; i < level; i++) {
				JButton btn = buildButton(new JButton());
				JLabel lbl = new JLabel();	
				additionalButtons.add(btn);
				additionalLabels.add(lbl);
				this.add(btn, gd.buildGBConstraints(1,i*2,1,2));
				this.add(lbl, gd.buildGBConstraints(2,(i*2)+1,1,1));
			}
			this.add(lblRollover, gd.buildGBConstraints(2,2,1,1));
			this.add(lblPressed, gd.buildGBConstraints(2,4,1,1));
			this.add(lblDisabled, gd.buildGBConstraints(2,6,1,1));
		}
		revalidate();
	}

	@Override
	public void selected(Stored stored) {
		// The cast relies on the list having been built for the ANIMATIONS type.
		currentAnimation = (StoredAnimation)stored;
	}

	public List<JLabel> getAdditionalLabels() {
		return this.additionalLabels;
	}

	private void initComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setMinimumSize(new Dimension(600,450));
		this.setPreferredSize(new Dimension(600,450));
		GuiDesign gd = GuiDesign.getInstance();

		buildButton(btnAnimation);
		btnAnimation.setEnabled(false);		
		
		JLabel lblSpace = new JLabel(" ");
		lblRollover = gd.buildLabel("Rollover", 95);
		lblPressed = gd.buildLabel("Pressed", 95);
		lblDisabled = gd.buildLabel("Disabled", 95);

		// The list fills column 0 for rows 0 to 9. The spacer sits past every used row and column.
		this.add(animationsSelectionList, gd.buildGBConstraints(0,0,1,10));
		this.add(btnAnimation, gd.buildGBConstraints(1,1,1,1));
		this.add(lblAnimationId, gd.buildGBConstraints(2,1,1,1));
		this.add(lblSpace, gd.buildGBConstraints(3,15,1,1, 1.0, 1.0));
	}	
	
	private void btnAnimation_actionPerformed(ActionEvent e) {
		// A click before anything has been picked in the list leaves every slot unchanged.
		if (currentAnimation != null) {
			Icon icon = currentAnimation.getSmallIcon();
			Object src = e.getSource();
			// All slot buttons share this handler, so the event source decides which slot receives
			// the animation.
			if (src.equals(btnAnimation)) {
				btnAnimation.setIcon(icon);
				lblAnimationId.setText(currentAnimation.getId());
				compVisual.setAnimation(0, currentAnimation.getAnimation());
			}
			for (int i=0; i < additionalButtons.size(); i++) {
				JButton jButton = additionalButtons.get(i);
				if (src.equals(jButton)) {
					jButton.setIcon(icon);
					additionalLabels.get(i).setText(currentAnimation.getId());
					// Extra button i shows slot i + 1, as setEditAnimation fills them.
					compVisual.setAnimation(i + 1, currentAnimation.getAnimation());
				}
			}
			this.revalidate();
		}
	}

    private JButton buildButton(JButton button) {
    	button.setBorder(BorderFactory.createLineBorder(Color.black));
    	button.setMaximumSize(new Dimension(60,60));
    	button.setMinimumSize(new Dimension(60,60));
    	button.setPreferredSize(new Dimension(60,60));
    	button.setToolTipText("Click to change Animation");
    	button.setText("None");
    	// Each button built here, slot 0 included, routes its clicks to
    	// btnAnimation_actionPerformed.
    	button.addActionListener(new ActionListener()  {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnAnimation_actionPerformed(e);
			}});
    	return button;
    }
}
