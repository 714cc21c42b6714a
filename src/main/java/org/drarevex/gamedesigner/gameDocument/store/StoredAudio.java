package org.drarevex.gamedesigner.gameDocument.store;

import org.drarevex.game.sound.audio.Audio;
import org.dom4j.Element;

/**
 * A stored audio item. This is not a sound, it is audio that does not change with distance.
 * 
 */
public class StoredAudio  extends Stored implements StoredFileName{
	
	/** The audio. */
	private Audio audio; 
	
	/** The file name. */
	private String fileName;
	
	/** The audio folder. */
	private String audioFolder;
	
	/**
	 * Instantiates a new stored audio.
	 *
	 * @param id the id
	 * @param type the type
	 */
	public StoredAudio(final String id, final String type, final Audio audio){
		super(id, type);
		this.audio = audio;
	}
	
	/**
	 * Add the audio folder.
	 * @param audioFolder
	 */
	public void setAudioFolder(final String audioFolder){
		this.audioFolder = audioFolder;
	}
	
	/**
	 * Add the game document element.
	 * @param element
	 * the game document element
	 */
	public void addElement(final Element element, final int version){
		Element audioEl = element.addElement("au");
		StringBuilder file = new StringBuilder(getFileName());
		// The folder and one separator are removed, so with the folder "audio" the file
		// "audio/theme.wav" becomes "theme.wav". Both setAudioFolder and setFileName must be
		// called before this, because a null in either throws.
		file.delete(0, audioFolder.length()+1);
		addIdClass(audioEl);
		audioEl.addElement("f").addText(file.toString());
	}

	@Override
	public STORED_TYPE getStoredType() {
		return STORED_TYPE.AUDIO;
	}
	
	@Override
	public StoredAudio copy(){
		// The Audio object is shared with the copy. Only the file name string and the icon
		// references are carried over.
		// The copy shares the same Audio instance.
		StoredAudio newStored = new StoredAudio(getId(), getType(), audio);
		newStored.copyOriginal(this);
		newStored.setType(getType());
		newStored.setFileName(fileName);
		return newStored;
	}

	@Override
	public String getFileName(){
		return fileName;
	}
	
	@Override
	public void setFileName(final String fileName){
		this.fileName = fileName;
	}
	
	/**
	 * Gets the audio.
	 * @return the audio
	 */
	public Audio getAudio(){
		return audio;
	}
	
}
