/*
 * Round-trips a full game design through DesignDocumentManager. fullDocument builds a document
 * with items of every kind, linked as the editor links them: sounds over audios, animations over a
 * test sheet, motions and sprites over animations, components and backgrounds over animations, and
 * layouts, sections and maps over components and sprites. Saving and then loading the project file
 * must give back the same values and links. setUp writes the sheet and the wav and midi files
 * first, because the stored animations and audios are made from those files. Two more tests check
 * that an unwritable project file and a game XML that is not XML both surface as DesignException.
 */
package org.drarevex.gamedesigner.gameDocument;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.store.ClassMapping;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;
import org.drarevex.gamedesigner.gameDocument.store.SpriteMotion;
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
import org.drarevex.gamedesigner.utils.DesignException;
import org.drarevex.gamedesigner.utils.NameValue;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesignDocumentManagerTest {

    private static final String MOTION = "org.drarevex.game.sprites.FourWayMotion";

    @TempDir
    File home;
    private File project;
    /**
     * fullDocument reads the FourWayMotion direction list from this catalogue.
     */
    private GameDesignProperties props;

    @BeforeEach
    void setUp() throws Exception {
        // The singleton is set up before any document is built, since fullDocument reads its
        // motion catalogue.
        props = TestFiles.setupProperties(home);
        project = new File(home, "My Game");
        // The sheet and the audio files go under project/images and project/audios, the folders
        // the loaded document is expected to use.
        TestFiles.writeSheet(new File(project, "images/sheet.png"));
        TestFiles.writeWav(new File(project, "audios/hit.wav"));
        TestFiles.writeMidi(new File(project, "audios/theme.mid"));
    }

    /**
     * An animation of the sheet's cells, shifted by an offset, with 120 ms frames.
     */
    private StoredAnimation animation(String id, int[] cells, double rotation) {
        StoredAnimation stored = TestFiles.animation(id, new File(project, "images/sheet.png"), rotation, cells);
        stored.getAnimation().setDuration(120);
        stored.getAnimation().setOffsets(3, -2);
        // The offsets are set both on the animation and on the stored record, and the -2 checks
        // that a negative value survives the save.
        stored.setxOffset(3);
        stored.setyOffset(-2);
        return stored;
    }

    /**
     * A design holding an item of every kind.
     */
    private GameDesignDocument fullDocument() {
        GameDesignDocument doc = new GameDesignDocument();
        // The active flag is saved, and the loaded document is expected to come back active.
        doc.setActive(true);
        doc.setGameName("My Game");
        doc.setGameDescription("A test game");
        doc.setProjectFolder(project);
        // The game XML and the project file are separate files: loading opens MyGame.gdx, and My
        // Game.xml holds the design.
        doc.setFileName(new File(project, "My Game.xml"));
        doc.setProjectFile(new File(project, "MyGame.gdx"));
        doc.setPrettyPrint(true);
        doc.setPrivateKey("private");
        doc.setPublicKey("public");
        doc.addFont("Serif");
        doc.addClassMapping(new ClassMapping("SPRITE", "hero", "com.example.Hero"));
        // A row the user added and never filled in.
        doc.addClassMapping(new ClassMapping("", "", ""));

        // Each audio keeps its absolute file name, and the clip and MIDI wrappers are built from
        // the files setUp wrote.
        StoredAudio hit = new StoredAudio("hit", ClipAudio.class.getName(), new ClipAudio(new File(project, "audios/hit.wav")));
        hit.setFileName(new File(project, "audios/hit.wav").getAbsolutePath());
        StoredAudio theme = new StoredAudio("theme", MidiAudio.class.getName(), new MidiAudio(new File(project, "audios/theme.mid")));
        theme.setFileName(new File(project, "audios/theme.mid").getAbsolutePath());
        doc.addAudio(hit);
        doc.addAudio(theme);
        StoredSound boom = new StoredSound("boom", "org.drarevex.game.sound.Sound", hit);
        // boom holds hit and then theme, and that order is checked after loading.
        boom.addStoredAudio(theme);
        boom.addAdditionalData("continuous", "true");
        doc.addSound(boom);

        StoredAnimation walk = animation("walk", new int[] {0, 1, 2, 1}, 0);
        // The boom sound is attached to walk with the animation's total duration and plays at 0
        // and 240 ms; both the id and the play times are checked after loading.
        walk.getAnimation().setSound(doc.getSoundFromStoredSound("boom", walk.getAnimation().getTotalDuration(),
                new long[] {0, 240}));
        // turned uses the single cell 4 turned by 90 degrees; after loading, its stored width is
        // 10 and its animation height 20, the 20 x 10 cell on its side.
        StoredAnimation turned = animation("turned", new int[] {4}, 90);
        doc.addAnimation(walk);
        doc.addAnimation(turned);
        // combo is built from other animations rather than from images, and must load back as the
        // list walk, turned.
        doc.addAnimation(new StoredAnimation("combo", "org.drarevex.game.animation.LoopedAnimation",
                new ArrayList<>(List.of(walk, turned))));

        StoredMotion move = new StoredMotion("move", MOTION);
        List<NameValue> directions = (List<NameValue>) ((NameValue) ((Map<?, ?>) props.getProperty("motion models"))
                .get("FourWayMotion")).getValue();
        move.setDirections(directions);
        for (NameValue direction : directions) {
            // Direction "2" gets turned and every other direction gets walk; after loading, "2"
            // and "3" are checked.
            move.addStoredAnimation((String) direction.getValue(), direction.getValue().equals("2") ? turned : walk);
        }
        doc.addMotion(move);

        StoredSprite hero = new StoredSprite("hero", "org.drarevex.game.sprites.Actor");
        SpriteMotion heroMotion = new SpriteMotion(move);
        // The motion's bounds lie inside the sprite's 20 x 10 bounds, and their right edge of 18
        // is checked after loading.
        heroMotion.setBounds(1, 2, 18, 9);
        hero.addSpriteMotion("Motion", heroMotion);
        hero.setBounds(0, 0, 20, 10);
        hero.setHeight(10);
        hero.setWidth(20);
        doc.addSprite(hero);
        StoredSprite tree = new StoredSprite("tree", "org.drarevex.game.sprites.Decor");
        tree.addStoredAnimation("Animation", walk);
        tree.setHeight(10);
        tree.setWidth(20);
        doc.addSprite(tree);

        StoredComponent label = new StoredComponent("label", "org.drarevex.game.component.GLabel");
        // Component animations sit in numbered slots; slot 1 is left empty, and slot 2 is checked
        // after loading.
        label.addAnimation(0, walk);
        label.addAnimation(2, turned);
        doc.addComponent(label);
        StoredComponent text = new StoredComponent("text", "org.drarevex.game.component.GTextArea");
        text.setFont("Serif");
        text.setStyle("Bold");
        text.setSize("14");
        text.setFontColor(10, 20, 30);
        text.setBackgroundColor(200, 210, 220);
        // The text holds a newline, which must come back unchanged from the XML.
        text.setText("Two\nlines");
        text.setParagraph(true);
        text.setPrghWidth("120");
        text.setxMargin("4");
        text.setyMargin("5");
        doc.addComponent(text);
        StoredComponent menu = new StoredComponent("menu", "org.drarevex.game.component.GMenu");
        // The menu refers to its child components by id, and their order is checked after loading.
        menu.addComponent("label");
        menu.addComponent("text");
        menu.setJustify("CENTER");
        menu.setSpacing("6");
        menu.setInset("7");
        doc.addComponent(menu);

        StoredBackground sky = new StoredBackground("sky", "org.drarevex.game.background.ScrollingBackground");
        sky.addStoredAnimation("0", walk);
        // An attribute keeps its name, type and value; speed is the first attribute of the
        // ScrollingBackground model.
        sky.addAttribute("speed", "int", "3");
        doc.addBackground(sky);

        StoredLayout screen = new StoredLayout("screen", "org.drarevex.game.component.layout.ScreenLayout");
        screen.setScreenWidth("320");
        screen.setScreenHeight("240");
        screen.addLayoutPiece("label", 10, 20);
        screen.addLayoutPiece("menu", 30, 40);
        doc.addLayout(screen);

        StoredSection room = new StoredSection("room", "");
        // A 3 x 2 section of 20 x 10 cells with one layer that holds two tree pieces.
        room.setMapSize(3, 2);
        room.setGridSize(20, 10);
        room.setMapPiecesLayer(new ArrayList<>(List.of(new ArrayList<>(List.of(new MapPiece(2, 1, 0, tree),
                new MapPiece(0, 0, 0, tree))))));
        doc.addSection(room);

        StoredMap world = new StoredMap("world", "org.drarevex.game.map.TileMap");
        // The map has depth 2 and one piece list per layer: layer 0 holds a non-solid tree, and
        // layer 1 holds the hero controlled by Player 1.
        world.setMapSize(3, 2, 2);
        world.setGridSize(20, 10);
        world.setMapRenderer("org.drarevex.game.map.render.TileRenderer");
        world.setCollision("org.drarevex.game.map.collision.TileCollision");
        MapPiece player = new MapPiece(1, 0, 1, hero);
        player.setController("Player 1");
        MapPiece ghost = new MapPiece(0, 1, 0, tree);
        ghost.setSolid(false);
        world.setMapPiecesLayer(new ArrayList<>(List.of(new ArrayList<>(List.of(ghost)),
                new ArrayList<>(List.of(player)))));
        doc.addMap(world);
        return doc;
    }

    @Test
    void aProjectFileThatCannotBeWrittenGivesDesignException() throws Exception {
        GameDesignDocument doc = fullDocument();
        // A folder stands where the project file should go.
        new File(project, "MyGame.gdx").mkdirs();
        assertThrows(DesignException.class, () -> new DesignDocumentManager().saveGameDocument(doc));
    }
    @Test
    void aSavedDesignLoadsBackWithEveryKind() throws Exception {
        new DesignDocumentManager().saveGameDocument(fullDocument());
        // A new manager does the loading, so no state from the save call is reused.
        GameDesignDocument doc = new DesignDocumentManager().loadGameDocument(new File(project, "MyGame.gdx"));

        assertTrue(doc.isActive());
        assertEquals("My Game", doc.getGameName());
        assertEquals("A test game", doc.getGameDescription());
        // fullDocument never sets an image folder, yet the loaded one is project/images.
        assertEquals(new File(project, "images"), doc.getImageFolder());
        assertTrue(doc.isPrettyPrint());
        assertEquals("private", doc.getPrivateKey());
        assertEquals(List.of("Serif"), doc.getFonts());
        // The untouched mapping row is not restored.
        assertEquals(1, doc.getClassMappings().size());
        assertEquals("hero", doc.getClassMappings().get(0).getKey());
        assertEquals("SPRITE", doc.getClassMappings().get(0).getElement());

        assertEquals(new File(project, "audios/theme.mid").getAbsolutePath(), doc.getAudio("theme").getFileName());
        assertTrue(doc.getAudio("theme").getAudio() instanceof MidiAudio);
        StoredSound boom = doc.getSound("boom");
        // The loaded sound refers to the loaded audio objects, in their saved order.
        assertEquals(List.of(doc.getAudio("hit"), doc.getAudio("theme")), boom.getAudios());
        assertEquals("true", boom.getAdditionalData("continuous"));

        StoredAnimation walk = doc.getAnimation("walk");
        assertArrayEquals(new int[] {0, 1, 2, 1}, walk.getCell().getCells());
        assertEquals(4, walk.getAnimation().getNumberOfFrames());
        // Frame 2 of walk uses cell 2, the third cell of the top row, so a pixel inside it must be
        // blue; this checks which cell each frame uses after loading.
        assertEquals(Color.BLUE.getRGB(), ((BufferedImage) walk.getAnimation().getFrame(2)).getRGB(5, 5));
        assertEquals(120, walk.getAnimation().getDuration());
        assertEquals(3, walk.getxOffset());
        assertEquals(-2, walk.getyOffset());
        assertEquals(20, walk.getWidth());
        assertEquals("boom", walk.getAnimation().getSound().getId());
        assertArrayEquals(new long[] {0, 240}, walk.getAnimation().getSound().getPlayTimes());
        StoredAnimation turned = doc.getAnimation("turned");
        assertEquals(90.0, turned.getRotation());
        assertEquals(10, turned.getWidth());
        assertEquals(20, turned.getAnimation().getHeight());
        assertEquals(List.of(walk, turned), doc.getAnimation("combo").getAnimations());

        StoredMotion move = doc.getMotion("move");
        assertEquals(4, move.getDirections().size());
        assertEquals(turned, move.getAnimation("2"));
        assertEquals(walk, move.getAnimation("3"));

        StoredSprite hero = doc.getSprite("hero");
        // The sprite's motion is the same loaded motion the document returns under its id.
        assertEquals(move, hero.getSpriteMotion("Motion").getMotion());
        assertEquals(18, hero.getSpriteMotion("Motion").getBounds().getRight());
        assertEquals(20, hero.getBounds().getRight());
        assertEquals(10, hero.getHeight());
        assertEquals(walk, doc.getSprite("tree").getStoredAnimation("Animation"));

        assertEquals(turned, doc.getComponent("label").getAnimation()[2]);
        StoredComponent text = doc.getComponent("text");
        assertEquals("Serif", text.getFont());
        assertEquals("14", text.getSize());
        assertEquals(new Color(10, 20, 30), text.getFontColor());
        assertEquals(new Color(200, 210, 220), text.getBackgroundColor());
        assertEquals("Two\nlines", text.getText());
        assertEquals("120", text.getPrghWidth());
        assertEquals("5", text.getyMargin());
        StoredComponent menu = doc.getComponent("menu");
        assertEquals(List.of("label", "text"), menu.getComponents());
        assertEquals("CENTER", menu.getJustify());
        assertEquals("7", menu.getInset());

        StoredBackground sky = doc.getBackground("sky");
        assertEquals(walk, sky.getAnimation("0"));
        assertEquals("3", sky.getAttributes().get(0).getValue());
        assertEquals("int", sky.getAttributes().get(0).getType());

        // getLayout's result is cast to StoredLayout to reach the screen and piece fields.
        StoredLayout screen = (StoredLayout) doc.getLayout("screen");
        assertEquals("240", screen.getScreenHeight());
        assertEquals("menu", screen.getLayoutPieces().get(1).getComponentId());
        assertEquals(40, screen.getLayoutPieces().get(1).getyLocation());

        StoredSection room = doc.getSection("room");
        assertEquals(3, room.getMapWidth());
        assertEquals(20, room.getGridWidth());
        List<MapPiece> roomPieces = room.getMapPiecesLayer().get(0);
        assertEquals(2, roomPieces.size());
        // The pieces are found by location, so their order within the layer does not matter.
        assertTrue(roomPieces.stream().anyMatch(p -> p.getXLocation() == 2 && p.getYLocation() == 1));

        StoredMap world = doc.getMap("world");
        assertEquals(2, world.getMapDepth());
        assertEquals("org.drarevex.game.map.render.TileRenderer", world.getMapRenderer());
        MapPiece ghost = world.getMapPiecesLayer().get(0).get(0);
        assertEquals(0, ghost.getXLocation());
        assertEquals(1, ghost.getYLocation());
        assertFalse(ghost.isSolid());
        MapPiece player = world.getMapPiecesLayer().get(1).get(0);
        // The map piece refers to the loaded hero sprite.
        assertEquals(hero, player.getSprite());
        assertEquals("Player 1", player.getController());
        assertEquals(1, player.getXLocation());
    }

    @Test
    void aGameXmlThatIsNotXmlGivesDesignException() throws Exception {
        new DesignDocumentManager().saveGameDocument(fullDocument());
        // The game XML is overwritten after a good save, so the project file still opens and the
        // load fails only when it reads the game XML.
        try (FileWriter writer = new FileWriter(new File(project, "My Game.xml"))) {
            writer.write("not xml");
        }
        assertThrows(DesignException.class,
                () -> new DesignDocumentManager().loadGameDocument(new File(project, "MyGame.gdx")));
    }
}
