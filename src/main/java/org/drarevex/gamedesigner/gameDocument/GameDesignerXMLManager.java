package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Writes and reads the project file (the user's .gdx). It holds what loading a design needs
 * besides the game XML: where the game XML is, the output options, the keys and the fonts.
 */
public class GameDesignerXMLManager {

    private static final String ROOT = "GameDesignProject";
    private static final String GAME_FILE = "gameFile";
    private static final String PRETTY_PRINT = "prettyPrint";
    private static final String RELATIVE_PATH = "relativePath";
    private static final String IN_FOLDER = "inFolder";
    private static final String PRIVATE_KEY = "privateKey";
    private static final String PUBLIC_KEY = "publicKey";
    private static final String FONT = "font";

    /**
     * Builds the project file's XML. The game XML is named relative to the project folder.
     */
    public Document createDesignXMLDocument(GameDesignDocument designDocument) {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement(ROOT);
        String gameFile = designDocument.getProjectFolder().toPath()
                .relativize(designDocument.getFileName().getAbsoluteFile().toPath()).toString();
        root.addElement(GAME_FILE).addText(gameFile);
        root.addElement(PRETTY_PRINT).addText(Boolean.toString(designDocument.isPrettyPrint()));
        root.addElement(RELATIVE_PATH).addText(Boolean.toString(designDocument.isRelativePath()));
        root.addElement(IN_FOLDER).addText(Boolean.toString(designDocument.isInFolder()));
        root.addElement(PRIVATE_KEY).addText(designDocument.getPrivateKey());
        root.addElement(PUBLIC_KEY).addText(designDocument.getPublicKey());
        for (String font : designDocument.getFonts()) {
            root.addElement(FONT).addText(font);
        }
        return document;
    }

    /**
     * Reads the project file into the document: the project file and folder (and with them the
     * image and audio folders), the output options, the keys and the fonts.
     *
     * @return the game XML file the project names
     * @throws DocumentException when the project file is not XML
     */
    public File getGameDocumentFile(File projectFile, GameDesignDocument designDocument) throws DocumentException {
        SAXReader reader = new SAXReader();
        Element root = reader.read(projectFile).getRootElement();
        designDocument.setProjectFile(projectFile);
        designDocument.setProjectFolder(projectFile.getAbsoluteFile().getParentFile());
        designDocument.setPrettyPrint(Boolean.parseBoolean(root.elementText(PRETTY_PRINT)));
        designDocument.setRelativePath(Boolean.parseBoolean(root.elementText(RELATIVE_PATH)));
        designDocument.setInFolder(Boolean.parseBoolean(root.elementText(IN_FOLDER)));
        designDocument.setPrivateKey(root.elementText(PRIVATE_KEY));
        designDocument.setPublicKey(root.elementText(PUBLIC_KEY));
        Iterator<Element> fonts = root.elementIterator(FONT);
        while (fonts.hasNext()) {
            designDocument.addFont(fonts.next().getText());
        }
        String gameFile = root.element(GAME_FILE).getText();
        return designDocument.getProjectFolder().toPath().resolve(gameFile).toFile();
    }
}
