package org.drarevex.gamedesigner.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;

/**
 * This class provides a JPanel that outputs status messages.
 */
public class StatusPanel extends JPanel implements StatusUpdater
{
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JLabel lblStatusOutput = new JLabel();
	private final Timer messageTimer;
	
	public StatusPanel()
	{
		super();
		// Setup failures are only logged. The timer is still created below, so updateStatus keeps
		// working.
		try
		{
			initComponents();
		}
		catch (Exception exception) {GameLog.log(this.getClass(), exception);}
		// One-shot timer that clears the message after 8000 ms and restores the grey the label
		// starts with.
		messageTimer = new Timer(8000, new ActionListener()
		{ 
				@Override
				public void actionPerformed(ActionEvent e)
				{
					lblStatusOutput.setBackground(new Color(223,223,223));
					lblStatusOutput.setText("");
				} 
		});
		messageTimer.setRepeats(false);
	}

	@Override
	public synchronized void updateStatus(String text)
	{
		lblStatusOutput.setBackground(Color.white);
		// The leading space keeps the text off the label border.
		lblStatusOutput.setText(" " + text);	
		// A running timer is stopped first, so each message shows for its full 8 seconds.
		messageTimer.stop();
		messageTimer.start();
	}
	
	/**
	 * Updates status using text field provided. Message will display for 8 seconds. 
	 * @param text String Status message to be displayed.
	 * @param level STATUS_LEVEL Alters the background color of status text field.
	 */
	@Override
	public synchronized void updateStatus(String text, STATUS_LEVEL level)
	{
		updateStatus(text);
	// level must not be null, because a switch on a null enum throws NullPointerException.
	switch (level)
		{
			case WARN:
				lblStatusOutput.setBackground(new Color(255,178,178));
				break;
			case ERROR:
				lblStatusOutput.setBackground(new Color(255,92,92));
				break;
		}
	}
	
	/**
	 * Interior Component Initialization method.
	 */
	 private void initComponents() throws Exception
	 {
		GuiDesign gd = GuiDesign.getInstance();
		this.setLayout(gridBagLayout1);
		JLabel lblStatus = gd.buildLabel("Status: ", 50);
		lblStatusOutput.setBackground(new Color(223,223,223));
		lblStatusOutput.setBorder(BorderFactory.createLineBorder(Color.black));
		// The label is pinned at 300 by 17, so its width does not follow the message length.
		lblStatusOutput.setMaximumSize(new Dimension(300, 17));
		lblStatusOutput.setMinimumSize(new Dimension(300, 17));
		lblStatusOutput.setOpaque(true);
		lblStatusOutput.setPreferredSize(new Dimension(300, 17));
		lblStatusOutput.setText("                      ");
		
		this.add(lblStatus, gd.buildGBConstraints(0, 0, 1, 1));
		this.add(lblStatusOutput,  gd.buildGBConstraints(1, 0, 1, 1, 1, 1));
	 }
}
