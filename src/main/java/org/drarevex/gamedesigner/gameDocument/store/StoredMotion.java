package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.Element;

/**
 * A motion: one stored animation for each direction of its motion model. The directions are the
 * model's name and id pairs; the animations are keyed by the direction id.
 */
public class StoredMotion extends Stored
{

    private List<NameValue> directions = new ArrayList<NameValue>();
    private Map<String, StoredAnimation> animations = new TreeMap<String, StoredAnimation>();

    public StoredMotion(String id, String type)
    {
        super(id, type);
    }

    /**
     * Writes "mo" with the id, the class and one "ma" a direction: the direction id as "id" and the
     * animation's id as text.
     */
    @Override
    public void addElement(Element element, int version)
    {
        Element motion = element.addElement("mo");
        addIdClass(motion);
        Element motionAnimations = motion.addElement("mas");
        Iterator<Map.Entry<String, StoredAnimation>> iter = animations.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, StoredAnimation> entry = iter.next();
            Element motionAnimation = motionAnimations.addElement("ma");
            motionAnimation.addAttribute("id", entry.getKey());
            motionAnimation.addText(entry.getValue().getId());
        }
    }

    /**
     * A direction that already has an animation gets the new one. The first animation supplies
     * the motion's icons.
     */
    public void addStoredAnimation(String directionId, StoredAnimation storedAnimation)
    {
        animations.put(directionId, storedAnimation);
        setIcons(storedAnimation);
    }

    @Override
    public StoredMotion copy()
    {
        StoredMotion newStored = new StoredMotion(getId(), getType());
        newStored.copyOriginal(this);
        newStored.setDirections(directions);
        Iterator<Map.Entry<String, StoredAnimation>> iter = animations.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, StoredAnimation> entry = iter.next();
            newStored.addStoredAnimation(entry.getKey(), entry.getValue().copy());
        }
        return newStored;
    }

    public StoredAnimation getAnimation(String directionId)
    {
        return animations.get(directionId);
    }

    /**
     * The animation of the first direction that has one, or null when there is none.
     */
    public StoredAnimation getDefaultAnimation()
    {
        for (NameValue direction : directions)
        {
            StoredAnimation animation = animations.get(direction.getValue());
            if (animation != null)
            {
                return animation;
            }
        }
        return animations.isEmpty() ? null : animations.values().iterator().next();
    }

    public List<NameValue> getDirections()
    {
        return directions;
    }

    public int getHeight()
    {
        StoredAnimation animation = getDefaultAnimation();
        return animation == null ? 0 : animation.getHeight();
    }

    @Override
    public STORED_TYPE getStoredType()
    {
        return STORED_TYPE.MOTION;
    }

    public int getWidth()
    {
        StoredAnimation animation = getDefaultAnimation();
        return animation == null ? 0 : animation.getWidth();
    }

    public void setDirections(List<NameValue> directions)
    {
        this.directions = directions;
    }
}
