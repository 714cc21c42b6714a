package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.drarevex.game.utils.GameLog;
import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.utils.DesignException;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Handles all interactions between Design Documents and File Documents.
 */
public class DesignDocumentManager {
    private GameDesignDocument designDocument;
    private GameDesignerXMLManager designXmlMgr = new GameDesignerXMLManager();

    /**
     * @return The fully defined GameDesignDocument that is the represenation of the in memory data.
     */
    public GameDesignDocument getDesignDocument() {
        return designDocument;
    }

    /**
     * Creates the XML document for the game.
     *
     * @param gameDocument The set of in-memory data that is the current game.
     * @return The XML document that is the representation of the data
     * @throws GameSetupException
     */
    public Document createGameXMLDocument(GameDesignDocument gameDocument) throws GameSetupException {
        // The creator is built from the document this manager holds, but the XML is built from the
        // argument. The two are the same only after save or setDesignDocument has stored that
        // argument.
        GameDocumentCreator creator = new GameDocumentCreator(designDocument);
        return creator.createGameXMLDocument(gameDocument);
    }

    /**
     * Loads a stored game.
     *
     * @param loadFile The absolute path of the file to load.
     * @return The in memory data that is a representation of the file.
     * @throws DesignException
     */
    public GameDesignDocument loadGameDocument(File loadFile) throws DesignException {
        GameDocumentLoader loader = new GameDocumentLoader();
        try {
            // A new active document is passed to getGameDocumentFile and then to the loader. The
            // instance the loader returns becomes the held document once loading has succeeded.
            GameDesignDocument loading = new GameDesignDocument();
            loading.setActive(true);
            File gameDocFile = designXmlMgr.getGameDocumentFile(loadFile, loading);

            designDocument = loader.loadGameDocument(loading, gameDocFile);

        } catch (DocumentException ex) {
            GameLog.log(this.getClass(), ex);
            throw new DesignException("Error loading GameDocument", ex);
        } catch (NullPointerException ex) {
            GameLog.log(this.getClass(), ex);
            throw new DesignException("Error loading GameDocument", ex);
        }

        return designDocument;
    }

    /**
     * Saves both the design file and the game file.
     *
     * @param designDocument The information representing the in-memory data.
     * @throws DesignException
     */
    public void saveGameDocument(GameDesignDocument designDocument) throws DesignException {
        FileWriter gdOutFW = null;
        FileWriter outFW = null;
        this.designDocument = designDocument;

        String file = designDocument.getProjectFile().getAbsolutePath();                  // Record the current file in GameDesignProperties.
        // Takes the text between the last backslash and the last dot, e.g. C:\games\Demo.gdd gives
        // Demo. With no backslash in the path it starts at index 0. A file name with no dot is
        // taken whole.
        int dot = file.lastIndexOf(".") > file.lastIndexOf(File.separator) ? file.lastIndexOf(".") : file.length();
        String currentName = file.substring(file.lastIndexOf("\\") + 1, dot);
        // Then cut at this platform's separator, so /games/Demo.gdd gives Demo too.
        currentName = currentName.substring(currentName.lastIndexOf(File.separator) + 1);
        GameDesignProperties designProperties = GameDesignProperties.getInstance();

        NameValue currentFile = new NameValue(currentName, file);
        designProperties.setCurrentFile(currentFile);

        Document gameDoc = designXmlMgr.createDesignXMLDocument(designDocument);  // Create the design document
        // Folders are made when the image or audio folder is missing. mkdir creates a single level,
        // so the project folder's parent must already exist.
        if (!designDocument.getImageFolder().exists() || !designDocument.getAudioFolder().exists()) {
            createFolders(designDocument);
        }

        // The design file is written before the game file. A failure while building or writing the
        // game file still leaves the newly written design file on disk.
        try {
            gdOutFW = new FileWriter(designDocument.getProjectFile());
            OutputFormat gdFormat = OutputFormat.createPrettyPrint();
            XMLWriter gdWriter = new XMLWriter(gdOutFW, gdFormat);
            gdWriter.write(gameDoc);
            gdWriter.close();

            Document document = createGameXMLDocument(designDocument);
            outFW = new FileWriter(designDocument.getFileName());
            OutputFormat format;

            if (designDocument.isPrettyPrint()) {
                format = OutputFormat.createPrettyPrint();
            } else {
                format = OutputFormat.createCompactFormat();
            }
            // Keeps whitespace inside text nodes unchanged in both pretty and compact output.
            format.setTrimText(false);

            XMLWriter writer = new XMLWriter(outFW, format);
            writer.write(document);
            writer.close();
            GameLog.log(this.getClass(), "Files Saved Successfully.");

        } catch (IOException ex) {
            GameLog.log(this.getClass(), "Project File: " + designDocument.getProjectFile().toString());
            GameLog.log(this.getClass(), "Design Document: " + designDocument.getFileName().toString());
            GameLog.log(this.getClass(), ex);
            throw new DesignException("Error saving GameDocument", ex);
        } catch (NullPointerException ex) {
            GameLog.log(this.getClass(), "Project File: " + designDocument.getProjectFile().toString());
            GameLog.log(this.getClass(), "Design Document: " + designDocument.getFileName().toString());
            GameLog.log(this.getClass(), ex);
            throw new DesignException("Error saving GameDocument", ex);
        } catch (GameSetupException ex) {
            GameLog.log(this.getClass(), "Project File: " + designDocument.getProjectFile().toString());
            GameLog.log(this.getClass(), "Design Document: " + designDocument.getFileName().toString());
            GameLog.log(this.getClass(), ex);
            throw new DesignException("Error saving GameDocument", ex);
        } finally {
            // Both writers are closed here. A failure to close them is logged, not thrown.
            try {
                if (gdOutFW != null) {
                    gdOutFW.close();
                }
                if (outFW != null) {
                    outFW.close();
                }
            } catch (IOException ex) {
                GameLog.log(this.getClass(), ex);
            }
        }
    }

    /**
     * Returns the file name relative to the image folder.
     *
     * @param absoluteFileName the absolute file name inside the image folder.
     * @return the file name with the image folder path removed.
     */
    public String getFileNameToStore(String absoluteFileName) {
        // absoluteFileName must start with the image folder path. The folder length plus one
        // separator is dropped, so "/p/images/hero.png" with folder "/p/images" gives "hero.png".
        String imageFolder = designDocument.getImageFolder().getAbsolutePath();
        StringBuilder file = new StringBuilder(absoluteFileName);
        file.delete(0, imageFolder.length() + 1);
        return file.toString();
    }

    public void setDesignDocument(GameDesignDocument designDocument) {
        this.designDocument = designDocument;
    }

    private void createFolders(GameDesignDocument gameDocument) {
        gameDocument.getProjectFolder().mkdir();
        gameDocument.getImageFolder().mkdir();
        gameDocument.getAudioFolder().mkdir();
    }
}
