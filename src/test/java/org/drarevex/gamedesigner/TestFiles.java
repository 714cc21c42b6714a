package org.drarevex.gamedesigner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;

/**
 * Files the tests need: a settings folder, an image sheet and audio files.
 */
public final class TestFiles {

    /** The colours of the sheet's cells, row by row: 2 rows of 3 cells of 20 x 10 pixels. */
    public static final Color[] CELL_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
        Color.MAGENTA};

    private TestFiles() {
    }

    /**
     * Sets up the designer's properties in the folder, as the start does.
     */
    public static GameDesignProperties setupProperties(File home) throws IOException {
        GameDesignProperties.setupGameDesignProperties(new File(home, "designer.properties"), home.getAbsolutePath());
        return GameDesignProperties.getInstance();
    }

    /**
     * A 60 x 20 sheet of six 20 x 10 cells, each filled with its colour of CELL_COLORS.
     */
    public static File writeSheet(File file) throws IOException {
        BufferedImage sheet = new BufferedImage(60, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        for (int i = 0; i < CELL_COLORS.length; i++) {
            g.setColor(CELL_COLORS[i]);
            g.fillRect((i % 3) * 20, (i / 3) * 10, 20, 10);
        }
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(sheet, "png", file);
        return file;
    }

    /**
     * An animation of cells of a sheet written by writeSheet, as the Animations tab stores it.
     */
    public static StoredAnimation animation(String id, File sheet, int... cells) {
        return animation(id, sheet, 0, cells);
    }

    /**
     * The same, with the cells turned by the rotation in degrees.
     */
    public static StoredAnimation animation(String id, File sheet, double rotation, int... cells) {
        ImageCell cell = new ImageCell();
        cell.setCellWidth(20);
        cell.setCellHeight(10);
        cell.setFileLocation(sheet.getAbsolutePath());
        cell.setRotate(rotation);
        Image[] images = ImageFactory.getInstance().getCellsFromImage(ImageFactory.getInstance().loadImage(sheet),
                cell.getMeasurements(), cells, ImageFX.Flipped.NONE);
        cell.setImages(images);
        cell.setCells(cells);
        AdjustableLoopedAnimation animation = new AdjustableLoopedAnimation(images[0], 100);
        for (int i = 1; i < images.length; i++) {
            animation.addFrame(images[i], 100);
        }
        animation.setCell(cell);
        StoredAnimation stored = new StoredAnimation(id, "org.drarevex.game.animation.LoopedAnimation", animation);
        stored.setHeight(cell.getCellHeight());
        stored.setWidth(cell.getCellWidth());
        stored.setRotation(rotation);
        return stored;
    }

    /**
     * Half a second of silence at 8000 samples a second.
     */
    public static File writeWav(File file) throws IOException {
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        byte[] samples = new byte[4000];
        file.getParentFile().mkdirs();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /**
     * One note.
     */
    public static File writeMidi(File file) throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 24);
        sequence.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 93), 0));
        sequence.getTracks()[0].add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 48));
        file.getParentFile().mkdirs();
        MidiSystem.write(sequence, 0, file);
        return file;
    }
}
