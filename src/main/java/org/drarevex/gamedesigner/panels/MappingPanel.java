/*
 * One row of a class-mapping editor: an element-type combo box, a key field, a class-name field
 * and a remove button laid out left to right. Losing focus on any of the three inputs reports the
 * whole row back to the owning MainPanel under this row's id. The remove button asks the owning
 * MainPanel to drop the mapping for that id.
 */
package org.drarevex.gamedesigner.panels;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.gameDoc.document.GameDocument.ELEMENT;
import org.drarevex.gamedesigner.GuiDesign;

public class MappingPanel extends JPanel
{
	/**
	 * Owner that receives every update and remove request from this row.
	 */
	private MainPanel mainPanel;
	/**
	 * Identifies this row to the owner in both updateClassMapping and removeClassMapping.
	 */
	private int id;
	private JComboBox cbxElement;
	private JTextField txtKey;
	private JTextField txtClass;
	

	public MappingPanel(int id, MainPanel parent)
	{
		this.id = id;
		this.mainPanel = parent;
		initComponents();
	}
	
	public String getClassName()
	{
		return txtClass.getText();
	}
	
	public String getElement()
	{
		// The combo box is built with a non-empty list, so an item is selected from the start.
		return cbxElement.getSelectedItem().toString();
	}
	
	public String getKey()
	{
		return txtKey.getText();
	}
	
	/**
	 * Filling the fields from code fires no focus event, so the owner is not notified here. An
	 * element name not in the combo list leaves the previous selection.
	 */
	public void set(String key, String element, String className)
	{
		txtKey.setText(key);
		txtClass.setText(className);
		cbxElement.setSelectedItem(element);
	}
	
	private void initComponents()
	{
		GuiDesign gd = GuiDesign.getInstance();
		// The choices are the enum constant names, so getElement returns one of them.
		String[] elements = { ELEMENT.ANIMATION.name(), ELEMENT.AUDIO.name(),
				ELEMENT.BACKGROUND.name(), ELEMENT.COMPONENT.name(), ELEMENT.GAMEMAP.name(),
				ELEMENT.LAYOUT.name(), ELEMENT.MOTION.name(), ELEMENT.SECTION.name(),
				ELEMENT.SOUND.name(), ELEMENT.SPRITE.name() };
		ComboBoxModel model = new DefaultComboBoxModel(elements);
		cbxElement = new JComboBox(model);
		txtKey = gd.buildTextInputField(110);
		txtClass = gd.buildTextInputField(220);
		JButton btnRemove = gd.buildButton("X", 20);
		// The row is laid out by the grid-bag constraints below.
		this.setLayout(new GridBagLayout());
		
		// Each input reports on focus loss rather than on every keystroke, so the owner sees one
		// update per edit.
		cbxElement.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				update();
			}
		});
		txtKey.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				update();
			}
		});
		txtClass.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				update();
			}
		});
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				remove();
			}
		});
		
		this.add(cbxElement, gd.buildGBConstraints(0, 0, 1, 1));
		this.add(txtKey, gd.buildGBConstraints(1, 0, 1, 1));
		this.add(txtClass, gd.buildGBConstraints(2, 0, 1, 1));
		this.add(btnRemove, gd.buildGBConstraints(3, 0, 1, 1, 1, 0));
	}
	
	private void update()
	{
		mainPanel.updateClassMapping(id, this);
	}
	
	private void remove()
	{
		mainPanel.removeClassMapping(id);
	}
}
