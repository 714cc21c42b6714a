package org.drarevex.gamedesigner.gameDocument;

import org.drarevex.gamedesigner.utils.NameValue;

/**
 * The type of a component: its short name and full class, whether it shows animations, how many
 * states (colours or animations) it has, and its style. The style "container" marks a component
 * that holds others, and "short" one whose text is a single line with margins.
 */
public class ComponentType extends NameValue {

    public static final String STYLE_CONTAINER = "container";
    public static final String STYLE_SHORT_TEXT = "short";

    private boolean animation = false;
    private int level = 1;
    private String style;

    public ComponentType(String name, Object value) {
        super(name, value);
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isContainer() {
        return STYLE_CONTAINER.equals(style);
    }

    public boolean isShortText() {
        return STYLE_SHORT_TEXT.equals(style);
    }
}
