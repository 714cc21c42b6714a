/*
 * Checks GameDesignProperties, the singleton built from a properties file and a home folder: the
 * model catalogues it serves through getProperty, the current and recent files kept across setups,
 * and the parsing of the stored background colour. setup writes the given text as
 * designer.properties, or writes nothing for null, and calls setupGameDesignProperties again, so
 * each call replaces the instance getInstance returns and what is read afterwards comes from the
 * file.
 */
package org.drarevex.gamedesigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.drarevex.gamedesigner.gameDocument.BackgroundType;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.utils.NameValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameDesignPropertiesTest {

    @TempDir
    File home;

    private GameDesignProperties setup(String content) throws IOException {
        File file = new File(home, "designer.properties");
        // With null no file is written, and the values read afterwards are the ones used when no
        // file exists.
        if (content != null) {
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(content);
            }
        }
        GameDesignProperties.setupGameDesignProperties(file, home.getAbsolutePath());
        return GameDesignProperties.getInstance();
    }

    @Test
    void readsEveryModelListFromTheCatalogue() throws IOException {
        GameDesignProperties props = setup(null);

        assertEquals(home.getAbsolutePath(), props.getDirectory());
        assertEquals(List.of("wav", "mid"), props.getSupportedAudioFormats());
        assertEquals(List.of("continuous"), props.getProperty("sound additions"));
        // Catalogue entries are nested: each model map's entry is a NameValue, and the Sound
        // model's value is the number 4.
        assertEquals(4, ((NameValue) ((Map<?, ?>) props.getProperty("sound models")).get("Sound")).getValue());
        Map<?, ?> animations = (Map<?, ?>) props.getProperty("animation models");
        assertTrue(animations.containsKey("StaticAnimation"));
        Map<String, ComponentType> components = (Map<String, ComponentType>) props.getProperty("component models");
        assertTrue(components.get("GLabel").isAnimation());
        assertTrue(components.get("GMenu").isContainer());
        assertEquals(4, components.get("GButton").getLevel());
        // The FourWayMotion entry keeps its direction list as the NameValue's value; the first
        // direction is Up with id "0".
        List<NameValue> directions = (List<NameValue>) ((NameValue) ((Map<?, ?>) props.getProperty("motion models"))
                .get("FourWayMotion")).getValue();
        assertEquals(new NameValue("Up", "0"), directions.get(0));
        Map<?, ?> sprites = (Map<?, ?>) props.getProperty("sprite models");
        assertEquals("Motion", ((NameValue) sprites.get("Actor")).getName());
        assertEquals("Animation", ((NameValue) sprites.get("DecorTriggerListener")).getName());
        BackgroundType background = (BackgroundType) ((Map<?, ?>) props.getProperty("background models"))
                .get("ScrollingBackground");
        assertEquals("speed", background.getAttributes().get(0).getName());
        assertEquals("org.drarevex.game.background.ScrollingBackground", background.getValue());
        // Map models are looked up by name: TileMap is a grid and FreeMap is not.
        assertTrue(props.getMapXmlByName("TileMap").isGrid());
        assertFalse(props.getMapXmlByName("FreeMap").isGrid());
        assertTrue(((Map<?, ?>) props.getProperty("map render models")).containsKey("TileRenderer"));
        assertTrue(((Map<?, ?>) props.getProperty("collision models")).containsKey("TileCollision"));
        assertTrue(((Map<?, ?>) props.getProperty("layout models")).containsKey("ScreenLayout"));
        // The font models are the four Java logical fonts in alphabetical order.
        assertEquals(List.of("Dialog", "Monospaced", "SansSerif", "Serif"), props.getProperty("font models"));
    }

    @Test
    void currentFileMovesToTheFrontOfTheRecentFilesAndSurvivesARestart() throws IOException {
        GameDesignProperties props = setup(null);
        // After One, Two and Three the current file is Three, with Two and One behind it;
        // reopening One makes it current, takes it out of the recent list and puts Three in front,
        // giving Three, Two.
        props.setCurrentFile(new NameValue("One", "/games/One.gdx"));
        props.setCurrentFile(new NameValue("Two", "/games/Two.gdx"));
        props.setCurrentFile(new NameValue("Three", "/games/Three.gdx"));
        // Reopening a recent file takes it out of the list and puts the outgoing one in front.
        props.setCurrentFile(new NameValue("One", "/games/One.gdx"));

        // A second setup from the same file shows that both the current file and the recent list
        // were written to disk.
        props = setup(null);
        assertEquals("/games/One.gdx", props.getCurrentFile().getValue());
        assertEquals(List.of(new NameValue("Three", "/games/Three.gdx"), new NameValue("Two", "/games/Two.gdx")),
                props.getRecentFiles());
    }

    @Test
    void backgroundColourPartsThatAreNotDigitsReadAsZero() throws IOException {
        // With no file the background is magenta, 255, 0, 255.
        assertEquals(new Color(255, 0, 255), setup(null).getBackgroundColor());
        // One comma reads red only; parts that are not digits become 0.
        assertEquals(new Color(7, 0, 255), setup("background_Color=7,x\n").getBackgroundColor());
        // In "1 ,5,-3" the part "1 " has a space and "-3" a minus sign, so neither is all digits
        // and both read 0, giving 0, 5, 0.
        assertEquals(new Color(0, 5, 0), setup("background_Color=1 ,5,-3\n").getBackgroundColor());
    }
}
