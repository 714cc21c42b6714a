/*
 * A concrete StoredList that lists every entry of the document's map for its TYPE and draws each
 * entry as its id or its icon, depending on the TYPE's useName flag. The constructor builds the
 * panel through initParentComponents and places the scroll pane below the selected label. The cell
 * renderer also drives selection: when it paints a selected cell, it writes that entry's id to the
 * selected label and makes the entry current.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;

public class StoredSelectionList extends StoredList
{
    public StoredSelectionList(TYPE key, SelectedFeatures selectedFeatures)
    {
        super(key, selectedFeatures);
        try
        {
            initComponents();
        } catch (Exception ex)
        {
            // A setup failure is logged and not rethrown, so construction still returns even if
            // the layout is incomplete.
            GameLog.log(this.getClass(), ex);
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
    }

    @Override
    protected ListCellRenderer getCellRenderer()
    {
        return new CellRenderer();
    }

    @Override
    protected void refreshList(Map storeds)
    {
        if (!storeds.isEmpty())
        {
            // Entries are added in the map's key iteration order; an empty map adds nothing.
            Iterator<String> iter = storeds.keySet().iterator();
            while (iter.hasNext())
            {
                Stored stored = (Stored) storeds.get(iter.next());
                addStoredToList(stored);
            }
        }
    }

    private void initComponents() throws Exception
    {
        int height = super.initParentComponents();
        GuiDesign gd = GuiDesign.getInstance();
        // Width is fixed at 145, and the height from initParentComponents is 190 for name lists
        // and 395 for icon lists.
        setMinimumSize(new Dimension(145, height));
        setPreferredSize(new Dimension(145, height));
        add(scrPane, gd.buildGBConstraints(0, 3, 2, 1, 1.0, 1.0));

    }

    class CellRenderer extends JLabel implements ListCellRenderer
    {

        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            Stored stored = (Stored) value;
            if (key.isUseName())
            {
                //  Set the text for the cell's label
                setText(stored.getId());
            } else
            {
                // In icon mode the text is blanked so only the entry's icon shows.
                setText("");
                setIcon(stored.getIcon());
            }
            // set colors based on whether cell is selected
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Selection is picked up during painting, so the current entry and the label
                // change when the list repaints a selected cell; setCurrentStored also fires the
                // SelectedFeatures callback.
                getJLabelStoredSelected().setText(stored.getId());
                setCurrentStored(stored);

            } else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            //  Component forms of the selected value are cached.  You
            //  must explicitly set all attributes that you use.
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setOpaque(true);
            //  Return the cached component
            return this;
        }
    }
}
