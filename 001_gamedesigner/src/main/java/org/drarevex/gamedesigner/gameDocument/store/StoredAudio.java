package org.drarevex.gamedesigner.gameDocument.store;

import org.drarevex.game.sound.audio.Audio;
import org.drarevex.gameDoc.utils.SystemUtils;
import org.dom4j.Element;

/**
 * Only the base name of the file is written, not its folder.
 */
public class StoredAudio extends Stored implements StoredFileName {

    private Audio audio;
    private String fileName;
    private String audioFolder;

    public StoredAudio(String id, String type, Audio audio) {
        super(id, type);
        
        this.audio = audio;
    }
    
    public void setAudioFolder(String audioFolder) {
        this.audioFolder = audioFolder;
    }

    @Override
    public void addElement(Element element, int version) {

        Element audioEl = element.addElement("au");

        StringBuilder file = new StringBuilder(getFileName());
        // Keeps the text after the last separator, so "sounds/hit.wav" becomes "hit.wav". With no
        // separator, lastIndexOf gives -1 and the whole name is kept.
        file.delete(0, file.lastIndexOf(SystemUtils.FILE_SEPARATOR) + 1);
        
        addIdClass(audioEl);
        audioEl.addElement("f").addText(file.toString());
    }

    @Override
    public STORED_TYPE getStoredType() {
        return STORED_TYPE.AUDIO;
    }

    @Override
    public StoredAudio copy() {
        // The copy shares the same Audio instance.
        StoredAudio newStored = new StoredAudio(getId(), getType(), audio);
        newStored.copyOriginal(this);
        newStored.setType(getType());
        newStored.setFileName(fileName);
        return newStored;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
    
    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public Audio getAudio() {
        return audio;
    }
}
