package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.component.GLabel;
import org.drarevex.game.component.GText;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.dom4j.Element;

/**
 * A representation of the game components.  It is used to keep track of
 * the components for the editor.
 */
public class StoredComponent extends Stored
	{
	private boolean backgroundSet = false;
	private Colors backColors;
	private String height;
	private String width;
	/**
	 * Five slots each for animations and font colors. An index outside 0–4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private StoredAnimation[] storedAnimations = new StoredAnimation[5]; // The stored animations assigned to the component.
	private String font;
	/**
	 * The style names, each at the index of its java.awt.Font constant: PLAIN, BOLD, ITALIC.
	 */
	public static final String[] STYLES = {"Plain", "Bold", "Italic"};
	private String style; // The style of the font.
	private String size; // The size of the font
	private Colors[] fontColors = new Colors[5];
	private String text; // The text
	private String xMargin; // pixel offset on the x axis
	private String yMargin; // pixel offset on the y axis
	private boolean paragraph = false; // True if this text is a paragraph.
	private String prghWidth; // If this text is a paragraph, the size of the pgrh.
	private List<String> components = new ArrayList<String>(); // List of components in this component if the component is a container
	private String justify; // The justification of a container.
	private String spacing; // The spacing between components.
	private String inset; // The inset.
	private String orientation = "V";

	/*---------------------------------------------------------------------------
	 *
	 * Constructors
	 *
	 *---------------------------------------------------------------------------*/
	public StoredComponent(String id, String type)
		{
		super(id, type);
		}

	/*---------------------------------------------------------------------------
	 *
	 * Public Methods
	 *
	 *---------------------------------------------------------------------------*/

	/**
	 * assign an additional colors.
	 * @param index
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void addAdditionalColor(int index,int red,int green,int blue)
		{
		fontColors[index] = new Colors(red, green, blue);
		}

	/**
	 * assign the stored animation
	 */
	public void addAnimation(int index,StoredAnimation storedAnimation)
		{
		this.storedAnimations[index] = storedAnimation;
		}

	/**
	 * Add this component to the given element.
	 * @param documentRoot
	 */
	@Override
	public void addElement(Element documentRoot,int version)
		{
		// Optional parts are written only when set: animations, font with text, background, and
		// children for containers.
		Element componentXml = documentRoot.addElement("cp");
		addIdClass(componentXml);

		if (isAnimationsNotNull())
			{
			Element animationsXml = componentXml.addElement("as");
			for (int i = 0; i < storedAnimations.length; i++)
				{
				StoredAnimation storedAnimation = storedAnimations[i];
				if (storedAnimation != null)
					{
					Element animationXml = animationsXml.addElement("a");
					// The id is the slot index, so empty slots keep the other animations in their
					// positions.
					animationXml.addAttribute("id", Integer.toString(i));
					animationXml.addText(storedAnimation.getId());
					}
				}
			}

		if (StringUtils.isNotBlank(font))
			{
			addFontElement(componentXml);
			}

		// The background is written as "r,g,b" with id 0, for example "255,0,0".
		if (backgroundSet)
			{
			StringBuilder backColor = new StringBuilder(255);
			Element colorXml = componentXml.addElement("bc");
			backColor.append(backColors.colorRed).append(",");
			backColor.append(backColors.colorGreen).append(",");
			backColor.append(backColors.colorBlue);
			colorXml.setText(backColor.toString());
			colorXml.addAttribute("id", Integer.toString(0));
			}

		if (!components.isEmpty())
			{
			addMenuElement(componentXml);
			}
		}

	public void addComponent(String componentId)
		{
		components.add(componentId);
		}

	/**
	 * clear additional colors.
	 * @param index
	 */
	public void clearAdditionalColor(int index)
		{
		fontColors[index] = null;
		}

	/**
	 * clear the stored animations.
	 */
	public void clearAnimations()
		{
		for (int i = 0; i < storedAnimations.length; i++)
			{
			storedAnimations[i] = null;
			}
		}

	/**
	 * Clear the component list.
	 */
	public void clearComponents()
		{
		components.clear();
		}

	@Override
	public StoredComponent copy()
		{
		// The copy keeps the same id. Animations and colors are copied into new objects, while
		// child ids are shared strings.
		StoredComponent newStored = new StoredComponent(getId(), getType());
		newStored.copyOriginal(this);

		for (int i = 0; i < storedAnimations.length; i++)
			{
			if (storedAnimations[i] != null)
				{
				StoredAnimation newAnimation = storedAnimations[i].copy();
				newStored.addAnimation(i,newAnimation);
				}
			}

		newStored.setFont(font);
		for (int i = 0; i < fontColors.length; i++)
			{
			Colors colors = fontColors[i];
			if (colors != null)
				{
				newStored.fontColors[i] = new Colors(fontColors[i].colorRed, fontColors[i].colorGreen, fontColors[i].colorBlue);
				}
			}
		Iterator<String> iter = components.iterator();
		while(iter.hasNext())
			{
			newStored.addComponent(iter.next());
			}

		newStored.setSize(size);
		newStored.setStyle(style);
		newStored.setText(text);
		newStored.setPrghWidth(prghWidth);
		newStored.setParagraph(paragraph);
		newStored.setxMargin(xMargin);
		newStored.setyMargin(yMargin);
		
		// copy componentStored specific information
		newStored.setHeight(height);
		newStored.setWidth(width);
		newStored.setJustify(justify);
		newStored.setSpacing(spacing);
		newStored.setInset(inset);
		newStored.setOrientation(orientation);
		
		newStored.backgroundSet = backgroundSet;
		if(backColors != null)
			{
			newStored.backColors = new Colors(backColors.colorRed, backColors.colorGreen, backColors.colorBlue);
			}

		return newStored;
		}

	/**
	 * Return all font colors available to this component.
	 * @return
	 */
	public Colors[] getAllFontColors()
		{
		return fontColors;
		}

	/**
	 * Get the animation for this stored component.
	 * @return
	 */
	public StoredAnimation[] getAnimation()
		{
		return storedAnimations;
		}

	/**
	 * Return the color of the background color.  If null, then there is
	 * no background color.
	 * @return
	 */
	public Color getBackgroundColor()
		{
		if (backgroundSet)
			{
			return new Color(backColors.colorRed, backColors.colorGreen, backColors.colorBlue);
			}
		else
			{
			return null;
			}
		}

	/**
	 * Return the list of components is this component it is
	 * a container.  
	 * @return
	 */
	public List<String> getComponents()
		{
		return components;
		}

	/**
	 * Get the font for this component.
	 * @return
	 */
	public String getFont()
		{
		return font;
		}

	/**
	 * Return the color of the font for this component.
	 * @return
	 */
	public Color getFontColor()
		{
		// Slot 0 is the primary font color. It must be set whenever a font name is set, or this
		// throws NullPointerException.
		if (StringUtils.isNotBlank(font))
			{
			return new Color(fontColors[0].colorRed, fontColors[0].colorGreen, fontColors[0].colorBlue);
			}
		else
			{
			return Color.BLACK;
			}
		}

	public GLabel getGLabel()
		{
		GLabel gLabel;
		// An animation in slot 0 takes precedence. Otherwise a text label is built from the font
		// fields, which needs fontColors[0] to be set.
		if (storedAnimations[0] != null)
			{
			gLabel = new GLabel(storedAnimations[0].getAnimation());
			}
		else
			{
			// The style is held by its name; an unknown name gives -1, which Font takes as plain.
			Font fnt = new Font(font, Arrays.asList(STYLES).indexOf(style), NumberUtils.toInt(size));
			GText gt = new GText(text, fnt, fontColors[0].getColor());
			if(backColors != null)
				{
				gt.setBackgroundColor(backColors.getColor());
				}			
			// A blank or non-numeric margin becomes 0.
			gt.setXMargin(NumberUtils.toInt(xMargin, 0));
			gt.setYMargin(NumberUtils.toInt(yMargin, 0));
			gLabel = new GLabel(gt);
			}
		return gLabel;
		}

	/**
	 * Return the height of the component.
	 * @return
	 */
	public String getHeight()
		{
		return height;
		}

	/**
	 * Get the justification for this component.
	 * @return
	 */
	public String getJustify()
		{
		return justify;
		}

	/**
	 * Get the width of the paragraph.
	 * @return
	 */
	public String getPrghWidth()
		{
		return prghWidth;
		}

	/**
	 * Get the size of the font for this component.
	 * @return
	 */
	public String getSize()
		{
		return size;
		}

	@Override
	
	public STORED_TYPE getStoredType()
		{
		return STORED_TYPE.COMPONENT;
		}

	/**
	 * Get the style of the font for this component.
	 * @return
	 */
	public String getStyle()
		{
		return style;
		}

	/**
	 * Return the text.
	 * @return
	 */
	public String getText()
		{
		return text;
		}

	public String getWidth()
		{
		return width;
		}

	/**
	 * Return the xMargin of the component.
	 * @return return pixel offset of the x axis.
	 */
	public String getxMargin()
		{
		return xMargin;
		}

	/**
	 * Return the yMargin.
	 * @return the yMargin
	 */
	public String getyMargin()
		{
		return yMargin;
		}

	public boolean isAnimationsSet()
		{
		for (StoredAnimation storedAnimation : storedAnimations)
			{
			if (storedAnimation != null)
				{
				return true;
				}
			}
		return false;
		}

	public boolean isBackgroundSet()
		{
		return backgroundSet;
		}

	public boolean isContainer()
		{
		if (!components.isEmpty())
			{
			return true;
			}
		return false;
		}

	public void setBackgroundColor(int red,int green,int blue)
		{
		backgroundSet = true;
		backColors = new Colors(red, green, blue);
		}

	public void setBackgroundSet(boolean backgroundSet)
		{
		this.backgroundSet = backgroundSet;
		}

	/**
	 * Assign the font for this component.
	 * @param font
	 */
	public void setFont(String font)
		{
		this.font = font;
		}

	/**
	 * Set the font color.
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void setFontColor(int red,int green,int blue)
		{
		fontColors[0] = new Colors(red, green, blue);
		}

	/**
	 * Assign the height of the component.
	 * @param height
	 */
	public void setHeight(String height)
		{
		this.height = height;
		}

	/**
	 * Set the justification of this component.
	 * @param justify
	 */
	public void setJustify(String justify)
		{
		this.justify = justify;
		}

	public void setParagraph(boolean paragraph)
		{
		this.paragraph = paragraph;
		}

	/**
	 * Assign the width of the parargraph if the text is a paragraph.
	 * This option is only used for paragraphs.
	 * @param width
	 */
	public void setPrghWidth(String width)
		{
		this.prghWidth = width;
		}

	/**
	 * Set the font size for this component.
	 * @param size
	 */
	public void setSize(String size)
		{
		this.size = size;
		}

	/**
	 * Assign the style of the font.
	 * @param style
	 */
	public void setStyle(String style)
		{
		this.style = style;
		}

	/**
	 * Set the text
	 * @param text String - text
	 */
	public void setText(String text)
		{
		this.text = text;
		}

	public void setWidth(String width)
		{
		this.width = width;
		}

	/**
	 * Set the xMargin (pixel offset for the x axis)
	 * @param xMargin string - pixel offset on the x axis.
	 */
	public void setxMargin(String xMargin)
		{
		this.xMargin = xMargin;
		}

	/**
	 * Set the yMargin (pixel offset for the y axis)
	 * @param yMargin string represeting a number pixel offset on the y axis.
	 */
	public void setyMargin(String yMargin)
		{
		this.yMargin = yMargin;
		}

	public String getSpacing()
		{
		return spacing;
		}

	public void setSpacing(String spacing)
		{
		this.spacing = spacing;
		}

	public String getInset()
		{
		return inset;
		}

	public void setInset(String inset)
		{
		this.inset = inset;
		}

	public String getOrientation()
		{
		return orientation;
		}

	public void setOrientation(String orientation)
		{
		this.orientation = orientation;
		}

	/*---------------------------------------------------------------------------
	 *
	 * Private Methods
	 *
	 *---------------------------------------------------------------------------*/
	private boolean isAnimationsNotNull()
		{
		for (StoredAnimation storedAnimation : storedAnimations)
			{
			if (storedAnimation != null)
				{
				return true;
				}
			}
		return false;
		}

	private void addFontElement(Element componentXml)
		{
		Element fontXml = componentXml.addElement("ft");
		fontXml.addText(font);
		// The style name maps to a java.awt.Font constant: "Bold" to BOLD, "Italic" to ITALIC, and
		// anything else to PLAIN.
		if ("Bold".equals(style))
			{
			fontXml.addAttribute("sty", Integer.toString(Font.BOLD));
			}
		else
			{
			if ("Italic".equals(style))
				{
				fontXml.addAttribute("sty", Integer.toString(Font.ITALIC));
				}
			else
				{
				fontXml.addAttribute("sty", Integer.toString(Font.PLAIN));
				}
			}
		fontXml.addAttribute("sz", size);

		for (int i = 0; i < fontColors.length; i++)
			{
			if (fontColors[i] != null)
				{
				StringBuilder fontColor = new StringBuilder(255);
				// Color elements are added to the component, as siblings of "ft", not inside it.
				// Each id is the slot index.
				Element colorXml = componentXml.addElement("c");
				fontColor.append(fontColors[i].colorRed).append(",");
				fontColor.append(fontColors[i].colorGreen).append(",");
				fontColor.append(fontColors[i].colorBlue);
				colorXml.setText(fontColor.toString());
				colorXml.addAttribute("id", Integer.toString(i));
				}
			}
		
		// Escape line breaks in the text as a literal \n.
		StringBuilder str = new StringBuilder(text);
		// "\n\r" pairs are replaced first so each pair becomes a single escape. "a\n\rb\nc"
		// becomes "a\nb\nc" with a literal backslash. text must be non-null here, because new
		// StringBuilder(null) throws NullPointerException.
		while(str.toString().contains("\n\r"))
			{
			int st = str.indexOf("\n\r");
			str.replace(st, st + 2, "\\n");
			}
		while(str.toString().contains("\n"))
			{
			int st = str.indexOf("\n");
			str.replace(st, st + 1, "\\n");
			}
		componentXml.addElement("tx").setText(str.toString());
		componentXml.addAttribute("p", Boolean.toString(paragraph));
		
		// Add the location offsets.
		if (StringUtils.isNotBlank(xMargin) || StringUtils.isNotBlank(yMargin))
			{
			// The x margin comes before the y margin, and a blank value is written as zero.
			componentXml.addAttribute("m",
				Stored.combine(Stored.defaultToZero(xMargin), Stored.defaultToZero(yMargin)));
			}
		
		// Add size info.
		if (StringUtils.isNotBlank(height) || StringUtils.isNotBlank(width))
			{
			// Height comes before width, and a blank value is written as zero.
			componentXml.addAttribute("s", Stored.combine(Stored.defaultToZero(height), Stored.defaultToZero(width)));
			}
		if (StringUtils.isNotBlank(prghWidth))
			{
			componentXml.addAttribute("w", prghWidth);
			}
		}

	private void addMenuElement(Element componentXml)
		{
		// Child ids are written in the order they were added.
		Iterator<String> it = components.iterator();
		while (it.hasNext())
			{
			componentXml.addElement("cn").setText(it.next());
			}
		if (StringUtils.isNotBlank(justify))
			{
			componentXml.addAttribute("j", justify);
			}
		// Spacing and inset are written only when they are all digits. Orientation is always
		// written and defaults to "V".
		if (StringUtils.isNotBlank(spacing) && NumberUtils.isDigits(spacing))
			{
			componentXml.addAttribute("sp", spacing);
			}
		if (StringUtils.isNotBlank(inset) && NumberUtils.isDigits(inset))
			{
			componentXml.addAttribute("i", inset);
			}
		componentXml.addAttribute("o", orientation);
		}

	/*---------------------------------------------------------------------------
	 * 
	 * Inner classes.
	 * 
	 *---------------------------------------------------------------------------*/

	/**
	 * Color objects
	 */
	public class Colors
		{
		private int colorRed;
		private int colorGreen;
		private int colorBlue;

		public Colors(int colorRed,int colorGreen,int colorBlue)
			{
			this.colorRed = colorRed;
			this.colorGreen = colorGreen;
			this.colorBlue = colorBlue;
			}
			
      /**
       * java.awt.Color throws IllegalArgumentException for components outside 0–255. Colors does
       * no check, so a bad value fails only at this point.
       */
      public Color getColor()
      	{
      	return new Color(colorRed, colorGreen, colorBlue);
      	}
		}
	}
