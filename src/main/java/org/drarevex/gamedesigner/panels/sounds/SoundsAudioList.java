/*
 * Shows the list of audio clips that make up one sound, with buttons to append a chosen clip and
 * to remove the selected entry. The owner supplies the chosen clip through setCurrentSelected and
 * an optional size limit through setMax. It fills the list from an existing sound with
 * setStoredSound and reads the result back through getAudios. The cell renderer tracks selection:
 * it records the selected entry as it paints it, and Delete then removes that entry.
 */
package org.drarevex.gamedesigner.panels.sounds;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;

/**
 * The stored audio list component
 */
public class SoundsAudioList extends StoredList {

	private static final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	private StoredAudio currentAudio;
	private Integer max;
	private JButton btnAddSelected, btnDelete;

	/**
	 * Passes null as the parent's second argument; a layout failure is logged rather than thrown.
	 */
	public SoundsAudioList() {
		super(StoredList.TYPE.AUDIO,null);
		try {
			initComponents();
		} catch (Exception ex) {
			GameLog.log(this.getClass(), ex);
		}
	}

	public void addStoredAudio(StoredAudio stored){
		addStoredToList(stored);
	}
	
	/**
	 * Builds a new list by index on each call, casting every entry to StoredAudio.
	 */
	public List<StoredAudio> getAudios() {
		List<StoredAudio> audios = new ArrayList<StoredAudio>();
		int size = getNumberOfStored();
		for (int i = 0; i < size; i++) {
			audios.add((StoredAudio) getStoredAt(i));
		}
		return audios;
	}

	public boolean isAudioAdded() {
		if (getNumberOfStored() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The buttons follow the list's enabled state; they exist only once initComponents has run.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		btnAddSelected.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
	}

	public void setCurrentSelected(StoredAudio storedAudio) {
		currentAudio = storedAudio;
	}

	/**
	 * Null means no limit on the number of entries.
	 */
	public void setMax(Integer max) {
		this.max = max;
	}

	/**
	 * Appends to whatever is already listed; nothing is cleared first.
	 */
	public void setStoredSound(StoredSound stored) {
		Iterator<StoredAudio> iter = stored.getAudios().iterator();
		while (iter.hasNext()) {
			StoredAudio storedAudio = iter.next();
			addStoredToList(storedAudio);
		}
	}

	protected void initComponents() throws Exception {
		// The extra 100 pixels on the parent's height make room for the two button rows.
		int height = super.initParentComponents() + 100;

		GuiDesign gd = GuiDesign.getInstance();
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setMinimumSize(new Dimension(145, height));
		this.setPreferredSize(new Dimension(145, height));

		btnAddSelected = gd.buildButton("Add Selected", 80);
		btnAddSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddSelected_actionPerformed(e);
			}
		});

		btnDelete = gd.buildButton("Delete", 55);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDelete_actionPerformed(e);
			}
		});

		this.add(btnAddSelected, gd.buildGBConstraints(0, 2, 2, 1));
		this.add(btnDelete, gd.buildGBConstraints(0, 3, 1, 1));
		// The scroll pane comes from the parent and sits below the buttons.
		this.add(scrPane, gd.buildGBConstraints(0, 4, 2, 1, 1, 1));

	}

	/**
	 * Refreshes this panel by clearing the list
	 * 
	 * @param storeds ignored
	 */
	@Override
	protected void refreshList(Map storeds) {
		//the map is not used, the list is only cleared
		clearList();
	}

	/**
	 * Returns the custom list cell renderer
	 * 
	 * @return the cell renderer
	 */
	@Override
	protected ListCellRenderer getCellRenderer() {
		return new CellRenderer();
	}

	/**
	 * With max 3 and three entries already listed, the click does nothing; otherwise the clip last
	 * passed to setCurrentSelected is appended.
	 */
	private void btnAddSelected_actionPerformed(ActionEvent e) {
		if (max != null) {
			if (getNumberOfStored() >= max.intValue()) {
				//if we have reached the max number don't add
				return;
			}
		}

		addStoredToList(currentAudio);
		this.revalidate();
	}

	private void btnDelete_actionPerformed(ActionEvent e) {
		// The current stored entry is the one the renderer last painted as selected.
		if (getCurrentStored() != null) {
			removeStored(getCurrentStored());
		}
	}

	/**
	 * Removes the audio from this list only, that is from the sound being edited; the design keeps it.
	 */
	private void removeStored(Stored stored) {
		removedStoredFromList(stored);
	}

	/**
	 * A single label is reused for every cell, so each call resets colours, font and opacity for
	 * the cell it draws.
	 */
	class CellRenderer extends JLabel implements ListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Stored stored = (Stored) value;
			if (stored != null) {
				// The parent's key decides whether the cell shows the id as text or shows the icon
				// with empty text.
				if (key.isUseName()) {
					setText(stored.getId());
				} else {
					setText("");
					setIcon(stored.getIcon());
				}
			}

			// Painting the selected cell also updates the selected-name label and the current
			// stored entry, which is how btnDelete knows what to remove.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				getJLabelStoredSelected().setText(stored.getId());
				setCurrentStored(stored);
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}

}
