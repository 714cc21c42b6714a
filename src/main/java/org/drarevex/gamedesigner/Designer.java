/*
 * Builds and runs the game designer's main Swing window around one current GameDesignDocument. The
 * constructor starts a shared DesignerThread, sends logging to a file in the settings directory,
 * creates the status panel, fonts repository, file service and tabbed pane, reloads the last
 * current design, fills the recent-files submenu and then builds the menus. Menu handlers change
 * the document through loadFile and saveFile, which pass the current gameDocument to the tabbed
 * pane and fonts repository so both views work on the same object. Settings live in the
 * GameDesignProperties singleton, which is saved when the window closes and on Exit.
 */
package org.drarevex.gamedesigner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.file.FileService;
import org.drarevex.gamedesigner.file.FileUtility;
import org.drarevex.gamedesigner.file.GameDesignFilter;
import org.drarevex.gamedesigner.gameDocument.DesignDocumentManager;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.MainTabbedPane;
import org.drarevex.gamedesigner.panels.StatusPanel;
import org.drarevex.gamedesigner.panels.components.FontsRepository;
import org.drarevex.gamedesigner.utils.DesignException;
import org.drarevex.gamedesigner.utils.DesignerThread;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * The main frame for the Game Designer application. The frame consists of a
 * main tabbed pane, a status panel and a menu bar. The menu bar gives the user
 * options for setting the current file, the background color, displaying
 * the render offset panel, and a JFileChooser window.
 *
 */
@SuppressWarnings("serial")
public class Designer
        extends JFrame
        implements WindowListener, ColorChooserListener {

    /**
     * Static so getDesignerThread can hand it out without a frame reference; each Designer
     * constructor replaces it with a newly started thread.
     */
    private static DesignerThread designerThread;
    /**
     * Ends every header and key line of the key file written by jMenu_SaveKeys.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Created with the field rather than in initFileMenu because the constructor's
     * initialCurrentFile can reach loadFile, which enables this item before initComponents runs.
     */
    private JMenuItem jMenuFileSave = new JMenuItem();
    private JCheckBoxMenuItem jMenuOptionDebugLogging;
    private JCheckBoxMenuItem jMenuOptionDisplayOffset;
    /**
     * Reads and writes design documents for loadFile and saveFile.
     */
    private DesignDocumentManager documentManager = new DesignDocumentManager();
    private JPanel contentPane;
    private GameDesignProperties designProperties;
    /**
     * Replaced on load and on New; the tabbed pane and fonts repository only see a replacement
     * through loadFile or saveFile.
     */
    private GameDesignDocument gameDocument;
    /**
     * Built in initialCurrentFile and shared by the open and save dialogs, so the folder last
     * browsed carries over between them.
     */
    private JFileChooser jFileChooser;
    /**
     * Snapshot of the properties' recent list, refreshed by updateRecentFiles and searched by
     * display name when a recent item is clicked.
     */
    private ArrayList<NameValue> recentFiles;
    private StatusPanel statusPanel;
    private MainTabbedPane tabbedPane;
    /**
     * Created on first use of the Render Offsets menu and reused afterwards.
     */
    private RenderOffsetsFrame roFrame;
    /**
     * Created on first use of the Background Color menu and reused afterwards.
     */
    private ColorChooser colorChooser;
    private FontsRepository fontsRepository;
    /**
     * Owns the recent-files submenu that updateRecentFiles rebuilds.
     */
    private FileService fileRepository;

    /**
     * Constructor for the Game Designer.
     */
    public Designer() {
        // File logging is on from the start, while the Debug Logging check box begins unselected.
        GameLog.setLogToFile(true);
        designProperties = GameDesignProperties.getInstance();
        // The thread is started before any component is built, so the rest of the constructor can
        // rely on a running thread.
        designerThread = new DesignerThread();
        designerThread.begin();

        // logging
        GameLog.setLogFile(new File(GameDesignProperties.getInstance().getDirectory(), "log.txt"));


        // Built first because the fonts repository and the tabbed pane both report to it.
        statusPanel = new StatusPanel();
        fontsRepository = new FontsRepository(statusPanel);
        fileRepository = new FileService(this, designProperties);

        // the design document is the data model the controls the application
        // and assets
        gameDocument = new GameDesignDocument();
        // Gets the initial empty document; a successful load in initialCurrentFile replaces it
        // through updateGameDocument.
        tabbedPane = new MainTabbedPane(gameDocument, statusPanel, fontsRepository);
        // The pane listens to its own tab changes.
        tabbedPane.addChangeListener(tabbedPane);

        // Must follow creation of the tabbed pane and fonts repository, because a successful load
        // updates both.
        initialCurrentFile();
        updateRecentFiles();

        // An exception while building the frame is only logged, so the window can still appear
        // without its menus or panels.
        try {
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            initComponents();
            addWindowListener(this);
        } catch (Exception exception) {
            GameLog.log(getClass(), exception);
        }

        // When loadFile succeeded, Save is already enabled; otherwise it stays off until a design
        // is loaded or created.
        if (!gameDocument.isActive()) {
            jMenuFileSave.setEnabled(false);
        }

    }

    /**
     * Starts the Game Designer. Its settings and log live in the folder .gamedesigner in the
     * user's home, which is made on the first run.
     *
     * @param args not used
     * @throws IOException when the settings cannot be read or written
     */
    public static void main(String[] args) throws IOException {
        // Settings folder under the user's home; mkdirs does nothing when the folder already
        // exists.
        File home = new File(System.getProperty("user.home"), ".gamedesigner");
        home.mkdirs();
        // Must run before the constructor, which calls GameDesignProperties.getInstance.
        GameDesignProperties.setupGameDesignProperties(new File(home, "designer.properties"), home.getAbsolutePath());
        // The frame is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                Designer designer = new Designer();
                // Passing null centres the 1024 by 730 frame on the screen.
                designer.setLocationRelativeTo(null);
                designer.setVisible(true);
            }
        });
    }

    /**
     * Gets the designer thread.
     *
     * @return
     */
    public static DesignerThread getDesignerThread() {
        return designerThread;
    }

    /**
     * Windows methods from WindowListener
     */
    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Saves settings and stops the shared thread; EXIT_ON_CLOSE then ends the process, and any
        // failure here is only logged.
        try {
            designProperties.saveApplicationPropertyFile();
            designerThread.end();
        } catch (Exception io) {
            GameLog.log(getClass(), io);
        }
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    public GameDesignDocument getGameDocument() {
        return gameDocument;
    }

    /**
     * Method to present the current color to the Game design Properties and
     * application.
     *
     * @param color
     */
    @Override
    public void setColor(Color color) {
        // Only the red, green and blue parts are stored, so alpha is dropped.
        designProperties.setBackgroundColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Replaces the reference only; unlike loadFile, it does not update the tabbed pane or the
     * fonts repository.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
    }

    /**
     * Component initialization.
     */
    private void initComponents()
            throws Exception {

        //frame related
        contentPane = (JPanel) this.getContentPane();
        // Status panel goes to SOUTH and the tabbed pane to CENTER.
        contentPane.setLayout(new BorderLayout());
        setSize(new Dimension(1024, 730));
        setTitle("Game Designer");

        // A second closing listener besides the frame itself, so windowClosing in this class and
        // this adapter both run when the window closes.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                designProperties.saveApplicationPropertyFile();
            }
        });

        JMenuBar jMenuBar1 = new JMenuBar();

        // Menus appear on the bar in call order: File, Options, Help.
        initFileMenu(jMenuBar1);

        initOptionMenu(jMenuBar1);

        initHelpMenu(jMenuBar1);


        setJMenuBar(jMenuBar1);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        contentPane.add(tabbedPane, BorderLayout.CENTER);
    }

    private void initFileMenu(JMenuBar jMenuBar1) {
        JMenu jMenuFile = new JMenu();
        JMenuItem jMenuFileNew = new JMenuItem();
        JMenuItem jMenuFileLoad = new JMenuItem();
        JMenuItem jMenuFileExit = new JMenuItem();

        JMenuItem jMenuSaveKeys = new JMenuItem();

        jMenuFile.setText("File");

        jMenuFileNew.setText("New Game Design");
        jMenuFileNew.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuFile_New(e);
            }
        });
        jMenuFileLoad.setText("Load Game Design");
        jMenuFileLoad.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuFile_Load(e);
            }
        });
        jMenuFileSave.setText("Save Game Design");
        jMenuFileSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuFile_Save(e);
            }
        });
        jMenuFileExit.setText("Exit");
        jMenuFileExit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuFile_Exit(e);
            }
        });

        jMenuSaveKeys.setText("Save Design Keys");
        jMenuSaveKeys.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenu_SaveKeys();
            }
        });

        jMenuBar1.add(jMenuFile);
        jMenuFile.add(jMenuFileNew);
        jMenuFile.add(jMenuFileLoad);
        jMenuFile.add(jMenuFileSave);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuSaveKeys);
        jMenuFile.addSeparator();
        // The recent submenu was already filled by updateRecentFiles in the constructor before it
        // is placed here.
        jMenuFile.add(fileRepository.getjMenuRecent());
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
    }

    private void initHelpMenu(JMenuBar jMenuBar1) {
        JMenu jMenuHelp = new JMenu();
        jMenuHelp.setText("Help");

        // Lives in the Help menu although its handler changes logging; each click switches file
        // logging to the box's new state.
        jMenuOptionDebugLogging = new JCheckBoxMenuItem("Set Debug Logging");
        jMenuOptionDebugLogging.setToolTipText("Creates logging file for exceptions.");
        jMenuOptionDebugLogging.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuOption_DebugLogging(e);
            }
        });

        JMenuItem jMenuHelpAbout = new JMenuItem();
        jMenuHelpAbout.setText("About");
        jMenuHelpAbout.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuHelp_About(e);
            }
        });

        jMenuBar1.add(jMenuHelp);
        jMenuHelp.add(jMenuOptionDebugLogging);
        jMenuHelp.add(jMenuHelpAbout);
    }

    private void initOptionMenu(JMenuBar jMenuBar1) {
        JMenu jMenuOption = new JMenu("Options");
        JMenuItem jMenuFontmgr = new JMenuItem("Fonts");
        JMenuItem jMenuRenderOffsets = new JMenuItem("Render Offsets");
        JMenuItem jMenuBGColor = new JMenuItem("Background Color");
        jMenuOptionDisplayOffset = new JCheckBoxMenuItem("Display Offset Grid");
        jMenuFontmgr.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuOption_FontMgr(e);
            }
        });

        jMenuRenderOffsets.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuOption_RenderOffsets(e);
            }
        });

        jMenuBGColor.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuOption_BackgroundColor(e);
            }
        });

        jMenuOptionDisplayOffset.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMenuOption_DisplayOffset(e);
            }
        });

        // Starts from the stored setting so the check box matches the saved preference.
        jMenuOptionDisplayOffset.setSelected(designProperties.isDisplayOffset());

        jMenuBar1.add(jMenuOption);
        jMenuOption.add(jMenuFontmgr);
        jMenuOption.add(jMenuRenderOffsets);
        jMenuOption.add(jMenuBGColor);
        jMenuOption.add(jMenuOptionDisplayOffset);

    }

    /**
     * Sets up the initial file for the property file.
     */
    private void initialCurrentFile() {
        // The stored value is the full path of the last design; its name part is the display name.
        String designFile = (String) designProperties.getCurrentFile().getValue();
        if (StringUtils.isBlank(designFile)) {
            // With no current design, the chooser opens in the settings directory.
            jFileChooser = new JFileChooser(designProperties.getDirectory());
        } else {
            // The chooser starts from the stored design path, which it uses to find its starting
            // folder.
            jFileChooser = new JFileChooser(designFile);
            try {
                // A failed load leaves the initial empty document in place, and Save stays
                // disabled.
                loadFile(new File(designFile));
            } catch (DesignException ex) {
                statusPanel.updateStatus("Error loading  file.");
                statusPanel.repaint();
            }
        }
        // Set after either branch so both dialogs always filter for design files.
        jFileChooser.setFileFilter(new GameDesignFilter());
    }

    /**
     * Does the same work as windowClosing, then ends the process directly.
     */
    private void jMenuFile_Exit(ActionEvent actionEvent) {
        designProperties.saveApplicationPropertyFile();
        designerThread.end();
        System.exit(0);
    }

    private void jMenuFile_Load(ActionEvent e) {
        loadFileChooser();
    }

    private void jMenuFile_LoadRecentFile(ActionEvent e) {
        // The clicked item's text is the display name built by updateRecentFiles.
        JMenuItem jMenuItem = (JMenuItem) e.getSource();
        String fileName = jMenuItem.getText();

        Iterator iter = recentFiles.iterator();
        boolean found = false;
        NameValue recentFile = null;
        while (iter.hasNext()) {
            recentFile = (NameValue) iter.next();
            // The first entry with a matching name wins, so two recent files with the same display
            // name always open the first one.
            if (fileName.equals(recentFile.getName())) {
                found = true;
                break;
            }
        }

        // When no name matches, nothing is loaded and the current document is kept.
        if (found) {
            File file = new File((String) recentFile.getValue());
            try {
                loadFile(file);
                // The file becomes current only after it loaded without error.
                designProperties.setCurrentFile(recentFile);
                updateRecentFiles();
            } catch (DesignException ex) {
                statusPanel.updateStatus("Error loading file: " + file.getName());
                statusPanel.repaint();
            }
        }
    }

    /**
     * The tabbed pane and font repository get the new document only through saveFile, which runs
     * when the save dialog is approved. If it is cancelled, the design that was current stays
     * current and Save keeps its state.
     */
    private void jMenuFile_New(ActionEvent e) {
        // Kept so a cancelled save dialog can restore the previous document.
        GameDesignDocument current = gameDocument;
        gameDocument = new GameDesignDocument();
        gameDocument.setActive(true);
        // Runs before the dialog, so the fonts are reset even when the dialog is then cancelled.
        fontsRepository.resetFonts();
        saveNewFile();
        // saveNewFile sets a project file only through saveFile after approval; without one, the
        // previous document becomes current again.
        if (gameDocument.getProjectFile() == null) {
            gameDocument = current;
        } else {
            jMenuFileSave.setEnabled(true);
        }
    }

    private void jMenuFile_Save(ActionEvent e) {
        // A design that has never been saved asks for a location, and later saves reuse its
        // project file.
        if (gameDocument.getProjectFile() == null) {
            saveNewFile();
        } else {
            saveFile(gameDocument.getProjectFile());
        }
    }

    private void jMenu_SaveKeys() {
        String name = gameDocument.getFolderName();
        // Keeps only the text after the last separator of the folder name, so "/work/Maze" gives
        // "Maze" and the key file becomes "MazeKeys.txt". With no separator, lastIndexOf gives -1
        // and the whole name is kept.
        int i = gameDocument.getFolderName().lastIndexOf(File.separator);
        name = name.substring(i + 1);
        // Categories are written in a fixed order and empty ones are skipped with their header.
        // For example, sprites "hero" and "wall" give the line "Sprites" followed by "  hero" and
        // "  wall", each ending in the platform line separator.
        StringBuilder str = new StringBuilder();
        Iterator it;
        if (!gameDocument.getAudios().isEmpty()) {
            str.append("Audios").append(LINE_SEPARATOR);
            it = gameDocument.getAudios().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getSounds().isEmpty()) {
            str.append("Sounds").append(LINE_SEPARATOR);
            it = gameDocument.getSounds().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getAnimations().isEmpty()) {
            str.append("Animations").append(LINE_SEPARATOR);
            it = gameDocument.getAnimations().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getMotions().isEmpty()) {
            str.append("Motions").append(LINE_SEPARATOR);
            it = gameDocument.getMotions().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getSprites().isEmpty()) {
            str.append("Sprites").append(LINE_SEPARATOR);
            it = gameDocument.getSprites().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getComponents().isEmpty()) {
            str.append("Components").append(LINE_SEPARATOR);
            it = gameDocument.getComponents().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getBackgrounds().isEmpty()) {
            str.append("Backgrounds").append(LINE_SEPARATOR);
            it = gameDocument.getBackgrounds().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getSections().isEmpty()) {
            str.append("Sections").append(LINE_SEPARATOR);
            it = gameDocument.getSections().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        if (!gameDocument.getMaps().isEmpty()) {
            str.append("Maps").append(LINE_SEPARATOR);
            it = gameDocument.getMaps().keySet().iterator();
            while (it.hasNext()) {
                addKey(str, (String) it.next());
            }
        }
        // Written into the design's own folder, next to its project files.
        File file = new File(gameDocument.getFolderName(), name + "Keys.txt");
        // try-with-resources closes the writer even when writing fails, and FileWriter replaces
        // any earlier key file.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(str.toString());
        } catch (IOException ex) {
            GameLog.log(getClass(), "Key File: " + file.toString());
            GameLog.log(getClass(), ex);
            statusPanel.updateStatus("Error saving file.");
            statusPanel.repaint();
        }
    }

    private void addKey(StringBuilder str, String key) {
        // Two spaces of indent set each key below its category header.
        str.append("  ").append(key).append(LINE_SEPARATOR);
    }

    private void jMenuHelp_About(ActionEvent actionEvent) {
        Designer_AboutBox dlg = new Designer_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centres the dialog over the frame. A 1024 by 730 frame at (100, 50) with a 400 by 300
        // dialog gives x = 312 + 100 = 412 and y = 215 + 50 = 265. The preferred size is read
        // before pack.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.setVisible(true);
    }

    private void jMenuOption_BackgroundColor(ActionEvent e) {
        try {
            if (colorChooser == null) {
                // This frame is passed as the ColorChooserListener, so the chosen colour reaches
                // setColor and is stored in the properties.
                colorChooser = new ColorChooser(this, "Choose Background Color");
                colorChooser.validate();
            }
            // Shows the chooser on every use, including the first.
            colorChooser.setToDisplay();
        } catch (Exception ex) {
            GameLog.log(getClass(), "Exception thrown loading Color Chooser.");
            GameLog.log(getClass(), ex);
        }
    }

    private void jMenuOption_DebugLogging(ActionEvent e) {
        // The message is logged before the switch, so "LOGGING STOPPED" still reaches the file,
        // while "LOGGING STARTED" follows the previous setting.
        if (jMenuOptionDebugLogging.isSelected()) {
            GameLog.log(getClass(), "LOGGING STARTED");
        } else {
            GameLog.log(getClass(), "LOGGING STOPPED");
        }
        GameLog.setLogToFile(jMenuOptionDebugLogging.isSelected());
    }

    private void jMenuOption_DisplayOffset(ActionEvent e) {
        // Only stores the preference in the properties.
        GameDesignProperties.getInstance().setDisplayOffset(jMenuOptionDisplayOffset.isSelected());
    }

    private void jMenuOption_FontMgr(ActionEvent e) {
        // Fonts belong to the current document, which the repository receives in loadFile and
        // saveFile.
        fontsRepository.display();
    }

    private void jMenuOption_RenderOffsets(ActionEvent e) {
        if (roFrame == null) {
            roFrame = new RenderOffsetsFrame();
            try {
                roFrame.validate();
            } catch (Exception ex) {
                GameLog.log(getClass(), "Exception thrown loading.");
                GameLog.log(getClass(), ex);
                roFrame = null;
            }
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = roFrame.getSize();
        // The size is clamped to the screen only to compute the position; the frame itself is not
        // resized. With a 1920 by 1080 screen and an 800 by 2000 frame, the height becomes 1080
        // and the frame is placed at (560, 0).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        roFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        roFrame.setVisible(true);
        // The stored offsets are pushed into the frame each time it is shown.
        roFrame.setOffsetX(designProperties.getOffsetX());
        roFrame.setOffsetY(designProperties.getOffsetY());
    }

    private void loadFile(File loadFile)
            throws DesignException {
        // If loading throws, gameDocument and both views keep their previous state, because the
        // assignment and the updates below never run.
        gameDocument = documentManager.loadGameDocument(loadFile);
        // Both views are given the new document before Save is enabled, so they never show a stale
        // document after a successful load.
        tabbedPane.updateGameDocument(gameDocument);
        fontsRepository.updateGameDocument(gameDocument);
        fontsRepository.resetFonts();
        jMenuFileSave.setEnabled(true);
    }

    private void loadFileChooser() {
        int returnVal = jFileChooser.showOpenDialog(this);

        // Cancelling the dialog changes nothing.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File returnFile = jFileChooser.getSelectedFile();
            try {
                loadFile(returnFile);
                String filename = returnFile.getAbsolutePath();
                // Takes the text between the last backslash and the last dot, so
                // "C:\games\Maze.gdx" becomes the display name "Maze" while the full path is kept
                // as the value. The name is then cut at this platform's separator; without one it
                // starts at index 0. A file name with no dot is taken whole.
                int dot = filename.lastIndexOf(".") > filename.lastIndexOf(File.separator) ? filename.lastIndexOf(".") : filename.length();
                String currentName = filename.substring(filename.lastIndexOf("\\") + 1, dot);
                currentName = currentName.substring(currentName.lastIndexOf(File.separator) + 1);
                // The display name becomes the recent-menu text and the full path its value;
                // jMenuFile_LoadRecentFile uses the same pair.
                NameValue currentFile = new NameValue(currentName, filename);
                designProperties.setCurrentFile(currentFile);
                // Rebuilt from the properties so the newly current file shows up in the submenu.
                updateRecentFiles();
            } catch (DesignException ex) {
                statusPanel.updateStatus("Error loading file: " + returnFile.getName());
                statusPanel.repaint();
            }
        }
    }

    private void saveFile(File projectFile) {
        // The path and view updates are made before writing, so the document keeps this project
        // file even when the save fails.
        gameDocument.setProjectFile(projectFile);
        tabbedPane.updateGameDocument(gameDocument);
        fontsRepository.updateGameDocument(gameDocument);

        try {
            documentManager.saveGameDocument(gameDocument);
            // The recent submenu is refreshed only after a successful write.
            updateRecentFiles();
            statusPanel.updateStatus("File saved successful.");
        } catch (DesignException ex) {
            statusPanel.updateStatus("Error saving file.");
            statusPanel.repaint();
        }
    }

    private void saveNewFile() {
        int returnVal = jFileChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String gameName;
            File file = jFileChooser.getSelectedFile();
            String fileName = file.getName();
            // A name without the gdx extension is treated as a new project folder. For example,
            // "/games/My Maze" gives the folder "/games/My Maze", the game name "My Maze", the
            // project file "MyMaze.gdx" and the design "My Maze.xml" inside that folder.
            if (!"gdx".equals(FileUtility.getExtension(file))) {
                gameName = fileName;
                gameDocument.setProjectFolder(file);
                fileName = fileName.replaceAll(" ", "") + ".gdx";
            } else {
                // Drops the four characters of ".gdx", so "/games/Maze.gdx" gives the game name
                // "Maze", the folder "/games" and the design file "/games/Maze.xml".
                gameName = fileName.substring(0, fileName.length() - 4);
                gameDocument.setProjectFolder(file.getParentFile());
            }
            String path = gameDocument.getProjectFolder().getAbsolutePath();
            // A game name the document already has is kept; the chosen file name is used only when
            // it is blank.
            if (StringUtils.isBlank(gameDocument.getGameName())) {
                gameDocument.setGameName(gameName);
            }
            String designName = gameName + ".xml";
            File designFile = new File(path, designName);
            File projectFile = new File(path, fileName);
            gameDocument.setFileName(designFile);
            saveFile(projectFile);
        } else {
            statusPanel.updateStatus("File not saved.");
        }
    }

    /**
     * Reads the properties' list again on every call, so the submenu always matches what will be
     * saved.
     */
    private void updateRecentFiles() {
        recentFiles = designProperties.getRecentFiles();
        if (!recentFiles.isEmpty()) {
            // Old items are removed before refilling so repeated loads and saves do not pile up
            // duplicates.
            fileRepository.getjMenuRecent().removeAll();
            Iterator iter = recentFiles.iterator();
            NameValue file;
            int i = 0;
            while (iter.hasNext()) {
                file = (NameValue) iter.next();
                // Only the first five entries get menu items; later ones are counted and skipped.
                if (i < 5) {
                    JMenuItem jMenuItem1 = new JMenuItem(file.getName());
                    jMenuItem1.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            jMenuFile_LoadRecentFile(e);
                        }
                    });
                    fileRepository.getjMenuRecent().add(jMenuItem1);
                }
                i++;
            }
        } else {
            fileRepository.getjMenuRecent().removeAll();
            // A placeholder with no listener, so clicking it does nothing.
            JMenuItem jMenuItem1 = new JMenuItem("(Empty)");
            fileRepository.getjMenuRecent().add(jMenuItem1);
        }
    }
}
