/*
 * Builds a dom4j XML tree rooted at a Game element from an in-memory design document.
 * createGameXMLDocument writes the version, name, description, fonts and class mappings, then
 * calls the private store helpers in a fixed order. Each helper reads the designDocument field,
 * adds a container element only when its collection has entries, and asks each stored item to
 * append its own element, passing along the document version. The field is replaced by the
 * argument to createGameXMLDocument, so that call decides which document the helpers write out.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gamedesigner.gameDocument.store.ClassMapping;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredMap;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSection;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * This will turn the GameDesignDocument into a Xml document that can be used to
 * create a loadable game project document.
 */

public class GameDocumentCreator {
	/**
	 * Source of everything the store helpers write; it is set by the constructor and then
	 * overwritten by each createGameXMLDocument call.
	 */
	private GameDesignDocument designDocument;

	private boolean useShortHand = true;

	public GameDocumentCreator(GameDesignDocument designDocument) {
		this.designDocument = designDocument;
	}

	/**
	 * Sets whether the creator uses the shorthand form.
	 * 
	 * @param shortHand
	 *            set to true to use the shorthand form
	 * 
	 */
	public void setUseShortHand(boolean shortHand) {
		this.useShortHand = shortHand;
	}

	/**
	 * Creates the game document XML.
	 * 
	 * @param gameDocument
	 *            the game design document
	 * @return the Xml doc
	 * @throws GameSetupException
	 *             thrown if a processing issues occurs
	 */
	public Document createGameXMLDocument(GameDesignDocument gameDocument) throws GameSetupException {
		Document document = DocumentHelper.createDocument();

		// Must run before the class-mapping block and the store calls, because those read this
		// field rather than the gameDocument parameter.
		designDocument = gameDocument;

		Element root = document.addElement("Game");
		// The same version number is later passed to every stored item's addElement; for example,
		// version 3 gives ver="3" here and 3 to each item.
		root.addAttribute("ver", Integer.toString(gameDocument.getVersion()));
		root.addElement("gn").addText(gameDocument.getGameName());
		root.addElement("gd").addText(gameDocument.getGameDescription());

		List<String> fonts = gameDocument.getFonts();
		Iterator<String> iter = fonts.iterator();
		// Adds one ft element per font, in list order; an empty list adds none.
		while (iter.hasNext()) {
			root.addElement("ft").addText(iter.next());
		}

		// store the class mappings
		if ((designDocument.getClassMappings().isEmpty()) == false) {
			Element mappings = root.addElement("mappings");

			Iterator<ClassMapping> iterCM = designDocument.getClassMappings().iterator();
			while (iterCM.hasNext()) {
				ClassMapping classMapping = iterCM.next();
				// Mappings that are not set are skipped, so the mappings element can be left with
				// no children when every mapping is unset.
				if (classMapping.isSet()) {
					Element mapping = mappings.addElement("cm");
					mapping.addAttribute("id", classMapping.getKey());
					mapping.addAttribute("el", classMapping.getElement());
					mapping.setText(classMapping.getClassName());
				}
			}
		}

		// The call order fixes the order of sections in the output, from audios first to maps
		// last; a section whose collection is empty is left out entirely.
		storeAudios(root);
		storeSounds(root);
		storeAnimations(root);
		storeMotions(root);
		storeSprites(root);
		storeComponents(root);
		storeBackgrounds(root);
		storeLayouts(root);
		storeSections(root);
		storeMaps(root);

		return document;
	}

	private void storeAudios(Element root) {
		// Testing for entries first means an empty audio map produces no audios element at all
		// rather than an empty one; every helper below follows the same pattern.
		if ((designDocument.getAudios().isEmpty()) == false) {
			Element audios = root.addElement("audios");

			Iterator<StoredAudio> iter = designDocument.getAudios().values().iterator();
			while (iter.hasNext()) {
				StoredAudio stored = iter.next();
				// Each audio item is given the absolute audio folder path before it writes itself,
				// which changes the stored item as well as the output.
				stored.setAudioFolder(designDocument.getAudioFolder().getAbsolutePath());
				stored.addElement(audios, designDocument.getVersion());
			}
		}
	}

	private void storeSounds(Element root) {
		if ((designDocument.getSounds().isEmpty()) == false) {
			Element sounds = root.addElement("sounds");

			Iterator<StoredSound> iter = designDocument.getSounds().values().iterator();
			while (iter.hasNext()) {
				StoredSound stored = iter.next();
				stored.addElement(sounds, designDocument.getVersion());
			}
		}
	}

	private void storeAnimations(Element root) {
		if ((designDocument.getAnimations().isEmpty()) == false) {
			Element animations = root.addElement("animations");

			List<StoredAnimation> complex = new ArrayList<>();

			Iterator<StoredAnimation> iter = designDocument.getAnimations().values().iterator();
			while (iter.hasNext()) {
				StoredAnimation stored = iter.next();
				// A null simple animation marks the entry as complex; it is held back, and it is
				// not given the image folder path that simple animations receive.
				if (stored.getAnimation() == null) {
					complex.add(stored);

				} else {
					stored.setImageFolder(designDocument.getImageFolder().getAbsolutePath());
					stored.addElement(animations, designDocument.getVersion());
				}
			}

			// complex animations are stored after the others
			if (complex.size() > 0) {
				// For example, values yielding simple A, complex B and simple C are written as A,
				// C, B, with simple entries in map order followed by complex entries in the order
				// they were found.
				Iterator<StoredAnimation> iter1 = complex.iterator();
				while (iter1.hasNext()) {
					StoredAnimation stored = iter1.next();
					stored.addElement(animations, designDocument.getVersion());
				}
			}
		}
	}

	private void storeMotions(Element root) {
		if ((designDocument.getMotions().isEmpty()) == false) {
			Element motions = root.addElement("motions");

			Iterator<StoredMotion> iter = designDocument.getMotions().values().iterator();
			while (iter.hasNext()) {
				StoredMotion stored = iter.next();
				stored.addElement(motions, designDocument.getVersion());
			}
		}
	}

	private void storeSprites(Element root) {
		if ((designDocument.getSprites().isEmpty()) == false) {
			Element pieces = root.addElement("sprites");

			Iterator<StoredSprite> iter = designDocument.getSprites().values().iterator();
			while (iter.hasNext()) {
				StoredSprite stored = iter.next();
				stored.addElement(pieces, designDocument.getVersion());
			}
		}
	}

	private void storeBackgrounds(Element root) {
		if ((designDocument.getBackgrounds().isEmpty()) == false) {
			Element backgrounds = root.addElement("backgrounds");

			Iterator<StoredBackground> iter = designDocument.getBackgrounds().values().iterator();
			while (iter.hasNext()) {
				StoredBackground stored = iter.next();
				stored.addElement(backgrounds, designDocument.getVersion());
			}
		}
	}

	private void storeComponents(Element root) {
		if ((designDocument.getComponents().isEmpty()) == false) {
			Element components = root.addElement("components");

			Iterator<StoredComponent> iter = designDocument.getComponents().values().iterator();
			while (iter.hasNext()) {
				StoredComponent stored = iter.next();
				stored.addElement(components, designDocument.getVersion());
			}
		}
	}

	/**
	 * From here on the helpers declare GameSetupException, raised by the stored items' addElement;
	 * it propagates out of createGameXMLDocument, and the partly built document is not returned.
	 */
	private void storeSections(Element root) throws GameSetupException {
		if ((designDocument.getSections().isEmpty()) == false) {
			Element sections = root.addElement("sections");

			Iterator<StoredSection> iter = designDocument.getSections().values().iterator();
			while (iter.hasNext()) {
				StoredSection stored = iter.next();
				stored.addElement(sections, designDocument.getVersion());
			}
		}
	}

	/**
	 * Layouts are written after backgrounds and before sections, following the call order in
	 * createGameXMLDocument.
	 */
	private void storeLayouts(Element root) throws GameSetupException {
		if ((designDocument.getLayouts().isEmpty()) == false) {
			Element layouts = root.addElement("layouts");

			Iterator<StoredLayout> iter = designDocument.getLayouts().values().iterator();
			while (iter.hasNext()) {
				StoredLayout stored = iter.next();
				stored.addElement(layouts, designDocument.getVersion());
			}
		}
	}

	/**
	 * Maps are the last section written, so the maps element is always the final child of Game
	 * whenever any maps exist.
	 */
	private void storeMaps(Element root) throws GameSetupException {
		if ((designDocument.getMaps().isEmpty()) == false) {
			Element maps = root.addElement("maps");

			Iterator<StoredMap> iter = designDocument.getMaps().values().iterator();
			while (iter.hasNext()) {
				StoredMap stored = iter.next();
				stored.addElement(maps, designDocument.getVersion());
			}
		}
	}
}
