package org.drarevex.gamedesigner;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.factories.ComponentFactory;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.gameDocument.DesignMapXml;
import org.drarevex.gamedesigner.gameDocument.GameDesignXml;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.DocumentException;

/**
 * A singleton class that allows for easy access to the application settings, or properties. 
 *
 */
public class GameDesignProperties {
	public static final String AUDIO_FORMATS = "audioFormats"; 
	public static final String CBX_ANIMATION_MODELS = "animation models";
	public static final String CBX_COLLISION_MODELS = "collision models";
	public static final String CBX_COMPLEX_ANIMATION_MODELS = "complex animation models";
	public static final String CBX_BACKGROUND_MODELS = "background models";
	public static final String CBX_COMPLEX_BACKGROUND_MODELS = "complex background models";
	public static final String CBX_COMPONENT_MODELS = "component models";
	public static final String CBX_FONT_MODELS = "font models";
	public static final String CBX_MAP_MODELS = "map models";
	public static final String CBX_MAP_RENDER_MODELS = "map render models";
	public static final String CBX_MOTION_MODELS = "motion models";
	public static final String CBX_SOUND_MODELS = "sound models";
	public static final String CBX_SOUND_ADDITIONS = "sound additions";
	public static final String CBX_SPRITE_MODELS = "sprite models";
	public static final String CBX_LAYOUT_MODELS = "layout models";
		
	public static final String CURRENT_FILE = "currentFile"; 
	public static final String DIRECTORY = "directory";

	private static final String FILE = "File";
	private static final String[] RECENT_FILES = {"recentFile1", "recentFile2", "recentFile3", "recentFile4", "recentFile5"};
	private static final String[] RECENT_PROJECTS = {"recentFileName1", "recentFileName2", "recentFileName3", "recentFileName4", "recentFileName5"};
	private static final String OFFSET_X = "offsetX";
	private static final String OFFSET_Y = "offsetY";
	private static final String BACKGROUND_COLOR = "background_Color";
	private static final String DISPLAY_OFFSET = "display_offset";
	
	private static GameDesignProperties designProperties;
	private Map properties = new HashMap();
	private File applicationFile;
	private Properties applicationProperties;
	private NameValue currentFile;
	private File propertyFile;
	private ArrayList<NameValue> recentFiles;
	private int offsetX = 0; 
	private int offsetY = 0;
	private Color backGroundColor = null;
	
    /*
     * no public constructor needed.
     */
	private GameDesignProperties(){
		super();
	}
	
	/**
	 * Retrieve the existing instance of GameDesignProperties.
	 * @return GameDesignProperties
	 */
	public static GameDesignProperties getInstance(){
		// Without setupGameDesignProperties this gives an instance with no application properties,
		// and methods that read them throw NullPointerException.
		if(designProperties == null){
			designProperties = new GameDesignProperties();
		}
		return designProperties;
	}
	
	/**
	 * Sets up the static instance of the GameDesignProperties class.  This method should only be called once.
	 * @param propertyFile
	 * @param fileLocation
	 * @throws IOException
	 */
	public static void setupGameDesignProperties(File propertyFile, String fileLocation) throws IOException{
		// An empty file is created so that Properties.load can read it on first run.
		if(!propertyFile.exists()){
			propertyFile.createNewFile();
		}
		// The instance must be assigned before building, because readGameDesignProperties stores
		// into the static instance, not into this.
		designProperties = new GameDesignProperties();
		designProperties.buildApplicationProperties(propertyFile, fileLocation);
	}

	/**
	 * Adds a property item to the list of properties.
	 * @param key
	 * @param value
	 */
	public void addProperty(String key, Object value){
		// A value stored under an existing key replaces the old one.
		properties.put(key, value);
	}
	
	/**
	 * Retrieve the application property file. 
	 * @return
	 */
	public Properties getApplicationProperties(){
		return applicationProperties;
	}
	
	/**
	 * Retrieve the current background color.
	 * @return
	 */
	public Color getBackgroundColor(){
		// The parsed colour is cached, so later edits to the background_Color property have no
		// effect until setBackgroundColor replaces the cache.
		if(backGroundColor == null){
			String color = (String)applicationProperties.get(BACKGROUND_COLOR);
			// With no stored value the colour stays 255,0,255.
			int red = 255;
			int green = 0; 
			int blue = 255;
			// The value is "red,green,blue". For "10,20,30", stRd is 2 and stGr is 5, giving 10,
			// 20 and 30. With one comma, as in "10,20", only red is read, so green and blue keep 0
			// and 255.
			if(StringUtils.isNotBlank(color)){
				int stRd = color.indexOf(",");
				if(stRd > 0){
					red = parseInt(color, 0, stRd);
				}
				int stGr = color.indexOf(",", stRd+1);
				if(stGr > 0){
					green = parseInt(color, stRd+1, stGr);
					blue = parseInt(color, stGr+1, -1);
				}
			}
			// Each part must be 0 to 255 or the Color constructor throws.
			backGroundColor = new Color(red, green, blue);
		}
		return backGroundColor;
	}
	
	/**
	 * Retrieve the file which is currently being edited.
	 * @return
	 */
	public NameValue getCurrentFile(){
		if(currentFile == null){
			currentFile = new NameValue();
		}
		return currentFile;
	}
	
	/**
	 * Access the directory location which is defined in the property file.
	 * @return
	 */
	public String getDirectory() {
		return applicationProperties.getProperty(DIRECTORY);
	}
	
	/**
	 * Retrieves the Game Design map which is associated with the provided name
	 * @param name
	 * @return
	 */
	public DesignMapXml getMapXmlByName(String name){
		// Returns null for an unknown name. It throws if no map models were loaded.
		Map<String, DesignMapXml> maps = (Map)properties.get(CBX_MAP_MODELS);
		return maps.get(name);
	}
	
	/**
	 * A utility method to retrieve the name only graphics or sound information.
	 * @param propertyKey
	 * @param value
	 * @return
	 */
	public String getNameForValue(String propertyKey, String value){
		// The map for propertyKey is keyed by value. A missing key or value throws
		// NullPointerException.
		Map map = (Map)properties.get(propertyKey);
		NameValue nameValue = (NameValue)map.get(value);
		return nameValue.getName();
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * Retrieve the property stored under the given key.
	 * @param key
	 * @return
	 */
	public Object getProperty(String key){
		return properties.get(key);
	}
	
	/*
	 * Retrieve the property file
	 */
	public File getPropertyFile(){
		return propertyFile;
	}

	/**
	 * Retrieve the current recent files.
	 * @return
	 */
	public ArrayList<NameValue> getRecentFiles(){
		// This returns the live list, so a caller's changes alter the recent files kept here.
		return recentFiles;
	}
	
	/**
	 * Retrieve the supported Audio formats
	 * @return
	 */
	public List<String> getSupportedAudioFormats(){
		return (List<String>)properties.get(AUDIO_FORMATS);
	}

	/**
	 * Retrieve the offset status. 
	 * @return
	 */
	public boolean isDisplayOffset() {
		String displayOffset = (String)applicationProperties.get(DISPLAY_OFFSET);
		if(StringUtils.isNotBlank(displayOffset)){
			// Only "true", in any case, gives true.
			return Boolean.valueOf(displayOffset);
		}
		return false;
	}

	/**
	 * Write the property file to disk
	 */
	public void saveApplicationPropertyFile(){
		try (FileOutputStream out = new FileOutputStream(propertyFile)) {
			applicationProperties.store(out,"Game Designer property file.");
		} catch (IOException ex) {
			// Write failures are logged and not passed to the caller.
			GameLog.log(this.getClass(), ex);
		}

	}
	
	/**
	 * Set the background color.
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void setBackgroundColor(int red, int green, int blue){
		StringBuilder color = new StringBuilder("");
		color.append(red).append(",").append(green).append(",").append(blue);
		applicationProperties.setProperty(BACKGROUND_COLOR, color.toString());
		backGroundColor = new Color(red, green, blue);
	}
	
	/**
	 * Sets the current file.
	 * @param currentFile
	 */
	public void setCurrentFile(NameValue currentFile) {
		// Nothing changes when the new file has the same name as the current one, even if its path
		// differs.
		if(this.currentFile == null || StringUtils.isBlank(this.currentFile.getName())){
			this.currentFile = currentFile;
			applicationProperties.setProperty(CURRENT_FILE, (String)currentFile.getValue());
			saveApplicationPropertyFile();
		}else if(!this.currentFile.getName().equals(currentFile.getName())){
			
			// The incoming file is taken out of the recent list, and the outgoing file is put at
			// its front.
			if(isRecentFiles(currentFile)){
				Iterator<NameValue> iter = recentFiles.iterator();
				while(iter.hasNext()){
					NameValue next = iter.next();
					if(next.getName().equals(currentFile.getName())){
						iter.remove();
						break;
					}
				}
			}
			
			if(StringUtils.isNotBlank(this.currentFile.getName())){
				addNewRecentFile(this.currentFile);
			}
			this.currentFile = currentFile;
			applicationProperties.setProperty(CURRENT_FILE, (String)currentFile.getValue());
			saveApplicationPropertyFile();
		}
	}
	
	/**
	 * Determines whether to display the offset.
	 * @param displayOffset
	 */
	public void setDisplayOffset(boolean displayOffset){
		// This is kept in memory only until saveApplicationPropertyFile is called.
		applicationProperties.put(DISPLAY_OFFSET, Boolean.toString(displayOffset));
	}
	
	/**
	 * Sets the current offset_x
	 * @param offsetX
	 */
	public void setOffsetX(int offsetX) {
		// This is kept in memory only until saveApplicationPropertyFile is called.
		this.offsetX = offsetX;
		applicationProperties.setProperty(OFFSET_X, Integer.toString(offsetX));
	}
	
	/**
	 * Sets the current offset_y
	 * @param offsetY
	 */
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		applicationProperties.setProperty(OFFSET_Y, Integer.toString(offsetY));
	}
	
	/*
	 * Controls the addition of the recently added file.
	 */
	private void addNewRecentFile(NameValue newRecentFile){
		// Only the first five entries are written to the recent keys. Keys past the list length
		// keep their old values.
		if(recentFiles.contains(newRecentFile)){
			recentFiles.remove(newRecentFile);
		}
		recentFiles.add(0, newRecentFile);
		Iterator iter = recentFiles.iterator();
		int x = 0;
		while(iter.hasNext() && x < RECENT_FILES.length){
			NameValue nameValue = (NameValue)iter.next();
			applicationProperties.setProperty(RECENT_PROJECTS[x], nameValue.getName());
			applicationProperties.setProperty(RECENT_FILES[x], (String)nameValue.getValue());
			x++;
		}
	}
	
	/*
	 * Adds the information to the recent project array.
	 */
	private void addRecentFile(int index){
		// Index must be 0 to 4. A blank name is skipped, so the list holds at most five entries
		// after loading.
		String name = applicationProperties.getProperty(RECENT_PROJECTS[index]); 
		if(StringUtils.isBlank(name)){
			return;
		}
		String value = applicationProperties.getProperty(RECENT_FILES[index]); 
		NameValue recent = new NameValue(name,value);
		if(!recentFiles.contains(recent)){
			recentFiles.add(recent);
		}
	}
	
	/*
	 * Completes the building of the properties file.
	 */
	private void buildApplicationProperties(File propertyFile, String fileLocation) throws IOException{
		this.propertyFile = propertyFile;
		applicationProperties = new Properties();
		try (FileInputStream in = new FileInputStream(propertyFile)) {
			applicationProperties.load(in);
		}
		
		// The directory is saved to disk at once on first run, while other setters only change
		// memory until saveApplicationPropertyFile is called.
		if(applicationProperties.getProperty(DIRECTORY) == null){
			applicationProperties.setProperty(DIRECTORY, fileLocation);
			try (FileOutputStream out = new FileOutputStream(propertyFile)) {
				applicationProperties.store(out,"Game Designer property file.");
			}
		}
		
		String currentFileName = applicationProperties.getProperty(CURRENT_FILE);
		if(StringUtils.isNotBlank(currentFileName)){
			// The name is the part between the last backslash and the last dot, so
			// "C:\games\level1.gdx" gives "level1". A file name with no dot is taken whole.
			int dot = currentFileName.lastIndexOf(".") > currentFileName.lastIndexOf(File.separator) ? currentFileName.lastIndexOf(".") : currentFileName.length();
			String currentName = currentFileName.substring(currentFileName.lastIndexOf("\\")+1, dot);
			// Then cut at this platform's separator, so "/games/level1.gdx" gives "level1" too.
			currentName = currentName.substring(currentName.lastIndexOf(File.separator) + 1);
			currentFile = new NameValue(currentName, currentFileName);
		}
		
		recentFiles = new ArrayList<NameValue>();
		for (int i = 0; i < RECENT_FILES.length ; i++) {
			addRecentFile(i);
		}
		
		String strOffsetX = applicationProperties.getProperty(OFFSET_X);
		// A leading minus sign is taken too, so a negative offset saved by setOffsetX loads back.
		if(StringUtils.isNotBlank(strOffsetX) && NumberUtils.isDigits(StringUtils.removeStart(strOffsetX, "-"))){
			offsetX = Integer.parseInt(strOffsetX);
		}
		
		String strOffsetY = applicationProperties.getProperty(OFFSET_Y);
		if(StringUtils.isNotBlank(strOffsetY) && NumberUtils.isDigits(StringUtils.removeStart(strOffsetY, "-"))){
			offsetY = Integer.parseInt(strOffsetY);
		}
		
		// A GameDesign.gdx on the classpath takes precedence over the one in fileLocation. If
		// neither exists, the model lists stay unset and getProperty returns null for them.
		InputStream is = getClass().getResourceAsStream("/GameDesign.gdx"); 
		if(is == null){
			applicationFile = new File(fileLocation+"\\GameDesign.gdx");
			if(applicationFile.exists()){
				try {
					GameDesignXml gameDesignXml = new GameDesignXml(applicationFile);
					readGameDesignProperties(gameDesignXml);
				} catch (DocumentException ex) {
					GameLog.log(this.getClass(), ex);
				}
			}
		}else{
			try {					
				GameDesignXml gameDesignXml = new GameDesignXml(is);
				readGameDesignProperties(gameDesignXml);
			} catch (DocumentException ex) {
				GameLog.log(this.getClass(), ex);
			}
		}
	}
	
    /*
     * parses a substring values to integers.
     */
    private int parseInt(String str, int start, int end){
    	String parse;
    	// An end of zero or less means the rest of the string, which is how the blue part is read.
    	if(end > 0){
    		parse = str.substring(start, end);
    	}else{
    		parse = str.substring(start);
    	}
    	// Parts that are not plain digits, including negative numbers and padded spaces, become 0.
    	if(NumberUtils.isDigits(parse)){
    		return Integer.parseInt(parse);
    	}else{
    		return 0;
    	}
    }	
    
    /*
     * parse the game design xml document for default values.
     */
	private void readGameDesignProperties(GameDesignXml gameDesignXml) throws DocumentException {
		designProperties.addProperty(AUDIO_FORMATS, gameDesignXml.getSupportedAudio());
		designProperties.addProperty(CBX_SOUND_MODELS, gameDesignXml.getSoundTypes());
		designProperties.addProperty(CBX_SOUND_ADDITIONS, gameDesignXml.getSoundAdditions());
		designProperties.addProperty(CBX_ANIMATION_MODELS, gameDesignXml.getAnimations());
		designProperties.addProperty(CBX_COMPLEX_ANIMATION_MODELS, gameDesignXml.getComplexAnimations());
		designProperties.addProperty(CBX_COMPONENT_MODELS, gameDesignXml.getComponentTypes());
		designProperties.addProperty(CBX_MOTION_MODELS, gameDesignXml.getMotionTypes());
		designProperties.addProperty(CBX_SPRITE_MODELS, gameDesignXml.getSpriteTypes());
		designProperties.addProperty(CBX_BACKGROUND_MODELS, gameDesignXml.getBackgroundTypes());
		designProperties.addProperty(CBX_COMPLEX_BACKGROUND_MODELS, gameDesignXml.getComplexBackgroundTypes());
		designProperties.addProperty(CBX_MAP_MODELS, gameDesignXml.getMapTypes());
		designProperties.addProperty(CBX_MAP_RENDER_MODELS, gameDesignXml.getMapRendererTypes());
		designProperties.addProperty(CBX_COLLISION_MODELS, gameDesignXml.getCollisionTypes());
		designProperties.addProperty(CBX_LAYOUT_MODELS, gameDesignXml.getLayoutTypes());
		
		getDefaultFonts();
	}

	private boolean isRecentFiles(NameValue currentFile) {
		Iterator<NameValue> iter = recentFiles.iterator();
		while(iter.hasNext()){
			NameValue next = iter.next();
			if(next.getName().equals(currentFile.getName())){
				return true;
			}
		}
		return false;
	}
	
	private void getDefaultFonts(){
		List<String> list = new ArrayList<String>();
		list.add(ComponentFactory.JAVA_FONTS.DIALOG.getName());
		list.add(ComponentFactory.JAVA_FONTS.MONOSPACED.getName());
		list.add(ComponentFactory.JAVA_FONTS.SANS_SERIF.getName());
		list.add(ComponentFactory.JAVA_FONTS.SERIF.getName());
		// Fonts are offered in alphabetical order.
		Collections.sort(list);
		designProperties.addProperty(CBX_FONT_MODELS, list);
	}

}
