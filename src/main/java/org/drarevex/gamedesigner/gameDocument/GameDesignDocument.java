/*
 * Holds a game design in memory: its name, description, version, key strings, output flags, fonts,
 * class mappings and file locations, plus ten maps of stored items, each a TreeMap keyed by the
 * item's id. The typed add, get and remove methods each work on one map, while addStored, getList,
 * getMap(TYPE) and removeStored pick the map by comparing a StoredList.TYPE key against the same
 * ten constants. Setting the project folder derives the image and audio folders. Setting the file
 * name derives the folder name, which getFolderName otherwise reads from the application
 * properties. DesignDocumentManager.saveGameDocument reads the project file, the folders, the file
 * name and the pretty-print flag from here, so those must be set before a save.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.drarevex.game.sound.Sound;
import org.drarevex.gameDoc.factories.SoundFactory;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.store.ClassMapping;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;

/**
 * In-memory representation of the game design, used to save and load it.
 */
public class GameDesignDocument {
    /**
     * Set to true by DesignDocumentManager.loadGameDocument on the document it creates before
     * loading; new documents start inactive.
     */
    private boolean active = false;
    private String gameDescription = "";
    private String gameName = "";
    /**
     * Starts at 1 for a new document; setVersion accepts any int with no range check.
     */
    private int version = 1;

    private String privateKey = "";
    private String publicKey = "";

    private boolean relativePath = false;  // designates if the path of the files is relative or absolute.
    private boolean prettyPrint = false;  // designates if the document is pretty print or not.
    private boolean inFolder = false;  // designates whether the game document is in a folder or not.
    /**
     * Kept in the order added; addFont does not check for duplicates, so the same font name can
     * appear more than once.
     */
    private List<String> fonts = new ArrayList<String>();

    // Store info
    private TreeMap<String, StoredAudio> audios = new TreeMap<String, StoredAudio>();
    /**
     * Each of these maps is keyed by the stored item's getId and sorted by the natural order of
     * those ids, so getList and getMap give items in id order, not insertion order; putting an
     * item whose id is already present replaces the earlier one.
     */
    private TreeMap<String, StoredSound> sounds = new TreeMap<String, StoredSound>();
    private TreeMap<String, StoredMotion> motions = new TreeMap<String, StoredMotion>();
    private TreeMap<String, StoredAnimation> animations = new TreeMap<String, StoredAnimation>();
    private TreeMap<String, StoredSprite> sprites = new TreeMap<String, StoredSprite>();
    private TreeMap<String, StoredSection> sections = new TreeMap<String, StoredSection>();
    private TreeMap<String, StoredLayout> layouts = new TreeMap<String, StoredLayout>();
    private TreeMap<String, StoredMap> maps = new TreeMap<String, StoredMap>();
    private TreeMap<String, StoredBackground> backgrounds = new TreeMap<String, StoredBackground>();
    private TreeMap<String, StoredComponent> components = new TreeMap<String, StoredComponent>();

    // Mapping to classes
    private List<ClassMapping> classMappings = new ArrayList<ClassMapping>();
    /**
     * Overwritten by every getControllers call with a fresh six-entry array, so a value passed to
     * setControllers is seen only until the next get.
     */
    private String[] controllers; // a list of controller descriptions

    // Files
    private File fileName;
    /**
     * Filled by setFileName from the file's parent directory, or lazily by getFolderName from the
     * application properties when blank.
     */
    private String folderName;
    /**
     * The image and audio folders are normally derived by setProjectFolder as its images and
     * audios subfolders; their own setters can replace them afterwards.
     */
    private File imageFolder;
    private File audioFolder;
    /**
     * DesignDocumentManager.saveGameDocument writes the pretty-printed design XML to this file,
     * while fileName receives the game XML in the format chosen by prettyPrint.
     */
    private File projectFile;
    private File projectFolder;

    /**
     * All file fields stay null until their setters run; the collections start empty and the flags
     * false.
     */
    public GameDesignDocument() {
    }

    public void addAnimation(StoredAnimation stored) {
        // An item whose id is already in the map replaces the old item, and a null id makes
        // TreeMap.put throw NullPointerException under natural ordering; every typed add method
        // for a map behaves the same way.
        animations.put(stored.getId(), stored);
    }

    public void addAudio(StoredAudio stored) {
        audios.put(stored.getId(), stored);
    }

    public void addBackground(StoredBackground stored) {
        backgrounds.put(stored.getId(), stored);
    }

    public void addClassMapping(ClassMapping classMapping) {
        // Class mappings go into a list, so unlike the stored items they keep insertion order and
        // allow duplicates.
        classMappings.add(classMapping);
    }

    public void addComponent(StoredComponent stored) {
        components.put(stored.getId(), stored);
    }

    public void addFont(String font) {
        fonts.add(font);
    }

    public void addLayout(StoredLayout stored) {
        layouts.put(stored.getId(), stored);
    }

    public void addMap(StoredMap stored) {
        maps.put(stored.getId(), stored);
    }

    public void addMotion(StoredMotion stored) {
        motions.put(stored.getId(), stored);
    }

    public void addSection(StoredSection stored) {
        sections.put(stored.getId(), stored);
    }

    public void addSound(StoredSound stored) {
        sounds.put(stored.getId(), stored);
    }

    public void addSprite(StoredSprite stored) {
        sprites.put(stored.getId(), stored);
    }

    /**
     * Adds an object that's stored, to the appropriate map by name.
     *
     * @param key    identifies the map.
     * @param stored the object to store.
     */
    public void addStored(StoredList.TYPE key, Stored stored) {
        // Each key is compared by identity with the ten constants, and the item is cast to that
        // map's type, so an item of the wrong class throws ClassCastException; a null key or any
        // other key adds nothing. For example, key SPRITES with a StoredSprite whose id is hero
        // puts that sprite under hero in sprites.
        if (key == StoredList.TYPE.AUDIO) {
            this.addAudio((StoredAudio) stored);
        } else if (key == StoredList.TYPE.SOUND) {
            this.addSound((StoredSound) stored);
        } else if (key == StoredList.TYPE.ANIMATIONS) {
            this.addAnimation((StoredAnimation) stored);
        } else if (key == StoredList.TYPE.MOTIONS) {
            this.addMotion((StoredMotion) stored);
        } else if (key == StoredList.TYPE.SPRITES) {
            this.addSprite((StoredSprite) stored);
        } else if (key == StoredList.TYPE.COMPONENTS) {
            this.addComponent((StoredComponent) stored);
        } else if (key == StoredList.TYPE.BACKGROUND) {
            this.addBackground((StoredBackground) stored);
        } else if (key == StoredList.TYPE.SECTIONS) {
            this.addSection((StoredSection) stored);
        } else if (key == StoredList.TYPE.MAPS) {
            this.addMap((StoredMap) stored);
        } else if (key == StoredList.TYPE.LAYOUTS) {
            this.addLayout((StoredLayout) stored);
        }
    }

    /**
     * Returns null when no animation has that id; the other single-item getters behave the same
     * way.
     */
    public StoredAnimation getAnimation(String animationId) {
        return animations.get(animationId);
    }

    /**
     * Returns the field itself, so changes made through it change this document; the same holds
     * for every map getter.
     */
    public TreeMap<String, StoredAnimation> getAnimations() {
        return animations;
    }

    public StoredAudio getAudio(String audioId) {
        return audios.get(audioId);
    }

    public TreeMap<String, StoredAudio> getAudios() {
        return audios;
    }

    public File getAudioFolder() {
        return audioFolder;
    }

    public StoredBackground getBackground(String backgroundId) {
        return backgrounds.get(backgroundId);
    }

    public TreeMap<String, StoredBackground> getBackgrounds() {
        return backgrounds;
    }

    public List<ClassMapping> getClassMappings() {
        return classMappings;
    }

    public StoredComponent getComponent(String componentId) {
        return components.get(componentId);
    }

    public TreeMap<String, StoredComponent> getComponents() {
        return components;
    }

    public String[] getControllers() {
        // Builds a new array on each call: index 0 is None, 1 to 4 are the four players and 5 is
        // AI.
        controllers = new String[6];
        controllers[0] = "None";
        controllers[1] = "Player 1";
        controllers[2] = "Player 2";
        controllers[3] = "Player 3";
        controllers[4] = "Player 4";
        controllers[5] = "AI";
        return controllers;
    }

    public File getFileName() {
        return fileName;
    }

    public String getFolderName() {
        // When folderName is blank, reads the directory property from the application properties
        // and keeps it in the field, so later calls return that cached value without reading the
        // properties again.
        if (StringUtils.isBlank(folderName)) {
            GameDesignProperties designProperties = GameDesignProperties.getInstance();
            this.folderName = designProperties.getApplicationProperties().getProperty("directory");
        }

        return folderName;
    }

    public List<String> getFonts() {
        return fonts;
    }

    public String getGameDescription() {
        return gameDescription;
    }

    public String getGameName() {
        return gameName;
    }

    public File getImageFolder() {
        return imageFolder;
    }

    public Stored getLayout(String layoutId) {
        return layouts.get(layoutId);
    }

    public TreeMap<String, StoredLayout> getLayouts() {
        return layouts;
    }

    public StoredMap getMap(String mapId) {
        return maps.get(mapId);
    }

    public TreeMap<String, StoredMap> getMaps() {
        return maps;
    }

    public StoredMotion getMotion(String motionId) {
        return motions.get(motionId);
    }

    public TreeMap<String, StoredMotion> getMotions() {
        return motions;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public File getProjectFile() {
        return projectFile;
    }

    public File getProjectFolder() {
        return projectFolder;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public StoredSection getSection(String sectionId) {
        return sections.get(sectionId);
    }

    public TreeMap<String, StoredSection> getSections() {
        return sections;
    }

    public StoredSound getSound(String soundId) {
        return sounds.get(soundId);
    }

    public AdjustableTimeListeningSound getSoundFromStoredSound(String soundId, long totalTime, long[] playTimes) {
        // The id must name a stored sound; otherwise getSound returns null and the next call
        // throws NullPointerException.
        StoredSound storedSound = getSound(soundId);
        SoundFactory sf = SoundFactory.getInstance();
        Sound sound;

        // The first audio creates the sound through the factory and each later one is appended, so
        // a stored sound with audios A, B and C gives a sound made from A with B and C added in
        // that order. An empty audio list makes iter.next throw NoSuchElementException.
        Iterator<StoredAudio> iter = storedSound.getAudios().iterator();

        sound = sf.createSound(storedSound.getType(), iter.next().getAudio(), storedSound.getId());
        while (iter.hasNext()) {
            sound.addAudio(iter.next().getAudio());
        }

        // The built sound is wrapped with the caller's total time and play times and tagged with
        // the stored sound's id.
        return new AdjustableTimeListeningSound(sound, totalTime, playTimes, storedSound.getId());
    }

    public TreeMap<String, StoredSound> getSounds() {
        return sounds;
    }

    public StoredSprite getSprite(String spriteId) {
        return sprites.get(spriteId);
    }

    public TreeMap<String, StoredSprite> getSprites() {
        return sprites;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isInFolder() {
        return inFolder;
    }

    public boolean isPrettyPrint() {
        return prettyPrint;
    }

    public boolean isRelativePath() {
        return relativePath;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setControllers(String[] controllers) {
        this.controllers = controllers;
    }

    public void setFileName(File fileName) {
        this.fileName = fileName;
        // folderName follows the new file's parent directory. For a bare name such as game.xml,
        // getParent returns null and getFolderName then falls back to the application property. A
        // null file throws NullPointerException here.
        this.folderName = fileName.getParent();
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setAudioFolder(File audioFolder) {
        this.audioFolder = audioFolder;
    }

    public void setImageFolder(File imageFolder) {
        this.imageFolder = imageFolder;
    }

    public void setInFolder(boolean inFolder) {
        this.inFolder = inFolder;
    }

    public void setPrettyPrint(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    public void setProjectFolder(File projectFolder) {
        // The path is made absolute first. A relative folder work/Demo under working directory
        // /home/u becomes /home/u/work/Demo, with image and audio folders /home/u/work/Demo/images
        // and /home/u/work/Demo/audios. Any folders given earlier to setImageFolder or
        // setAudioFolder are replaced.
        String folderPath = projectFolder.getAbsolutePath();
        this.projectFolder = new File(folderPath);
        this.imageFolder = new File(folderPath, "images");
        this.audioFolder = new File(folderPath, "audios");
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRelativePath(boolean relativePath) {
        this.relativePath = relativePath;
    }

    /**
     * Retrieves the list for specified key in design document.
     *
     * @param key identify which list from the design document to return.
     * @return The collection of objects that are stored for the selected data type.
     */
    public Collection getList(StoredList.TYPE key) {
        // Returns the live values view of the chosen TreeMap, in id order, so removing through the
        // view removes from this document. An unrecognised or null key gives null, so callers must
        // check before iterating.
        if (key == StoredList.TYPE.ANIMATIONS) {
            return this.getAnimations().values();
        } else if (key == StoredList.TYPE.MOTIONS) {
            return this.getMotions().values();
        } else if (key == StoredList.TYPE.SPRITES) {
            return this.getSprites().values();
        } else if (key == StoredList.TYPE.COMPONENTS) {
            return this.getComponents().values();
        } else if (key == StoredList.TYPE.BACKGROUND) {
            return this.getBackgrounds().values();
        } else if (key == StoredList.TYPE.SECTIONS) {
            return this.getSections().values();
        } else if (key == StoredList.TYPE.MAPS) {
            return this.getMaps().values();
        } else if (key == StoredList.TYPE.AUDIO) {
            return this.getAudios().values();
        } else if (key == StoredList.TYPE.SOUND) {
            return this.getSounds().values();
        } else if (key == StoredList.TYPE.LAYOUTS) {
            return this.getLayouts().values();
        }
        return null;
    }

    /**
     * Returns the Map for the specified key
     *
     * @param key identifies the map.
     * @return the map for the key, or null if the key is unknown.
     */
    @SuppressWarnings("rawtypes")
    public Map getMap(StoredList.TYPE key) {
        // Uses the same key matching as getList, but returns the map itself so callers can look up
        // or change entries by id.
        if (key == StoredList.TYPE.ANIMATIONS) {
            return this.getAnimations();
        } else if (key == StoredList.TYPE.MOTIONS) {
            return this.getMotions();
        } else if (key == StoredList.TYPE.SPRITES) {
            return this.getSprites();
        } else if (key == StoredList.TYPE.COMPONENTS) {
            return this.getComponents();
        } else if (key == StoredList.TYPE.BACKGROUND) {
            return this.getBackgrounds();
        } else if (key == StoredList.TYPE.SECTIONS) {
            return this.getSections();
        } else if (key == StoredList.TYPE.MAPS) {
            return this.getMaps();
        } else if (key == StoredList.TYPE.AUDIO) {
            return this.getAudios();
        } else if (key == StoredList.TYPE.SOUND) {
            return this.getSounds();
        } else if (key == StoredList.TYPE.LAYOUTS) {
            return this.getLayouts();
        }
        return null;
    }

    /**
     * Removes the stored data from the selected map.
     *
     * @param key    identifies the map.
     * @param stored the object to remove.
     */
    public void removeStored(StoredList.TYPE key, Stored stored) {
        // Removal goes by the item's id, not by object identity. Any entry with the same id in the
        // chosen map is removed, an absent id changes nothing, and an unmatched key removes
        // nothing.
        if (key == StoredList.TYPE.ANIMATIONS) {
            this.animations.remove(stored.getId());
        } else if (key == StoredList.TYPE.MOTIONS) {
            this.motions.remove(stored.getId());
        } else if (key == StoredList.TYPE.SPRITES) {
            this.sprites.remove(stored.getId());
        } else if (key == StoredList.TYPE.COMPONENTS) {
            this.components.remove(stored.getId());
        } else if (key == StoredList.TYPE.BACKGROUND) {
            this.backgrounds.remove(stored.getId());
        } else if (key == StoredList.TYPE.SECTIONS) {
            this.sections.remove(stored.getId());
        } else if (key == StoredList.TYPE.MAPS) {
            this.maps.remove(stored.getId());
        } else if (key == StoredList.TYPE.AUDIO) {
            this.audios.remove(stored.getId());
        } else if (key == StoredList.TYPE.SOUND) {
            this.sounds.remove(stored.getId());
        } else if (key == StoredList.TYPE.LAYOUTS) {
            this.layouts.remove(stored.getId());
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
