package org.drarevex.gamedesigner.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

/**
 * The main game design document panel.
 */
public class MainPanel extends JPanel {

	private JCheckBox chbDigitalSignature;
	private JCheckBox chbPrettyPrint;
	private GameDesignDocument designDocument;
	private StatusUpdater statusUpdater;
	private JTextField txtGameName;
	private JTextField txtPrivateKey;
	private JTextField txtPublicKey;
	private JLabel lblFileName;
	private JTextArea txtDescription = new JTextArea();
	private JComboBox cbxVersion;
	
	
	/**
	 * Builds the panel for the given document. When the document is not active, every input is
	 * disabled.
	 */
	public MainPanel(GameDesignDocument designDocument, StatusUpdater statusUpdater) {
		this.designDocument = designDocument;
		this.statusUpdater = statusUpdater;
		setEnabled(designDocument.isActive());
		try {
			// The version combo must exist before initComponents, which sizes it and places it in
			// the layout. "1" is the only selectable version.
			ComboBoxModel versionCbxModel = new DefaultComboBoxModel(new String[] { "1" });
			cbxVersion = new JComboBox(versionCbxModel);
			initComponents();
		} catch (Exception exception) {
			// A failure while building is logged and not rethrown, so the panel can be left partly
			// built.
			GameLog.log(getClass(), exception);
		}
		if(!designDocument.isActive()){
			disableAll();
		}
		
	}
	/**
	 * Get the currently modified game document.
	 */
	public GameDesignDocument getGameDocument(){
		return designDocument;
	}
	
	/**
	 *Set the current game document to the given document.
	 * @param gameDocument the new game document to display.
	 */
	public void setGameDocument(GameDesignDocument gameDocument){
		// Assigned before any checkbox is set, because setSelected fires the pretty print
		// listener, which writes into designDocument. In the other order, the old document would
		// receive the new value.
		this.designDocument = gameDocument;
		if(gameDocument.isActive()){
			if(gameDocument.isPrettyPrint()){
				chbPrettyPrint.setSelected(true);
			} else {
				chbPrettyPrint.setSelected(false);
			}
			if(gameDocument.getFileName() != null){
				lblFileName.setText(gameDocument.getFileName().getAbsolutePath());
			} else {
				lblFileName.setText("");
			}
			// enableAll runs before the key branch, so that branch can disable the key fields
			// again when no private key is stored.
			enableAll();
			txtGameName.setText(gameDocument.getGameName());
			txtDescription.setText(gameDocument.getGameDescription());
			// Selects by string. A version with no matching entry leaves the current selection
			// unchanged.
			cbxVersion.setSelectedItem(Integer.toString(gameDocument.getVersion()));
			// The signature box is turned on only when a private key is present; a public key
			// alone leaves it off. Setting the box also fires its listener, which enables or
			// disables both key fields to match.
			if(StringUtils.isNotBlank(gameDocument.getPrivateKey())){
				chbDigitalSignature.setSelected(true);
				txtPublicKey.setText(gameDocument.getPublicKey());
				txtPrivateKey.setText(gameDocument.getPrivateKey());
			} else {
				chbDigitalSignature.setSelected(false);
				txtPublicKey.setEnabled(false);
				txtPrivateKey.setEnabled(false);
			}
		} else {
			disableAll();
		}
	}
	
	private void disableAll() {
		txtGameName.setEnabled(false);
		txtDescription.setEnabled(false);
		chbPrettyPrint.setEnabled(false);
		chbDigitalSignature.setEnabled(false);
		txtPublicKey.setEnabled(false);
		txtPrivateKey.setEnabled(false);
		cbxVersion.setEnabled(false);
	}
	
	private void enableAll() {
		txtGameName.setEnabled(true);
		txtDescription.setEnabled(true);
		chbPrettyPrint.setEnabled(true);
		chbDigitalSignature.setEnabled(true);
		txtPublicKey.setEnabled(true);
		txtPrivateKey.setEnabled(true);
		cbxVersion.setEnabled(true);
	}
	
	private void initComponents() throws Exception {
		GuiDesign gd = GuiDesign.getInstance();
		setLayout(new GridBagLayout());
		
		//create components
		JLabel lblMain = gd.buildHeading("Main");
		JLabel lblGameName = gd.buildLabel("Game Name", 70);
		JLabel lblDescription = gd.buildLabel("Description", 70);
		JLabel lblFileLocation = gd.buildLabel("File Name", 70);
		JLabel lblVersion = gd.buildLabel("Version", 70);
		JLabel lblPrivateKey = gd.buildLabel("Private Key", 70);
		JLabel lblPublicKey = gd.buildLabel("Public Key", 70);
		
		JPanel pnlFile = new JPanel(new GridBagLayout());
		JPanel pnlGame = new JPanel(new GridBagLayout());
		txtGameName = gd.buildTextInputField(120);
		// Name, description and version reach the document only when their field loses focus, not
		// on each keystroke.
		txtGameName.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e) {
				txtGameName_focusLost();
			}
		});
		txtDescription.setBorder(BorderFactory.createLineBorder(Color.black));
		txtDescription.setPreferredSize(new Dimension(300, 55));
		txtDescription.setLineWrap(true);
		txtDescription.setRows(3);
		txtDescription.setTabSize(4);
		txtDescription.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e) {
				txtDescription_focusLost();
			}
		});
		lblFileName = gd.buildLabelOutput("", 400);
		cbxVersion.setPreferredSize(new Dimension(40,20));
		cbxVersion.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e) {
				cbxVersion_focusLost();
			}
		});
		chbPrettyPrint = new JCheckBox("Pretty print out put");
		// Pretty print is written to the document on every state change, including changes caused
		// by setSelected in setGameDocument.
		chbPrettyPrint.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				chbPrettyPrint_change();
			}
		});
		chbDigitalSignature = new JCheckBox("Digital Signature");
		// Only toggles the key fields and writes nothing to the document.
		chbDigitalSignature.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				chbDigitalSignature_change();
			}
		});
		txtPrivateKey = gd.buildTextInputField(200);
		txtPrivateKey.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e) {
				txtPrivateKey_focusLost();
			}
		});
		txtPublicKey = gd.buildTextInputField(200);
		txtPublicKey.addFocusListener(new FocusAdapter(){
			@Override
			public void focusLost(FocusEvent e) {
				txtPublicKey_focusLost();
			}
		});
		
		//add components
		pnlGame.add(lblGameName, gd.buildGBConstraints(0,1,1,1));
		pnlGame.add(txtGameName, gd.buildGBConstraints(1,1,2,1));
		pnlGame.add(lblDescription, gd.buildGBConstraints(0,2,1,1));
		pnlGame.add(txtDescription, gd.buildGBConstraints(1,2,2,1));
		
		pnlFile.add(lblFileLocation, gd.buildGBConstraints(0,0,1,1));
		pnlFile.add(lblFileName, gd.buildGBConstraints(1,0,2,1));
		pnlFile.add(lblVersion, gd.buildGBConstraints(0,1,1,1));
		pnlFile.add(cbxVersion, gd.buildGBConstraints(1,1,1,1));
		pnlFile.add(chbPrettyPrint, gd.buildGBConstraints(1,2,1,1));
		pnlFile.add(chbDigitalSignature, gd.buildGBConstraints(1,3,1,1));
		pnlFile.add(lblPrivateKey, gd.buildGBConstraints(0,4,1,1));
		pnlFile.add(txtPrivateKey, gd.buildGBConstraints(1,4,1,1));
		pnlFile.add(lblPublicKey, gd.buildGBConstraints(0,5,1,1));
		pnlFile.add(txtPublicKey, gd.buildGBConstraints(1,5,1,1,0.0,1d));
		

		
		add(lblMain, gd.buildGBConstraints(0,0,1,1));
		add(pnlGame, gd.buildGBConstraints(0,1,1,1));
		add(pnlFile, gd.buildGBConstraints(0,2,1,1,1d,1d));
	}


	/**
	 * The combo is not editable, so the selected item is always one of the model's strings and the
	 * cast holds.
	 */
	private void cbxVersion_focusLost() {
		designDocument.setVersion(NumberUtils.toInt(
				(String)cbxVersion.getSelectedItem()));
	}
	
	private void chbDigitalSignature_change(){
		if(chbDigitalSignature.isSelected()){
			txtPrivateKey.setEnabled(true);
			txtPublicKey.setEnabled(true);
		} else {
			txtPrivateKey.setEnabled(false);
			txtPublicKey.setEnabled(false);
		}
	}
	
	private void chbPrettyPrint_change(){
		designDocument.setPrettyPrint(chbPrettyPrint.isSelected());
	}
	
	private void txtDescription_focusLost(){
		designDocument.setGameDescription(txtDescription.getText());
	}
	
	private void txtGameName_focusLost(){
		designDocument.setGameName(txtGameName.getText());
	}
	
	public void txtPrivateKey_focusLost(){
		
	}
	
	public void txtPublicKey_focusLost(){
		
	}

}
