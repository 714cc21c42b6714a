package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;
import org.dom4j.Element;

/**
 * Holds either one animation with its cell, or a list of other stored animations with no animation
 * or cell. The constructor used decides which form it is.
 */
public class StoredAnimation extends Stored implements StoredFileName {

    private AdjustableLoopedAnimation animation;
    private ImageCell cell;  
    private long frameDuration;
    private int height, width;
    private String imageFolder;
    private List<StoredAnimation> animations;
    private int xOffset, yOffset;
    private double rotation;

    /**
     * The animation must have a frame 0. The icons are 100x100 and 50x50 copies of that frame,
     * made through a JButton that is never shown.
     */
    public StoredAnimation(String id, String type, AdjustableLoopedAnimation animation) {
        super(id, type);
        this.animation = animation;
        cell = animation.getCell();
        frameDuration = animation.getDuration();

        Image image = animation.getFrame(0);

        setActualImage(image);

        // ReplicateScaleFilter repeats or drops pixels, so the icon is forced square whatever the
        // frame's aspect ratio.
        ImageFilter filter = new ReplicateScaleFilter(100, 100);
        ImageProducer prod = new FilteredImageSource(image.getSource(), filter);
        JButton button = new JButton();
        Image newImage = button.createImage(prod);
        setIcon(new ImageIcon(newImage));

        filter = new ReplicateScaleFilter(50, 50);
        prod = new FilteredImageSource(image.getSource(), filter);
        setSmallIcon(new ImageIcon(button.createImage(prod)));
    }

    /**
     * Images and icons come from the first entry, so an empty list throws here. The cell stays
     * null in this form.
     */
    public StoredAnimation(String id, String type, List<StoredAnimation> animations) {
        super(id, type);
        this.animations = animations;

        StoredAnimation stored = animations.get(0);

        setActualImage(stored.getActualImage());
        setIcon(stored.getIcon());
        setSmallIcon(stored.getSmallIcon());
    }

    @Override
    public void addElement(Element element, int version) {
        Element animationEl = element.addElement("a");
        addIdClass(animationEl);
        // The "a" attribute set to "ac" marks the list form. Each child "a" element holds a
        // member's id, and its "i" attribute holds the member's position.
        if (animations != null && !animations.isEmpty()) {
            animationEl.addAttribute("a", "ac");
            int cellHeight = 0, cellWidth = 0, i = 0;
            Iterator<StoredAnimation> iter = animations.iterator();
            while (iter.hasNext()) {
                StoredAnimation storedAnim = iter.next();
                Element elAnim = animationEl.addElement("a");
                elAnim.addText(storedAnim.getId());
                elAnim.addAttribute("i", Integer.toString(i));
                ImageCell cellEl = storedAnim.getCell();
                cellHeight = cellEl.getCellHeight();
                cellWidth = cellEl.getCellWidth();
                i++;
            }

            switch (version) {
                default:
                    // Only the last member's cell sizes survive the loop, written as height/width.
                    // For example, a last member 64 high and 32 wide gives "64/32".
                    String size = Integer.toString(cellHeight) + "/" + Integer.toString(cellWidth);
                    animationEl.addAttribute("s", size);
                    break;
            }
        } else {
            ImageCell cellEl = getCell();
            StringBuilder file = new StringBuilder(getFileName());
            // Removes the image folder and one more character from the front. With folder "/img",
            // "/img/run.png" becomes "run.png". The folder must be set and must be a prefix of the
            // file name.
            file.delete(0, imageFolder.length() + 1);
            animationEl.addElement("f").addText(file.toString());

            Element cellEle = animationEl.addElement("c");
            if (cell != null) {
                StringBuilder cells = new StringBuilder();
                // Cell indices are joined with "/", so {0, 1, 2} is written as "0/1/2".
                for (int i = 0; i < cell.getCells().length; i++) {
                    if (cells.length() > 0) {
                        cells.append("/");
                    }
                    cells.append(cell.getCells()[i]);
                }
                cellEle.addText(cells.toString());
            }

            switch (version) {
                default:
                    
                    String size = Integer.toString(cellEl.getCellHeight()) + "/" + Integer.toString(cellEl.getCellWidth());
                    animationEl.addAttribute("s", size);

                    String start2 = Integer.toString(cell.getxStart()) + "/" + Integer.toString(cell.getyStart());
                    cellEle.addAttribute("st", start2);
                    
                    String offset2 = Integer.toString(xOffset) + "/" + Integer.toString(yOffset);
                    cellEle.addAttribute("o", offset2);
                    
                    cellEle.addAttribute("r", Double.toString(cellEl.getRotate()));
                    
                    animationEl.addElement("d").addText(Long.toString(getAnimation().getDuration()));
                    
                    AdjustableTimeListeningSound sound = getAnimation().getSound();
                    if (sound != null) {
                        
                        animationEl.addElement("sd").addText(sound.getId());
                        long[] playTimes = sound.getPlayTimes();
                        StringBuilder str = new StringBuilder();
                        for (int i = 0; i < playTimes.length; i++) {
                            str.append(playTimes[i]).append("/");
                        }
                        // Drops the trailing "/". This needs at least one play time, because an
                        // empty array makes deleteCharAt(-1) throw.
                        str.deleteCharAt(str.length() - 1);
                        animationEl.addElement("spt").addText(str.toString());
                    }
                    break;
            }
        }
    }

    /**
     * The single form gets a copied animation and a copy of that animation's cell. The list form
     * shares the same list object as the original.
     */
    @Override
    public StoredAnimation copy() {
        StoredAnimation newStored;
        if (animation != null) {
            AdjustableLoopedAnimation newAnimation = animation.copy();
            newStored = new StoredAnimation(getId(), getType(), newAnimation);
            newStored.copyOriginal(this);
            newStored.frameDuration = frameDuration;
            newStored.cell = newAnimation.getCell().copy();
        } else {
            newStored = new StoredAnimation(getId(), getType(), animations);
        }
        newStored.setHeight(height);
        newStored.setWidth(width);
        newStored.setxOffset(xOffset);
        newStored.setyOffset(yOffset);
        newStored.setRotation(rotation);
        return newStored;
    }

    public AdjustableLoopedAnimation getAnimation() {
        return animation;
    }

    public List<StoredAnimation> getAnimations() {
        return animations;
    }
    
    public ImageCell getCell() {
        return cell;
    }

    @Override
    public String getFileName() {
        return cell.getFileLocation();
    }

    public long getFrameDuration() {
        return frameDuration;
    }

    public int getHeight() {
        return height;
    }

    public double getRotation() {
        return rotation;
    }

    @Override
    public STORED_TYPE getStoredType() {
        return STORED_TYPE.ANIMATION;
    }

    public int getWidth() {
        return width;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public void setAnimation(AdjustableLoopedAnimation animation) {
        this.animation = animation;
    }

    public void setCell(ImageCell cell) {
        this.cell = cell;
    }

    @Override
    public void setFileName(String fileName) {
        cell.setFileLocation(fileName);
    }

    public void setFrameDuration(long frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setHeight(int height) {
        this.height = height;
    }
  
    public void setImageFolder(String imageFolder) {
        this.imageFolder = imageFolder;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
