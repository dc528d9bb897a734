/*
 * Loads a sprite from a text description and one image, then draws, animates and collision-tests
 * it. The constructor sorts each line by its first word. Frame lines go into a list in file order,
 * while animation and box lines are filed under their own first number. The current frame is found
 * in two steps: the animation index picks a row of frame numbers, and the frame index picks one
 * number from that row. That frame then gives the size used by getWidth, getHeight and paint.
 * setAnimation resets the frame index, and nextFrame steps it round within the chosen animation.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite cut from one image. Its .sprite file is plain text, one entry a line:
 * "health h", "frame x y w h ox oy" (the image region and where its top-left stands from the
 * sprite's position), "anim n f0 f1 ..." (animation n as a list of frames) and "box n x y w h"
 * (collision box n, from the position).
 */
public final class ArrowSprite {

    /**
     * Left null when the String constructor fails to load the image; that failure is only printed.
     */
    private Image image;
    /**
     * One row per frame line, in file order: x, y, w, h of the image region, then the draw offset
     * ox, oy.
     */
    private int[][] frames;
    /**
     * Row n lists indexes into frames; a number no anim line uses leaves its row null.
     */
    private int[][] animations;
    /**
     * Row n holds x, y, w, h relative to the sprite's position.
     */
    private int[][] boxes;
    private int health;
    private int x;
    private int y;
    private byte animation;
    private int frame;
    private boolean active = true;

    /**
     * Motion values that the games owning the sprite store here; this class never reads them.
     */
    public int speedX, phase, maxPhase, direction, speed;
    public boolean reversing;

    public ArrowSprite(String spriteFile, String imageFile) {
        // Parses the sprite file first, then loads the image into the same object.
        this(spriteFile, (Image) null);
        try {
            this.image = Image.createImage(imageFile);
        } catch (Exception e) {
            System.out.println("----------------" + e);
        }
    }

    public ArrowSprite(String spriteFile, Image image) {
        this.image = image;
        Vector frameList = new Vector();
        Vector animList = new Vector();
        Vector boxList = new Vector();
        String[] lines = ResourceLines.readLines(spriteFile);
        for (int i = 0; i < lines.length; i++) {
            // Every line is parsed before its prefix is checked, so each word after the first must
            // be an integer.
            int[] values = numbers(lines[i]);
            // A line matching none of the prefixes, such as a blank line, is skipped.
            if (lines[i].startsWith("health")) {
                this.health = values[0];
            } else if (lines[i].startsWith("frame")) {
                frameList.addElement(values);
            } else if (lines[i].startsWith("anim")) {
                animList.addElement(values);
            } else if (lines[i].startsWith("box")) {
                boxList.addElement(values);
            }
        }
        this.frames = new int[frameList.size()][];
        frameList.copyInto(this.frames);
        this.animations = byNumber(animList);
        this.boxes = byNumber(boxList);
    }

    /** The numbers after the first word of a line. */
    private static int[] numbers(String line) {
        Vector found = new Vector();
        int start = -1;
        // The scan starts at the first space, which skips the first word, and runs to i == length
        // so the last word is closed there. A line with no space yields an empty array. For
        // example, "box 0 2 3 10 12" gives {0, 2, 3, 10, 12}.
        for (int i = line.indexOf(' '); i >= 0 && i <= line.length(); i++) {
            boolean inWord = i < line.length() && line.charAt(i) != ' ' && line.charAt(i) != '\t';
            if (inWord && start < 0) {
                start = i;
            } else if (!inWord && start >= 0) {
                found.addElement(line.substring(start, i));
                start = -1;
            }
        }
        int[] values = new int[found.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt((String) found.elementAt(i));
        }
        return values;
    }

    /** Files each entry under its first number, the rest of the entry being its values. */
    private static int[][] byNumber(Vector entries) {
        int size = 0;
        for (int i = 0; i < entries.size(); i++) {
            // The table is sized by the largest first number plus one. With entries numbered 0 and
            // 2, the size is 3 and row 1 stays null.
            size = Math.max(size, ((int[]) entries.elementAt(i))[0] + 1);
        }
        int[][] table = new int[size][];
        for (int i = 0; i < entries.size(); i++) {
            int[] entry = (int[]) entries.elementAt(i);
            // "anim 1 4 5 6" arrives as {1, 4, 5, 6} and becomes row 1 = {4, 5, 6}; a later entry
            // with the same number replaces an earlier one.
            table[entry[0]] = new int[entry.length - 1];
            System.arraycopy(entry, 1, table[entry[0]], 0, entry.length - 1);
        }
        return table;
    }

    private int[] currentFrame() {
        return this.frames[this.animations[this.animation][this.frame]];
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void move(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    public int getWidth() {
        return currentFrame()[2];
    }

    public int getHeight() {
        return currentFrame()[3];
    }

    public void setAnimation(byte animation) {
        this.animation = animation;
        // Resetting to 0 keeps the frame index inside the new animation's row.
        this.frame = 0;
    }

    public byte getAnimation() {
        return this.animation;
    }

    public int getFrame() {
        return this.frame;
    }

    public int getFrameCount() {
        return this.animations[this.animation].length;
    }

    public void nextFrame() {
        // Wraps round; with three frames, the index goes 0, 1, 2, 0.
        this.frame = (this.frame + 1) % getFrameCount();
    }

    public boolean isAnimating() {
        return getFrameCount() > 1;
    }

    public void paint(Graphics g) {
        // Inactive sprites keep their position and boxes; collides does not check this flag.
        if (this.active) {
            int[] f = currentFrame();
            g.drawRegion(this.image, f[0], f[1], f[2], f[3], 0, this.x + f[4], this.y + f[5], Graphics.TOP | Graphics.LEFT);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getHealth() {
        return this.health;
    }

    public static boolean collides(ArrowSprite a, byte boxA, ArrowSprite b, byte boxB) {
        int[] p = a.boxes[boxA];
        int[] q = b.boxes[boxB];
        // The inequalities are strict, so boxes that only touch do not collide. A box spanning x 0
        // to 10 and one starting at x 10 fail the test, because 10 < 10 is false.
        return a.x + p[0] < b.x + q[0] + q[2] && b.x + q[0] < a.x + p[0] + p[2]
                && a.y + p[1] < b.y + q[1] + q[3] && b.y + q[1] < a.y + p[1] + p[3];
    }
}
