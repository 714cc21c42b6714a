package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

/**
 * A visual list that displays a list of stored objects. This class is reusable for many 
 * different types.
 */
public class StoredComboList extends StoredList
	{
	/**
	 * Separator of the running platform, used to strip a directory from stored file names in the
	 * renderer.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * Tracks the highest numeric id seen so far. Generated ids are always one above it.
	 */
	// Numbering restarts for each document.
	private int currentId = 0;
	private EditableFeatures editable;
	private JLabel lblFileName;
	private JLabel lblStoredType;
	private JButton btnCopy;
	private JButton btnDelete;
	private JButton btnEdit;
	private Stored updateStored;
	private boolean editButton = true;

	/*---------------------------------------------------------------------------
	 *
	 * Constructors
	 *
	 *---------------------------------------------------------------------------*/
	public StoredComboList(TYPE key,EditableFeatures editable)
		{
		this(key, editable, true);
		}

	public StoredComboList(TYPE key,EditableFeatures editable,boolean editButton)
		{
		// The parent also receives key and editable, and both are assigned again here because this
		// class reads them directly.
		super(key, editable);
		this.key = key;
		this.editable = editable;
		this.editButton = editButton;
		
		// A failure while building the widgets is logged, not rethrown, so construction still
		// returns an object.
		try
			{
			initComponents();
			}
		catch (Exception ex)
			{
			GameLog.log(getClass(), ex);
			}
		}


	/*---------------------------------------------------------------------------
	 *
	 * Public Methods
	 *
	 *---------------------------------------------------------------------------*/

	/**
	 * Adds a new stored object to the currently selected portion of the gui.
	 * Also refreshes any object that it is dependent on.
	 * Add a new Stored to the list.  This method assigns an ID to the new stored
	 * if it has none.
	 * @param stored
	 */
	public void addNewStored(Stored stored)
		{
		// The counter advances on every add, so a stored that already has an id still uses up a
		// number.
		// Incremented even when the stored object already has an id, so generated ids can skip
		// numbers.
		currentId++;
		if (StringUtils.isBlank(stored.getId()))
			{
			stored.setId(Integer.toString(currentId));
			}
		addStoredToList(stored);
		setSelectedStored(stored);
		getGameDocument().addStored(key, stored);
		setCurrentStored(stored);
		// Any pending edit ends once a stored object is added.
		updateStored = null;
		}

	public void cancelEdit()
		{
		updateStored = null;
		}

	public JLabel getJLabelStoredType()
		{
		return lblStoredType;
		}

	public Stored getUpdateStored()
		{
		return updateStored;
		}

	@Override
	public void setEnabled(boolean enabled)
		{
		super.setEnabled(enabled);
		btnCopy.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
		btnEdit.setEnabled(enabled);
		}

	/**
	 * Assign a game document to this component.
	 * @param gameDocument
	 */
	@Override
	public void setGameDocument(GameDesignDocument gameDocument)
		{
		// Reset before the parent call, so any refreshList run while the new document loads scans
		// for the highest id starting from zero.
		currentId = 0;
		super.setGameDocument(gameDocument);
		updateStored = null;
		lblStoredType.setText("None");
		}

	/**
	 * Replaces the entry recorded by the last Edit. If newStored has a non-blank id, it keeps it;
	 * otherwise it gets the next counter value.
	 */
	public void updateStored(Stored newStored)
		{
		// Removes the entry saved by the last edit and adds the new one in its place. addNewStored
		// then clears updateStored.
		removeStored(updateStored);
		addNewStored(newStored);
		}

	/**
	 * Add all the stored to this list and keep the highest numeric id
	 * as the current id.
	 * @param storeds
	 */
	@Override
	protected void refreshList(Map storeds)
		{
		// An empty map leaves currentId unchanged.
		if (!storeds.isEmpty())
			{
			// Starting from currentId means the counter never moves down. Ids that are not all
			// digits are ignored. For example, ids "3", "12" and "boss" with currentId 5 give 12.
			int highId = currentId;
			Iterator<String> iter = storeds.keySet().iterator();
			while (iter.hasNext())
				{
				Stored stored = (Stored) storeds.get(iter.next());
				// Only all-digit ids count. With ids "3", "12" and "door", currentId becomes 12
				// and the next generated id is 13.
				if(NumberUtils.isDigits(stored.getId()))
					{
					if(Integer.parseInt(stored.getId()) > highId)
						{
						highId = Integer.parseInt(stored.getId());
						}
					}
				addStoredToList(stored);
				}
            currentId = highId;
			}
		}

	/**
	 * Return the rendered type of JLabel that should be used to display this stored 
	 * information. 
	 */
	@Override
	protected ListCellRenderer getCellRenderer()
		{
		return new CellRenderer();
		}


	/*---------------------------------------------------------------------------
	 *
	 * Private Methods
	 *
	 *---------------------------------------------------------------------------*/
	private void btnCopy_actionPerformed(ActionEvent e)
		{
		if (getCurrentStored() != null)
			{
			copy();
			}
		}

	private void btnDelete_actionPerformed(ActionEvent e)
		{
		if (getCurrentStored() != null)
			{
			removeStored(getCurrentStored());
			if (editable != null)
				{
				editable.delete();
				}
			}
		}

	private void btnEdit_actionPerformed(ActionEvent e)
		{
		if (getCurrentStored() != null)
			{
			edit();
			if (editable != null)
				{
				// The editor gets a copy, so changes do not touch the listed object until
				// updateStored swaps it in.
				editable.edit(getCurrentStored().copy());
				}
			}
		}

	private void copy()
		{
		Stored newStored = getCurrentStored().copy();
		// The counter is advanced here and again inside addNewStored, so a copy uses two numbers.
		// From 3, the copy gets id "4" and the counter ends at 5.
		// addNewStored increments currentId again because this id is not blank. So with currentId
		// 5, the copy gets "6" and currentId ends at 7.
		newStored.setId(Integer.toString(++currentId));
		addNewStored(newStored);
		}

	private void edit()
		{
		updateStored = getCurrentStored();
		}

	private void initComponents() throws Exception
		{
		// 45 pixels are added for the button and type rows, and 55 more when file names are shown.
		// A parent height of 100 gives 145, or 200.
		int height = super.initParentComponents() + 45;
		GuiDesign gd = GuiDesign.getInstance();

		setBorder(BorderFactory.createLineBorder(Color.black));
		if(key.isListFileNames())
			{
			height+=55;
			}
		setMinimumSize(new Dimension(145, height));
		setPreferredSize(new Dimension(145, height));
		
		lblStoredType = gd.buildLabelOutput("None", 130);
		JLabel lblType = gd.buildLabel(key.getLabel(), 100);
		JLabel lblFile = gd.buildLabel("File", 55);
		lblFileName = gd.buildLabelOutput(" ", 130);
		
		btnCopy = gd.buildButton("Copy", 55);
		btnCopy.addActionListener(new java.awt.event.ActionListener()
			{	public void actionPerformed(ActionEvent e)
				{	btnCopy_actionPerformed(e);}
			});
		btnDelete = gd.buildButton("Delete", 55);
		btnDelete.addActionListener(new java.awt.event.ActionListener()
			{	public void actionPerformed(ActionEvent e)
				{btnDelete_actionPerformed(e);}
			});
		btnEdit = gd.buildButton("Edit", 55);
		btnEdit.addActionListener(new java.awt.event.ActionListener()
			{	public void actionPerformed(ActionEvent e)
				{btnEdit_actionPerformed(e);}
			});

		if (editButton)
			{
			add(btnEdit, gd.buildGBConstraints(0, 2, 1, 1));
			}
		add(btnCopy, gd.buildGBConstraints(1, 2, 1, 1));
		add(btnDelete, gd.buildGBConstraints(0, 3, 1, 1));
		add(scrPane, gd.buildGBConstraints(0, 4, 2, 1, 1.0, 0.0));
		add(lblType, gd.buildGBConstraints(0, 5, 2, 1));
		// The bottom row gets the vertical weight, so spare height collects below the content.
		// With file names shown, that row is the file name label instead.
		// The last row added takes the spare vertical space: the type label, or the file name
		// label when file names are listed.
		double lastWeight = 1.0;
		if(key.isListFileNames())
			{
			lastWeight = 0;
			}
		add(lblStoredType, gd.buildGBConstraints(0, 6, 2, 1, 0, lastWeight));
		if(key.isListFileNames())
			{
			add(lblFile, gd.buildGBConstraints(0, 7, 2, 1));
			add(lblFileName, gd.buildGBConstraints(0, 8, 2, 1, 0, 1.0));
			}
		}

	private void removeStored(Stored stored)
		{
		super.removedStoredFromList(stored);
		getGameDocument().removeStored(key, stored);
		lblFileName.setText("");
		}


	/*---------------------------------------------------------------------------
	 *
	 * Inner Classes
	 *
	 *---------------------------------------------------------------------------*/
	class CellRenderer extends JLabel implements ListCellRenderer
		{
		/**
		 * One label is reused for every cell. Painting a selected cell also updates the shared
		 * labels and the current stored, so these side effects repeat on every repaint.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
			{
			Stored stored = (Stored) value;
			if (key.isUseName())
				{
				setText(stored.getId());
				}
			else
				{
				this.setText("");
				setIcon(stored.getIcon());
				}
			// Selected cells also update the type label, file label and current stored object, and
			// this runs every time the selected cell is rendered.
			if (isSelected)
				{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				getJLabelStoredSelected().setText(stored.getId());
				lblStoredType.setText(stored.getDisplayType());
				if(stored.getStoredType().isDisplayAsName())
					{
					// This assumes every stored type shown as a name implements StoredFileName.
					// Types shown as names must implement StoredFileName, or this cast throws
					// ClassCastException.
					StoredFileName storedFN = (StoredFileName) stored;
					String file = storedFN.getFileName();
					int cut = file.lastIndexOf(FILE_SEPARATOR);
					// Only the text after the last separator is shown, with the full path in the
					// tooltip. With "/" as the separator, "img/ship.png" shows "ship.png". If
					// there is no separator, or it is at index 0, the whole string is shown.
					// The cut is only made at index above 0, so a name whose only separator is its
					// first character is shown unchanged.
					if(cut > 0)
						{
						file = file.substring(cut + 1);
						}
					lblFileName.setText(file);
					lblFileName.setToolTipText(storedFN.getFileName());
					}
				setCurrentStored(stored);
				}
			else
				{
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
