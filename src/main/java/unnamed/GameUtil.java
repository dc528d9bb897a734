/*
 * Holds the game's shared state as static fields (screen size, current screen id, level and index,
 * lives, movement flags, animation ids) plus helpers to clear the screen, draw a random int and
 * load PNG images. The static initializer sets the defaults: four lives, screen id 1, sound on,
 * level and index 0.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtil {

    public static int lives = 0;
    public static final Font font = Font.getFont(0, 0, 8);
    public static int screenWidth;
    public static int screenHeight;
    public static int screenId;
    public static int level;
    public static int index;
    public static int[][] scoreTable = new int[5][11];
    public static String[] labels;
    public static String[] menuLabels;
    public static boolean soundOn;
    public static boolean exitRequested;
    public static boolean movingLeft;
    public static boolean movingRight;
    public static boolean jumping;
    public static boolean airborne;
    public static byte animRight;
    public static byte animLeft;
    public static byte animHurt;
    public static int frameRate;
    private static Random random;
    public static final int fontHeight;
    public static int count;

    /**
     * Paints the full screenWidth by screenHeight area in color 0, which is black.
     */
    public static void clearScreen(Graphics g, int y) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }
	
    public static int randomInt(int min, int max) {
        // The unsigned shift drops the sign bit, so the remainder falls in 0..max-min and adding
        // min gives min..max inclusive. With min 2 and max 5 the modulus is 4, giving 2 to 5. max
        // must not be below min, because a zero modulus throws ArithmeticException.
        return (random.nextInt() >>> 1) % (max + 1 - min) + min;
    }
	

    public static Image loadImage(String path) {				
        Image img = null;
        try {
            // Prepends "/" and appends ".png", so "set/bg" loads "/set/bg.png". On any failure the
            // exception is printed and null is returned.
            img = Image.createImage("/" + path + ".png");
        } catch (Exception e) {
            System.out.println("----------------" + e);
        }
        return img;
    }
    
    static {
        soundOn = true;
        exitRequested = false;
        movingLeft = false;
        movingRight = false;
        jumping = false;
        airborne = false;
        animRight = 0;
        animLeft = 1;
        animHurt = 2;
        // Static initializers run in source order, and animCheer and animStand are declared below
        // without initializers, so they keep the values set here.
        GameUtil.animCheer = 3;
        GameUtil.animStand = 7;
        lives = 4;
        level = 0;
        index = 0;
        frameRate = 1;
        fontHeight = GameUtil.font.getHeight();
        // measures one CJK glyph up front; the result is not used
        GameUtil.font.charWidth('\u597d');
        random = new Random();
        screenId = 1;
    }
    public static byte animCheer;
    public static byte animStand;
}
