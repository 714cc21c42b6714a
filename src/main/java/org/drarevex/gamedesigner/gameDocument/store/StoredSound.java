package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Element;

/**
 * A sound made of one or more stored audios, played in the order they were added, with optional
 * additional data such as "continuous".
 */
public class StoredSound extends Stored
{

    private List<StoredAudio> audios = new ArrayList<StoredAudio>();
    private Map<String, String> additionalData = new TreeMap<String, String>();

    public StoredSound(String id, String type, StoredAudio firstAudio)
    {
        super(id, type);
        audios.add(firstAudio);
    }

    public void addAdditionalData(String key, String value)
    {
        additionalData.put(key, value);
    }

    /**
     * Writes "so" with the id, the class, one "au" an audio id in order, and one "ad" a piece of
     * additional data, its key as "n" and its value as text.
     */
    @Override
    public void addElement(Element element, int version)
    {
        Element sound = element.addElement("so");
        addIdClass(sound);
        for (StoredAudio audio : audios)
        {
            sound.addElement("au").addText(audio.getId());
        }
        Iterator<Map.Entry<String, String>> iter = additionalData.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, String> entry = iter.next();
            sound.addElement("ad").addAttribute("n", entry.getKey()).addText(entry.getValue());
        }
    }

    public void addStoredAudio(StoredAudio storedAudio)
    {
        audios.add(storedAudio);
    }

    /**
     * The copy shares the audios, as a copied StoredAudio shares its Audio.
     */
    @Override
    public StoredSound copy()
    {
        StoredSound newStored = new StoredSound(getId(), getType(), audios.get(0));
        newStored.copyOriginal(this);
        for (int i = 1; i < audios.size(); i++)
        {
            newStored.addStoredAudio(audios.get(i));
        }
        newStored.additionalData.putAll(additionalData);
        return newStored;
    }

    public String getAdditionalData(String key)
    {
        return additionalData.get(key);
    }

    public List<StoredAudio> getAudios()
    {
        return audios;
    }

    @Override
    public STORED_TYPE getStoredType()
    {
        return STORED_TYPE.SOUND;
    }
}
