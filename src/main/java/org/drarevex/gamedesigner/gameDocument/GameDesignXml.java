package org.drarevex.gamedesigner.gameDocument;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.utils.NameValue;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/*
 * A facade to the Xml document that is the repository of the information
 * defining the components of the game design editor.  
 */

public class GameDesignXml {
	private static final String ANIMATIONS = "Animations";
	private static final String AUDIO_FILES = "AudioFiles";
	private static final String BACKGROUNDS = "Backgrounds";
	private static final String COLLISIONS = "collisions";
	private static final String COMPONENTS = "Components";
	private static final String COMPLEX_ANIMATIONS = "ComplexAnimations";
	private static final String COMPLEX_BACKGROUNDS = "ComplexBackgrounds";
	private static final String DIRECTIONS = "Directions";
	private static final String LAYOUTS = "Layouts";
	private static final String MAPS = "Maps";
	private static final String MOTIONS = "Motions";
	private static final String RENDERERS = "Renderers";
	private static final String SOUNDS = "Sounds";
	private static final String SOUND_ADDITIONS = "SoundAddition";
	private static final String SPRITES = "Sprites";
	/**
	 * Root element of the parsed design document. Every getter below reads a direct child section
	 * of it.
	 */
	private Element gameDesignXml;

	/**
	 * Parses the whole file and keeps only the root element. Any parse failure surfaces as
	 * DocumentException.
	 */
	public GameDesignXml(File documentFile) throws DocumentException {
		SAXReader reader = createReader();
		Document document = reader.read(documentFile);
		gameDesignXml = document.getRootElement();
	}

	public GameDesignXml(InputStream documentFile) throws DocumentException {
		SAXReader reader = createReader();
		Document document = reader.read(documentFile);
		gameDesignXml = document.getRootElement();
	}

	public GameDesignXml(URL url) throws DocumentException {
		SAXReader reader = createReader();
		Document document = reader.read(url);

		gameDesignXml = document.getRootElement();
	}

	/**
	 * Returns a list of the duration and type names for animations.
	 * 
	 * @return a animation duration and type mapping
	 */
	public Map<String, NameValue> getAnimations() {
		// The root must contain this section, because element() returns null when it is absent and
		// the iteration below would then fail. The same rule holds for every section getter in
		// this class.
		Element animations = gameDesignXml.element(ANIMATIONS);

		Map<String, NameValue> animationStrings = new HashMap<>();

		Iterator<Element> iter = animations.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			String duration = element.attributeValue("duration");
			String type = element.getText();

			// The name is the full type text and the value is the raw duration attribute, which is
			// null when that attribute is missing.
			NameValue animation = new NameValue(type, duration);

			animationStrings.put(getKey(type), animation);
		}

		return animationStrings;
	}

	/**
	 * Returns a list of the Background type names.
	 * 
	 * @return a list of the Background type names
	 */

	public Map<String, BackgroundType> getBackgroundTypes() {
		Element backgrounds = gameDesignXml.element(BACKGROUNDS);

		Map<String, BackgroundType> backgroundStrings = new HashMap<>();

		Iterator<Element> iter = backgrounds.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			String type = element.getText();

			BackgroundType background = new BackgroundType(getKey(type), type);

			// get any attributes for the background
			@SuppressWarnings("unchecked")
			List<Element> values = element.elements("attribute");
			// attributesAvailable is set only when at least one "attribute" child exists, so a
			// background with no such child keeps its default.
			if (!values.isEmpty()) {
				background.setAttributesAvailable(true);

				Iterator<Element> iter1 = values.iterator();
				while (iter1.hasNext()) {
					Element elValue = iter1.next();
					String attributeType = elValue.attributeValue("type");
					BackgroundAttribute bgAttribute = new BackgroundAttribute(elValue.getText(), attributeType);
					background.addAttribute(bgAttribute);
				}
			}

			backgroundStrings.put(getKey(type), background);
		}

		return backgroundStrings;
	}

	/**
	 * Returns a list of the collision types.
	 * 
	 * @return a collision types map
	 */
	public Map<String, String> getCollisionTypes() {
		Element collisions = gameDesignXml.element(COLLISIONS);

		Map<String, String> collisionTypes = new HashMap<>();

		Iterator<Element> iter = collisions.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			String value = element.getText();
			// Unlike getKey, this key is not trimmed. Surrounding whitespace in the text stays in
			// both the key and the value.
			String key = value.substring(value.lastIndexOf(".") + 1);

			collisionTypes.put(key, value);
		}

		return collisionTypes;
	}

	/**
	 * Returns a list of the duration and type names for complex animations.
	 * 
	 * @return a animation duration and type mapping
	 */
	public Map<String, NameValue> getComplexAnimations() {
		Element animations = gameDesignXml.element(COMPLEX_ANIMATIONS);

		Map<String, NameValue> animationStrings = new HashMap<>();

		Iterator<Element> iter = animations.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			String duration = element.attributeValue("duration");
			String type = element.getText();

			NameValue animation = new NameValue(type, duration);

			animationStrings.put(getKey(type), animation);
		}

		return animationStrings;
	}

	/**
	 * Returns a list of the Complex Background type names.
	 * 
	 * @return a list of the Complex Background type names
	 */

	public Map<String, NameValue> getComplexBackgroundTypes() {
		Element backgrounds = gameDesignXml.element(COMPLEX_BACKGROUNDS);

		Map<String, NameValue> backgroundStrings = new HashMap<>();

		Iterator<Element> iter = backgrounds.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();

			String type = element.getText();
			// Here the name is the short key and the value is the full type text, the reverse of
			// getAnimations.
			NameValue background = new NameValue(getKey(type), type);

			backgroundStrings.put(getKey(type), background);
		}

		return backgroundStrings;
	}

	/**
	 * Returns a list of the ComponentType type names.
	 * 
	 * @return a list of the ComponentType type names
	 */
	public Map<String, ComponentType> getComponentTypes() {
		Element components = gameDesignXml.element(COMPONENTS);

		Map<String, ComponentType> componentStrings = new HashMap<>();

		Iterator<Element> iter = components.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			String type = element.getText();

			ComponentType compType = new ComponentType(getKey(type), type);

			// Boolean.valueOf yields false for a missing attribute or for any value other than
			// "true" in any case.
			compType.setAnimation(Boolean.valueOf(element.attributeValue("animation")));
			// The level attribute is required. A missing or non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			compType.setLevel(Integer.valueOf(element.attributeValue("level")));

			String style = element.attributeValue("style");
			compType.setStyle(style);

			componentStrings.put(getKey(type), compType);
		}

		return componentStrings;
	}

	/**
	 * Returns a list of the Layout type names.
	 * 
	 * @return a list of the Layout type names
	 */
	public Map<String, NameValue> getLayoutTypes() {
		Element layouts = gameDesignXml.element(LAYOUTS);

		Map<String, NameValue> layoutStrings = new HashMap<>();

		Iterator<Element> iter = layouts.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();

			String type = element.getText();

			NameValue layout = new NameValue(type, type);

			layoutStrings.put(getKey(type), layout);
		}

		return layoutStrings;
	}

	/**
	 * Returns a list of the Design map type names.
	 * 
	 * @return a list of the Design map type names
	 */
	public Map<String, DesignMapXml> getMapTypes() {
		Element maps = gameDesignXml.element(MAPS);

		Map<String, DesignMapXml> mapsStrings = new HashMap<>();

		Iterator<Element> iter = maps.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();

			DesignMapXml mapXml = new DesignMapXml(element);
			// Maps are keyed by the name DesignMapXml reads from the element, not by getKey. Equal
			// names overwrite each other.
			String key = mapXml.getName();
			mapsStrings.put(key, mapXml);
		}

		return mapsStrings;
	}

	/**
	 * Returns a list of the map rendering types names.
	 * 
	 * @return a list of the map rendering types names
	 */
	public Map<String, String> getMapRendererTypes() {
		Element renders = gameDesignXml.element(RENDERERS);

		Map<String, String> mapRenders = new HashMap<>();

		Iterator<Element> iter = renders.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();

			String value = element.getText();
			String key = value.substring(value.lastIndexOf(".") + 1);

			mapRenders.put(key, value);
		}

		return mapRenders;
	}

	/**
	 * Returns a list of the Motion type names.
	 * 
	 * @return a list of the Motion type names
	 */
	public Map<String, NameValue> getMotionTypes() {
		Element motions = gameDesignXml.element(MOTIONS);

		Map<String, NameValue> motionStrings = new HashMap<>();

		Iterator<Element> iter = motions.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			List<NameValue> directions = new ArrayList<>();

			// getText returns only the element's own text, not the text of its Directions child.
			// Trimming removes the whitespace around that child.
			String type = element.getText().trim();

			// Every motion entry must have a Directions child, otherwise the iteration below
			// fails.
			Element directs = element.element(DIRECTIONS);

			Iterator<Element> iter1 = directs.elementIterator();
			while (iter1.hasNext()) {
				Element dir = iter1.next();

				NameValue direction = this.getNameValue(dir);
				directions.add(direction);
			}

			NameValue motion = new NameValue(type, directions);

			motionStrings.put(getKey(type), motion);
		}

		return motionStrings;
	}

	/**
	 * Returns a list of the Sound type names.
	 * 
	 * @return a list of the Sound type names
	 */
	public Map<String, NameValue> getSoundTypes() {
		Element sounds = gameDesignXml.element(SOUNDS);

		Map<String, NameValue> soundStrings = new HashMap<>();

		Iterator<Element> iter = sounds.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			String type = element.getText();
			String maxStr = element.attributeValue("max");
			Integer max = null;
			// The max attribute is optional. When it is missing or blank, the sound's value stays
			// null.
			if (StringUtils.isNotBlank(maxStr)) {
				max = Integer.valueOf(maxStr);
			}

			NameValue sound = new NameValue(type, max);

			soundStrings.put(getKey(type), sound);
		}

		return soundStrings;
	}

	/**
	 * Returns a list of the names of components to look for additional sound
	 * related information.
	 * 
	 * @return a list of the sound additive list.
	 */
	public List<String> getSoundAdditions() {
		// This collects every direct child of the root with this name. With none present, the
		// result is an empty list.
		List<Element> soundAdds = gameDesignXml.elements(SOUND_ADDITIONS);

		List<String> soundStrings = new ArrayList<>();

		Iterator<Element> iter = soundAdds.iterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			soundStrings.add(element.attributeValue("name"));
		}

		return soundStrings;
	}

	/**
	 * Returns a list of the Sprite type names.
	 * 
	 * @return a list of the Sprite type names
	 */
	public Map<String, NameValue> getSpriteTypes() {
		Element sprites = gameDesignXml.element(SPRITES);
		Map<String, NameValue> spriteStrings = new HashMap<>();

		Iterator<Element> iter = sprites.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();

			String type = element.getTextTrim();
			// Each sprite entry must contain a "type" child whose data is a String. The trimmed
			// own text becomes both the value and the key source.
			Element elementType = element.element("type");
			String useType = (String) elementType.getData();

			NameValue sprite = new NameValue(useType, type);

			spriteStrings.put(getKey(type), sprite);
		}

		return spriteStrings;
	}

	/**
	 * Returns a list of the supported sound/audio formats
	 * 
	 * @return a list of the supported sound/audio formats
	 */
	public List<String> getSupportedAudio() {
		// The section holds one comma-separated string of formats.
		String audio = gameDesignXml.element(AUDIO_FILES).getText();
		String[] audios = StringUtils.split(audio, ",");

		// The values are copied into an ArrayList because Arrays.asList is fixed-size, so callers
		// can add to or remove from the result.
		List<String> files = new ArrayList<>();
		files.addAll(Arrays.asList(audios));

		return files;
	}

	/*
	 * Returns the key for the type name.
	 */
	private String getKey(String type) {
		// lastIndexOf returns -1 when there is no dot, so the cut becomes 0 and the whole trimmed
		// text is the key. For example, "a.b.Foo " gives "Foo" and "Foo" gives "Foo". Two entries
		// whose text ends in the same segment share a key, and the later one replaces the earlier
		// in the caller's map.
		int cut = type.lastIndexOf(".") + 1;

		return type.substring(cut).trim();
	}

	/*
	 * Returns a name/value pair from the passed Xml element. The name is taken
	 * from the element's name attribute and the value from the element's
	 * content.
	 */
	private NameValue getNameValue(Element element) {
		String name = element.attributeValue("name");
		// The data is cast to String, so the element's content must be plain text.
		String value = (String) element.getData();

		return new NameValue(name, value);
	}

	/*
	 * Creates a reader that does not resolve external entities.
	 */
	private SAXReader createReader() throws DocumentException {
		// Both SAX features are switched off before any parse, so entity references pointing
		// outside the document are not fetched. A parser that rejects a feature throws
		// SAXException, which is rewrapped here so that every constructor declares only
		// DocumentException.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		return reader;
	}
}
