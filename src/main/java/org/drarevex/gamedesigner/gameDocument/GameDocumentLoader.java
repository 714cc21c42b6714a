/*
 * Rebuilds an in-memory design document from a game XML file. loadGameDocument parses the file,
 * copies the header fields and class mappings, then runs one retrieve step per kind of entry. Each
 * step turns XML records into stored objects and adds them to the shared designDocument. Later
 * steps look up earlier results in that document by id or name, so the fixed order of audios,
 * sounds, animations, motions, sprites, components, backgrounds, layouts, sections and maps
 * matters. Each step catches NullPointerException per entry, so a broken entry is logged and
 * skipped while the rest still load. A GameSetupException raised while building animations aborts
 * the whole load as a DocumentException.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.drarevex.game.component.layout.LayoutLocation;
import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.images.Measurements;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioFactory;
import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.game.sprites.BoundingBox;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.DecorTriggerListener;
import org.drarevex.game.utils.GameLog;
import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gameDoc.document.AnimationXml;
import org.drarevex.gameDoc.document.AttributeXml;
import org.drarevex.gameDoc.document.AudioXml;
import org.drarevex.gameDoc.document.BackgroundAnimationXml;
import org.drarevex.gameDoc.document.BackgroundXml;
import org.drarevex.gameDoc.document.ClassMapping;
import org.drarevex.gameDoc.document.ComponentColorXml;
import org.drarevex.gameDoc.document.ComponentXml;
import org.drarevex.gameDoc.document.GameMapXml;
import org.drarevex.gameDoc.document.GameXml;
import org.drarevex.gameDoc.document.LayoutPieceXml;
import org.drarevex.gameDoc.document.LayoutXml;
import org.drarevex.gameDoc.document.MapKeyXml;
import org.drarevex.gameDoc.document.MapLayerXml;
import org.drarevex.gameDoc.document.MotionAnimationXml;
import org.drarevex.gameDoc.document.MotionXml;
import org.drarevex.gameDoc.document.SectionXml;
import org.drarevex.gameDoc.document.SoundXml;
import org.drarevex.gameDoc.document.SpriteAnimationXml;
import org.drarevex.gameDoc.document.SpriteMotionXml;
import org.drarevex.gameDoc.document.SpriteXml;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;
import org.drarevex.gamedesigner.gameDocument.store.SpriteMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;
import org.drarevex.gamedesigner.utils.ImageUtils;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.DocumentException;

/**
 * Loads the supplied file into the game design document.
 */
public class GameDocumentLoader {

    /**
     * Target of every retrieve step. It is assigned at the start of loadGameDocument, so the
     * private methods only work after that assignment.
     */
    private GameDesignDocument designDocument;
    /**
     * Shared factory that both reads image files and cuts animation cells out of a loaded sheet.
     */
    private ImageFactory imageFactory = ImageFactory.getInstance();
    private ImageFX imageFX = new ImageFX(new JPanel());


    /**
     * Loads the specified game document into the designDocument.
     *
     * @param designDocument The design document to be populated.
     * @param gameDocFile    The file where the game document is being loaded from.
     *                       This is used to set the file name/location into the design
     *                       document.
     *
     * @return The populated design document.
     *
     * @throws DocumentException
     */
    public GameDesignDocument loadGameDocument(GameDesignDocument designDocument, File gameDocFile)
        throws DocumentException {

        // This must be set before any retrieve call, because every private step adds to or looks
        // up in this field rather than taking the document as a parameter.
        this.designDocument = designDocument; // make it globally accessible to all methods within this class
        designDocument.setFileName(gameDocFile);
        // The file is parsed once here; every retrieve step below reads from this GameXml.
        GameXml gameXml = new GameXml(gameDocFile);
        designDocument.setGameName(gameXml.getGameName());
        designDocument.setGameDescription(gameXml.getGameDescription());
        designDocument.setVersion(gameXml.getVersion());
        retrieveClassMappings(gameXml, designDocument);

        // The steps run in dependency order. Sounds look up audios, and basic animations look up
        // sounds. Motions, sprites, components and backgrounds look up animations, and sprites
        // also look up motions. Sections and maps look up sprites, and maps also look up
        // backgrounds. Moving a step ahead of what it references leaves those lookups without the
        // entries they expect.
        try {
            retrieveAudios(gameXml);
            retrieveSounds(gameXml);
            retrieveAnimations(gameXml);
            retrieveMotions(gameXml);
            retrieveSprites(gameXml);
            retrieveComponents(gameXml);
            retrieveBackgrounds(gameXml);
            retrieveLayouts(gameXml);
            retrieveSections(gameXml);
            retrieveMaps(gameXml);
        } catch (GameSetupException gse) {
            // Only retrieveAnimations declares GameSetupException, so this wrapping covers
            // failures while building basic animations. The caller then sees a single
            // DocumentException type.
            throw new DocumentException(gse);
        }
        return designDocument;

    } // end method loadGameDocument()


    // ********************************************** GET MOTION TYPE *********************************************************
    private String getMotionTypeName(String motionType){
        // Reverse lookup: the 'motion models' property maps a key to a NameValue, and this scans
        // for the entry whose name equals the given class name, returning that entry's key. With
        // no match the empty string comes back, so callers get "" rather than null. The scan is
        // linear and returns the first match in the map's iteration order, so duplicate names
        // resolve to whichever key the map yields first.
        Map map = (Map)GameDesignProperties.getInstance().getProperty("motion models");
        Iterator iter = map.keySet().iterator();

        while (iter.hasNext()){
            String key = (String)iter.next();
            NameValue value = (NameValue)map.get(key);
            if(motionType.equals(value.getName())){
                return key;
            }
        }
        return "";
    }


    /**
     * Retrieves the animations from the game document xml.
     */
    private boolean retrieveAnimations(GameXml gameXml) throws GameSetupException{

        // Becomes false if any entry hits a NullPointerException; the loop still carries on with
        // the next entry.
        boolean successful = true;
        Iterator<AnimationXml> iter = gameXml.getAnimations().iterator();

        while (iter.hasNext()) {
            try {
                AnimationXml animationXml = iter.next();
                String id = animationXml.getId();
                // Complex animations are assembled from animations already in the document, so the
                // animations they reference must come earlier in this list.
                if (animationXml.isComplex()){
                    StoredAnimation stored = retrieveAnimationComplex(animationXml, id);
                    designDocument.addAnimation(stored);
                }else{
                    StoredAnimation stored = retrieveAnimationBasic(animationXml, id);
                    designDocument.addAnimation(stored);
                }
            } catch (NullPointerException ex) {
                // A missing field in one entry skips only that animation. A GameSetupException is
                // not caught here and ends the whole load.
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveAnimations()


    private StoredAnimation retrieveAnimationBasic(AnimationXml animationXml, String id)throws GameSetupException{

        // The XML names the image relative to the document's image folder, and the folder's
        // absolute path is joined with that name.
        File imageFile = new File(designDocument.getImageFolder().getAbsolutePath(), animationXml.getFile());
        Image image = imageFactory.loadImage(imageFile);
        double rotation = animationXml.getRotation();
        // When a rotation is given, the image is fully loaded before cells are cut from it; with
        // rotation 0 the wait is skipped.
        if (rotation != 0) {
                                                                                        // wait for the image
            ImageUtils.waitForImage(image);                                             // to load into memory
        }

        // The cell records the sheet path, start offsets, cell size and rotation, and its
        // Measurements drive how getCellsFromImage slices the sheet.
        ImageCell imageCell = getImageCell(imageFile, animationXml, rotation);
        Measurements m = imageCell.getMeasurements();
        // Each number in cellList selects one cell of the sheet to become a frame, and the list
        // itself is kept on the cell alongside the images.
        int[] cellList = animationXml.getCells();
        Image[] images = imageFactory.getCellsFromImage(image, m, cellList, ImageFX.Flipped.NONE);
        imageCell.setImages(images);
        imageCell.setCells(cellList);

        String type = animationXml.getClassName();
        int duration = animationXml.getDuration();
        // Every frame gets the same duration, so three cells at duration 100 give three frames of
        // 100 each. The first image seeds the constructor, so at least one cell must be listed.
        AdjustableLoopedAnimation adjAnimat = new AdjustableLoopedAnimation(images[0], duration);
        for (int x = 1; x < images.length; x++) {
            adjAnimat.addFrame(images[x], duration);
        }
        adjAnimat.setCell(imageCell);           // required when converting back to document xml
        int xOffset = animationXml.getXOffset();
        int yOffset = animationXml.getYOffset();
        adjAnimat.setOffsets(xOffset, yOffset);
        String soundId = animationXml.getSoundId();
        // A sound is attached only when a sound id is given. It is built from the stored sound
        // using the animation's total duration and the XML play count, which requires sounds to be
        // loaded before animations.
        if (StringUtils.isNotBlank(soundId)) {
            AdjustableTimeListeningSound timeListeningSound = designDocument.getSoundFromStoredSound(soundId, adjAnimat.getTotalDuration(), animationXml.getPlayTimes());
            adjAnimat.setSound(timeListeningSound);
        }
        StoredAnimation stored = new StoredAnimation(id, type, adjAnimat);
        Map map = (Map)GameDesignProperties.getInstance().getProperty("animation models");
        // Size, offsets, type and rotation are copied onto the stored animation, with size and
        // rotation taken from the image cell rather than the raw XML.
        stored.setHeight(imageCell.getCellHeight());
        stored.setWidth(imageCell.getCellWidth());
        stored.setxOffset(xOffset);
        stored.setyOffset(yOffset);
        stored.setType(type);
        stored.setRotation(imageCell.getRotate());
        // The 'animation models' entry for this animation's display type decides the frame
        // duration. A non-null model value sets it to -1; otherwise it is left as constructed. A
        // display type with no entry makes animationNameValue null, and the resulting
        // NullPointerException skips this animation in retrieveAnimations.
        NameValue animationNameValue = (NameValue)map.get(stored.getDisplayType());
        if(animationNameValue.getValue() != null){
            stored.setFrameDuration(-1);
        }
        return stored;

    }

    
    
    /**
     * Builds an animation from the ids of other animations, looked up in the document in the
     * listed order. It loads no images and declares no GameSetupException.
     */
    private StoredAnimation retrieveAnimationComplex(AnimationXml animationXml, String id){
        String type = animationXml.getClassName();
        String[] ids = animationXml.getAnimationIds();
        List<StoredAnimation> animations = new ArrayList<StoredAnimation>();
        for (int i=0;i<ids.length;i++){
            StoredAnimation storedAnimation = designDocument.getAnimation(ids[i]);
            animations.add(storedAnimation);
        }
        return new StoredAnimation(id, type, animations);
    }


    /**
     * Copies the sheet coordinates and cell size from the XML. Rotation is stored through
     * setRotateUnModified and later read back through getRotate when the stored animation is
     * filled in.
     */
    private ImageCell getImageCell(File imageFile, AnimationXml animationXml, double rotation) {

        ImageCell imageCell = new ImageCell();

        imageCell.setCellHeight(animationXml.getHeight());
        imageCell.setCellWidth(animationXml.getWidth());
        imageCell.setFileLocation(imageFile.getPath());
        imageCell.setxStart(animationXml.getXStart());
        imageCell.setyStart(animationXml.getYStart());
        imageCell.setRotateUnModified(rotation);
        return imageCell;

    }


    /**
     * Retrieves the Audio objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveAudios(GameXml gameXml) {

        // Audio files resolve against the document's audio folder, and the XML class name chooses
        // which factory loader is used.
        boolean successful = true;
        AudioFactory audioFactory = AudioFactory.getInstance();
        Iterator<AudioXml> iter = gameXml.getAudios().iterator();
        
        while (iter.hasNext()) {
            try {
                AudioXml audioXml = iter.next();
                String id = audioXml.getId();
                String name = audioXml.getFile();
                File audioFile = new File(designDocument.getAudioFolder().getAbsolutePath(), name);
                String type = audioXml.getClassName();
                Audio audio = null;
                // The type is compared with the fully qualified class names of MidiAudio and
                // ClipAudio. Any other type leaves audio null, yet the entry is still stored with
                // its file name.
                if (MidiAudio.class.getName().equals(type)){
                    audio = audioFactory.loadMidiAudio(audioFile);
                }else if (ClipAudio.class.getName().equals(type)){
                    audio = audioFactory.loadClipAudio(audioFile);
                }
                StoredAudio stored = new StoredAudio(id, type, audio);
                // The stored file name is the absolute path built from the audio folder, not the
                // relative name given in the XML.
                stored.setFileName(audioFile.getAbsolutePath());
                designDocument.addAudio(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveAudios()


    /**
     * Retrieves the Background objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveBackgrounds(GameXml gameXml) {

        boolean successful = true;
        Iterator<BackgroundXml> iter = gameXml.getBackgrounds().iterator();

        while (iter.hasNext()) {
            try {

                BackgroundXml backgroundXml = iter.next();
                String id = backgroundXml.getId();
                String type = backgroundXml.getClassName();
                StoredBackground stored = new StoredBackground(id, type);

                // Each background animation is keyed by its numeric id turned into a string, so id
                // 2 becomes "2". It points to an animation already loaded under the given name.
                Iterator<BackgroundAnimationXml> iter1 = backgroundXml.getAnimations().iterator();
                while (iter1.hasNext()) {
                    BackgroundAnimationXml backgroundAnimationXml = iter1.next();
                    String animId = Integer.toString(backgroundAnimationXml.getId());
                    String animationId = backgroundAnimationXml.getAnimationName();
                    StoredAnimation storedAnimation = designDocument.getAnimation(animationId);
                    stored.addStoredAnimation(animId, storedAnimation);
                }

                // Attributes are copied as name, type and value triples without interpretation.
                Iterator<AttributeXml> iterAt = backgroundXml.getAttributeXmls().iterator();
                while (iterAt.hasNext()){
                    AttributeXml attXml = iterAt.next();
                    stored.addAttribute(attXml.getName(), attXml.getType(), attXml.getValue());
                }

                designDocument.addBackground(stored);

            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveBackgrounds()


    /**
     * Turns each pair of XML ClassMapping and class name into the store's ClassMapping. The
     * element is recorded as its toString text, together with the mapping key and the class name.
     */
    private void retrieveClassMappings(GameXml gameXml, GameDesignDocument designDocument){
        Map<ClassMapping, String> mappings = gameXml.getClassMappings();
        if (mappings.size() > 0){
            Iterator<Map.Entry<ClassMapping, String>> iter = mappings.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry<ClassMapping, String> entry = iter.next();
                ClassMapping cm = entry.getKey();
                String className = entry.getValue();
                org.drarevex.gamedesigner.gameDocument.store.ClassMapping mapping =
                        new org.drarevex.gamedesigner.gameDocument.store.ClassMapping(cm.getElement().toString(), cm.getKey(),className);
                designDocument.addClassMapping(mapping);
            }
        }
    }


    /**
     * Retrieves the Component objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveComponents(GameXml gameXml) {

        boolean successful = true;
        Iterator<ComponentXml> iter = gameXml.getComponents().iterator();

        while (iter.hasNext()) {
            try {
                ComponentXml componentXml = iter.next();
                String type = componentXml.getClassName();
                StoredComponent storedComponent = new StoredComponent(componentXml.getId(), type);
                // Animations take precedence over contained components, and anything with neither
                // is treated as text. A component listing both animations and children is loaded
                // only as an animated one.
                if (componentXml.getAnimations() != null && !componentXml.getAnimations().isEmpty()){
                    retrieveComponentAnimation(componentXml, storedComponent);
                }else if(componentXml.getContains()!= null && !componentXml.getContains().isEmpty()){
                    retrieveComponentContainer(componentXml, storedComponent);
                }else{                                                      // have to be text
                    retrieveComponentText(storedComponent, componentXml);
                }
                // Text and containers alike may have a background.
                    //  get the background color
                Color bgColor = componentXml.getBackgroundColor();
                // Only the red, green and blue channels are copied, so any alpha in the XML colour
                // is dropped. For example, Color(10, 20, 30) becomes setBackgroundColor(10, 20,
                // 30).
                if (bgColor != null){
                    storedComponent.setBackgroundColor(bgColor.getRed(),
                                                       bgColor.getGreen(),
                                                       bgColor.getBlue());
                }

                designDocument.addComponent(storedComponent);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveComponents()


    /**
     * Each animation is keyed by its id parsed as an integer. A non-numeric id raises
     * NumberFormatException, which the NullPointerException handler in retrieveComponents does not
     * catch, so it propagates out of loadGameDocument.
     */
    private void retrieveComponentAnimation(ComponentXml componentXml, StoredComponent storedComponent) throws NumberFormatException{
        Iterator<SpriteAnimationXml> aniIter = componentXml.getAnimations().iterator();
        while (aniIter.hasNext()) {
            SpriteAnimationXml spriteAnimatXml = aniIter.next();
            String animationName = spriteAnimatXml.getName();
            int id = Integer.valueOf(spriteAnimatXml.getId());
            StoredAnimation storedAnimation = designDocument.getAnimation(animationName);
            storedComponent.addAnimation(id, storedAnimation);
        }
    }


    /**
     * Children are recorded only by id, in XML order, so they need not be loaded yet. Justify,
     * spacing and inset are stored as strings.
     */
    private void retrieveComponentContainer(ComponentXml componentXml, StoredComponent storedComponent){
        Iterator<String> iter1 = componentXml.getContains().iterator();
        while (iter1.hasNext()){
            storedComponent.addComponent(iter1.next());
        }
        storedComponent.setJustify(componentXml.getJustify());
        storedComponent.setSpacing(Integer.toString(componentXml.getSpacing()));
        storedComponent.setInset(Integer.toString(componentXml.getMenuInset()));
    }


    /**
     * Copies the font, size and style, extra colours, the text and its layout numbers. Numeric
     * values are turned into strings before being stored.
     */
    private void retrieveComponentText(StoredComponent storedComponent, ComponentXml componentXml){
                    //  set all the text component stuff
        storedComponent.setFont(componentXml.getFont());
        storedComponent.setSize(Integer.toString(componentXml.getFontSize()));
        // The XML holds the Font constant; the component holds the style's name, as the Text tab shows it.
        storedComponent.setStyle(StoredComponent.STYLES[componentXml.getFontStyle()]);
        // Each extra font colour keeps its index from the XML but only its RGB channels.
        Iterator<ComponentColorXml> clrIter = componentXml.getFontColors().iterator();
        while (clrIter.hasNext()) {
            ComponentColorXml compColorXml = clrIter.next();
            Color color = compColorXml.getColor();
            storedComponent.addAdditionalColor(compColorXml.getIndex(),
                                                color.getRed(),
                                                color.getGreen(),
                                                color.getBlue());
        }


        // The XML carries line breaks as the two characters backslash and n, and each occurrence
        // is replaced by a real newline. For example, the four characters A, backslash, n, B
        // become A, newline, B. Each replacement shortens the text by one character, so the loop
        // always ends.
        StringBuilder txt = new StringBuilder(componentXml.getText());
        while(txt.toString().contains("\\n")){
            int st = txt.indexOf("\\n");
            txt.replace(st, st+2, "\n");
        }

        storedComponent.setText(txt.toString());
        // A paragraph width of 0 is taken as not given and leaves the component's own value in
        // place.
        if(componentXml.getParagraphWidth() != 0){
            storedComponent.setPrghWidth(Integer.toString(componentXml.getParagraphWidth()));
        }

        // A short text's height is given with its margins; 0 means none is given.
        if(componentXml.getHeight() != 0){
            storedComponent.setHeight(Integer.toString(componentXml.getHeight()));
        }
        // The paragraph flag and both margins are always copied, zero included.
        storedComponent.setParagraph(componentXml.isParagraph());
        storedComponent.setxMargin(Integer.toString(componentXml.getxMargin()));
        storedComponent.setyMargin(Integer.toString(componentXml.getyMargin()));

    }


    /**
     * Retrieves the Layout objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveLayouts(GameXml gameXml) {

        boolean successful = true;
        Iterator<LayoutXml> iter = gameXml.getLayouts().iterator();

        while (iter.hasNext()) {
            try {
                LayoutXml layoutXml = iter.next();
                StoredLayout stored = new StoredLayout(layoutXml.getId(), layoutXml.getClassName());
                // Screen width and height are copied only when the XML sets a screen size.
                if(layoutXml.isScreenSet()){
                    stored.setScreenWidth(Integer.toString(layoutXml.getScreenWidth()));
                    stored.setScreenHeight(Integer.toString(layoutXml.getScreenHeight()));
                }
                Iterator<LayoutPieceXml> iterLP = layoutXml.getLayoutPieces().iterator();
                while (iterLP.hasNext()) {
                    LayoutPieceXml layoutPieceXml = iterLP.next();
                    String componentId = layoutPieceXml.getComponentId();
                    // Each piece places a component, named by id, at the x and y of its layout
                    // location.
                    LayoutLocation layoutLocation = layoutPieceXml.getLayoutLocation();

                    int x = layoutLocation.getX();
                    int y = layoutLocation.getY();
                    stored.addLayoutPiece(componentId, x, y);
                }
                designDocument.addLayout(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveLayouts()


    /**
     * Retrieves the GameMap objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveMaps(GameXml gameXml) {

        boolean successful = true;
        // Maps are walked by id, and each id fetches that map's XML from the game document.
        Iterator<String> iter = gameXml.getGameMapIDs().iterator();

        while (iter.hasNext()) {
            try {
                String mapId = iter.next();
                GameMapXml gameMapXml = gameXml.getGameMapXml(mapId);
                String type = gameMapXml.getClassName();
                StoredMap stored = new StoredMap(gameMapXml.getId(), type);
                stored.setMapRenderer(gameMapXml.getMapRendererClass());
                stored.setCollision(gameMapXml.getCollisionClass());
                // The map's backgrounds are named by id, and backgrounds are loaded before maps.
                for (String backgroundId : gameMapXml.getBackgroundIds()) {
                    stored.getMapBackground().add(designDocument.getBackground(backgroundId));
                }

                // Without a map size, neither the size nor the grid size is set. Note that the
                // setter takes width, height, depth in that order.
                MapSize mapSize = gameMapXml.getMapSize();
                if (mapSize != null){
                    int height = mapSize.getHeight();
                    int width = mapSize.getWidth();
                    int depth = mapSize.getDepth();
                    stored.setMapSize(width, height, depth);

                    int heightG = mapSize.getGridHeight();
                    int widthG = mapSize.getGridWidth();
                    stored.setGridSize(widthG, heightG);
                }

                // Holds one list of pieces per layer, in the order the layers appear.
                List<List<MapPiece>> mapPiecesL = new ArrayList<List<MapPiece>>();

                Map<String, MapKeyXml> keys = gameMapXml.getMapKeys();
                Iterator<MapLayerXml> iter1 = gameMapXml.getMapLayers().iterator();

                while (iter1.hasNext()) {

                    MapLayerXml layer = iter1.next();
                    List mapPieces = new ArrayList<>();
                    // Rows are strings with one character per cell: the character index is x and
                    // the row index is y. For example, row "a b" at y 2 in layer 1 gives a piece
                    // at (0,2,1) for key a and one at (2,2,1) for key b, while the space at x 1
                    // stays empty.
                    for ( int y = 0; y < layer.getRows().length; y++ ) { // iterate through all the rows (y)
                        String row = layer.getRows()[y];
                        // Blank rows are skipped, but y still advances, so later rows keep their
                        // positions.
                        if ( StringUtils.isNotBlank(row) ) {                                     // make sure something is found (zlayers could be empty)
                            for ( int x = 0; x < row.length(); x++ ) { // iterate through all the columns (x)
                                String key = row.substring(x, x + 1);           // retrieve one cell (always a length of 1)
                                if ( !" ".equals(key) ) {                          // make sure something was indicated in the cell
                                    int z = layer.getLayer();                   // get the layer where this stuff is happening
                                    // A character that is not among the map keys makes mapKey
                                    // null, and the resulting NullPointerException skips the whole
                                    // map, not just that cell.
                                    MapKeyXml mapKey = keys.get(key);
                                    StoredSprite sprite = designDocument.getSprite(mapKey.getSpriteName());

                                    MapPiece mapPiece =
                                        new MapPiece(x, y, z, sprite);
                                    // The controller is set only when the key names one, while the
                                    // solid flag is always copied.
                                    if(StringUtils.isNotBlank(mapKey.getController())){
                                        mapPiece.setController(mapKey.getController());
                                    }
                                    boolean solid = mapKey.isSolid();
                                    mapPiece.setSolid(solid);
                                    mapPieces.add(mapPiece);
                                }
                            }
                        }
                    }
                    // A layer with no pieces still adds an empty list, so positions in mapPiecesL
                    // match the order of getMapLayers.
                    mapPiecesL.add(mapPieces);
                }
                stored.setMapPiecesLayer(mapPiecesL);
                designDocument.addMap(stored);

            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveMaps()


    /**
     * Retrieves the Motion objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveMotions(GameXml gameXml) {

        boolean successful = true;
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        Iterator<MotionXml> iter = gameXml.getMotions().iterator();

        while (iter.hasNext()) {
            try {
                MotionXml motionXml = iter.next();
                String id = motionXml.getId();
                String type = motionXml.getClassName();
                // The XML gives the motion's class name. The reverse lookup finds its 'motion
                // models' key, whose NameValue value holds the list of directions.
                String key = getMotionTypeName(type);
                StoredMotion stored = new StoredMotion(id, type);
                NameValue motionNV = (NameValue)((Map)designProperties.getProperty("motion models")).get(key);
                // If the lookup yields no NameValue, motionNV is null and the NullPointerException
                // skips this motion.
                stored.setDirections((ArrayList)motionNV.getValue());
                Iterator<MotionAnimationXml> iter1 = motionXml.getAnimations().iterator();

                while (iter1.hasNext()) {
                    MotionAnimationXml motionAnimationXml = iter1.next();
                    // Animations are keyed by direction id turned into a string, and they must
                    // already be in the document under the given name.
                    String directionId = Integer.toString(motionAnimationXml.getId());
                    String animationId = motionAnimationXml.getAnimationName();
                    StoredAnimation storedAnimation = designDocument.getAnimation(animationId);
                    stored.addStoredAnimation(directionId, storedAnimation);
                }
                designDocument.addMotion(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveMotions()


    /**
     * Retrieves the Section objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveSections(GameXml gameXml) {

        boolean successful = true;
        Iterator<SectionXml> iter = gameXml.getSections().iterator();

        while (iter.hasNext()) {
            try {
                SectionXml sectionXml = iter.next();
                // Sections are stored with an empty type string.
                StoredSection stored = new StoredSection(sectionXml.getId(), "");

                MapSize mapSize = sectionXml.getMapSize();
                // Size and grid come from the same MapSize and are each set only when it is
                // present. Sections take no depth.
                if (mapSize != null){
                    int height = mapSize.getHeight();
                    int width = mapSize.getWidth();
                    stored.setMapSize(width, height);
                }

                if (mapSize != null){
                    int height = mapSize.getGridHeight();
                    int width = mapSize.getGridWidth();
                    stored.setGridSize(width, height);
                }

                // Unlike maps, a section collects pieces from every layer into one list, and each
                // piece still keeps its layer number as z.
                List mapPieces = new ArrayList<MapPiece>();

                Map<String, MapKeyXml> keys = sectionXml.getMapKeys();
                Iterator<MapLayerXml> iter1 = sectionXml.getMapLayers().iterator();

                while (iter1.hasNext()) {

                    MapLayerXml layer = iter1.next();
                    for ( int y = 0; y < layer.getRows().length; y++ ) { // iterate through all the rows (y)
                        String row = layer.getRows()[y];
                        if ( StringUtils.isNotBlank(row) ) {                                     // make sure something is found (zlayers could be empty)
                            for ( int x = 0; x < row.length(); x++ ) { // iterate through all the columns (x)
                                String key = row.substring(x, x + 1);           // retrieve one cell (always a length of 1)
                                // Cells are decoded as in retrieveMaps: one character per x, a
                                // space means an empty cell, and an unknown character makes mapKey
                                // null and skips the whole section.
                                if ( !" ".equals(key) ) {                          // make sure something was indicated in the cell
                                    int z = layer.getLayer();                   // get the zlayer where this stuff is happening
                                    MapKeyXml mapKey = keys.get(key);
                                    StoredSprite sprite = designDocument.getSprite(mapKey.getSpriteName());

                                    MapPiece mapPiece =
                                        new MapPiece(x, y, z, sprite);
                                    if(StringUtils.isNotBlank(mapKey.getController())){
                                        mapPiece.setController(mapKey.getController());
                                    }
                                    boolean solid = mapKey.isSolid();
                                    mapPiece.setSolid(solid);
                                    mapPieces.add(mapPiece);
                                }
                            }
                        }
                    }
                }
                // The single list is wrapped as the only element, so a stored section always has
                // exactly one layer list.
                List<List<MapPiece>> layer = new ArrayList<List<MapPiece>>();
                layer.add(mapPieces);
                stored.setMapPiecesLayer(layer);

                designDocument.addSection(stored);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveSections()


    /**
     * Retrieves the Sound objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveSounds(GameXml gameXml) {

        boolean successful = true;
        Iterator<SoundXml> iter = gameXml.getSounds().iterator();

        while (iter.hasNext()) {
            try {
                SoundXml soundXml = iter.next();
                String id = soundXml.getId();
                Iterator<String> audioIds = soundXml.getAudioIds().iterator();

                // The first audio id builds the sound, and any further ids are appended in order.
                // Every id must name an audio already loaded by retrieveAudios.
                StoredAudio storedAudio = designDocument.getAudio(audioIds.next());
                StoredSound storedSound = new StoredSound(id, soundXml.getClassName(), storedAudio);
                while (audioIds.hasNext()) {
                    storedAudio = designDocument.getAudio(audioIds.next());
                    storedSound.addStoredAudio(storedAudio);
                }
                                            // see if this sound is continuously being played
                String continuous = soundXml.getAdditionalData("continuous");
                // Only a non-blank continuous value is copied; otherwise that key is left unset on
                // the stored sound.
                if (StringUtils.isNotBlank(continuous)){
                    storedSound.addAdditionalData("continuous", continuous);
                }

                designDocument.addSound(storedSound);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveSounds()


    /**
     * Retrieves the Sprite objects from the game document xml.
     * @param gameXml
     */
    private boolean retrieveSprites(GameXml gameXml) {

        boolean successful = true;
        Iterator<SpriteXml> iter = gameXml.getSprites().iterator();

        while (iter.hasNext()) {
            try {
                SpriteXml spriteXml = iter.next();
                String type = spriteXml.getClassName();
                int height = spriteXml.getHeight();
                int width = spriteXml.getWidth();
                StoredSprite storedSprite = new StoredSprite(spriteXml.getId(), type);
                BoundingBox bb = spriteXml.getBoundingBox();
                // The sprite's bounding box is copied as left, top, right, bottom. A missing box
                // throws NullPointerException and skips the sprite.
                storedSprite.setBounds(bb.getLeft(), bb.getTop(), bb.getRight(), bb.getBottom());
                // Decor and DecorTriggerListener sprites hold plain animations keyed by string id.
                // Every other class name is treated as a motion sprite built from motions loaded
                // earlier.
                if (Decor.class.getName().equals(type) || DecorTriggerListener.class.getName().equals(type)){
                    storedSprite.setAnimationMotionType("Animation");
                    Iterator<SpriteAnimationXml> aniIter = spriteXml.getAnimations().iterator();
                    while (aniIter.hasNext()) {
                        SpriteAnimationXml spriteAnimatXml = aniIter.next();
                        String aniId = spriteAnimatXml.getId();
                        String animationName = spriteAnimatXml.getName();
                        StoredAnimation storedAnimation = designDocument.getAnimation(animationName);
                        storedSprite.addStoredAnimation(aniId, storedAnimation);
                    }
                } else {
                    storedSprite.setAnimationMotionType("Motion");
                    Iterator<SpriteMotionXml> motIter = spriteXml.getMotions().iterator();
                    while (motIter.hasNext()) {
                        SpriteMotionXml spriteMotionXml = motIter.next();
                        String motId = spriteMotionXml.getId();
                        String motionName = spriteMotionXml.getName();
                        StoredMotion storedMotion = designDocument.getMotion(motionName);
                        // Each motion is wrapped in a SpriteMotion so it can carry its own bounds.
                        // Those bounds are set only when the XML gives a box for that motion.
                        SpriteMotion spriteMotion = new SpriteMotion(storedMotion);
                        if(spriteMotionXml.isBoundBoxSet()){
                            BoundingBox mbb = spriteMotionXml.getBoundingBox();
                            spriteMotion.setBounds(mbb.getLeft(), mbb.getTop(), mbb.getRight(), mbb.getBottom());
                        }
                        storedSprite.addSpriteMotion(motId, spriteMotion);
                    }
                }
                // The height and width read earlier are applied only after the animations or
                // motions are attached.
                storedSprite.setHeight(height);
                storedSprite.setWidth(width);
                designDocument.addSprite(storedSprite);
            } catch (NullPointerException ex) {
                GameLog.log(getClass(), ex);
                successful = false;
            }
        }
        return successful;

    } // end method retrieveSprites()


} // end class GameDocumentLoader
