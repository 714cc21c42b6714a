package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Element;

public class StoredBackground extends Stored {

    public static final int COLOR_SIZE = 80;
    /**
     * A TreeMap, so animations are iterated and written in the order of their background names.
     */
    private Map<String, StoredAnimation> storedAnimations = new TreeMap<String, StoredAnimation>();
    private List<Attribute> attributes = new ArrayList<Attribute>();

    public StoredBackground(String id, String type) {
        super(id, type);        
    }

    @Override
    public void addElement(Element element, int version) {

        Element background = element.addElement("b");        
        addIdClass(background);        
        Element animations = background.addElement("bas");        
        Iterator<Map.Entry<String, StoredAnimation>> iter = storedAnimations.entrySet().iterator();
        while (iter.hasNext()) {            
            Map.Entry<String, StoredAnimation> entry = iter.next();
            StoredAnimation storedAnimation = entry.getValue();
            // Each "ba" element has the background name as "id" and the animation's id as its
            // text.
            Element animation = animations.addElement("ba");
            animation.addAttribute("id", entry.getKey());
            animation.addText(storedAnimation.getId());
        }
        if (!attributes.isEmpty()) {
            // Attributes are written in the order they were added, one "at" element each.
            Iterator<Attribute> iterA = attributes.iterator();
            while (iterA.hasNext()) {
                Attribute att = iterA.next();
                
                Element attEl = background.addElement("at");
                attEl.setText(att.getValue());
                attEl.addAttribute("atN", att.getName());                
                attEl.addAttribute("atT", att.getType());
            }
        }
    }

    public void addStoredAnimation(String backgroundName, StoredAnimation storedAnimation) {
        // Adding an animation under a background name that already exists replaces the earlier
        // one.
        storedAnimations.put(backgroundName, storedAnimation);
        setIcons(storedAnimation);
    }

    @Override
    public StoredBackground copy() {
        StoredBackground newStored = new StoredBackground(getId(), getType());
        newStored.copyOriginal(this);
        newStored.setActualImage(getActualImage());
        newStored.setId(getId());
        // Animations are copied through their own copy(), and attributes are rebuilt as new
        // Attribute objects.
        Iterator<Map.Entry<String, StoredAnimation>> iter = storedAnimations.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, StoredAnimation> entry = iter.next();
            newStored.addStoredAnimation(entry.getKey(), entry.getValue().copy());
        }
        Iterator<Attribute> iterA = attributes.iterator();
        while(iterA.hasNext()) {
            Attribute att = iterA.next();
            newStored.addAttribute(att.getName(), att.getType(), att.getValue());
        }
        return newStored;
    }

    public StoredAnimation getAnimation(String backgroundName) {
        return storedAnimations.get(backgroundName);
    }

    public Map<String, StoredAnimation> getAnimations() {
        return storedAnimations;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public STORED_TYPE getStoredType() {
        return STORED_TYPE.BACKGROUND;
    }

    /**
     * Complete once any animation is present. Attributes are not considered.
     */
    public boolean isComplete() {
        return !storedAnimations.isEmpty();
    }
    
    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }
    
    public void addAttribute(String name, String type, String value) {
        attributes.add(new Attribute(name, type, value));
    }
}
