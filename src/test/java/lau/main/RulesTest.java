/*
 * Checks game rules by reaching the game's classes only through the host, naming each class and
 * method as a string and boxing int arguments as the Byte or Integer each named method is called
 * with. One host is started once for the whole class and every test reuses it, so anything a test
 * stores, such as a saved score, is still there for later tests. The tests cover sprite animation
 * and box collision, reading resource lines, text paging and score keeping.
 */
package lau.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the games rest on, on the game's own classes as the host loads them. */
public class RulesTest {
    /**
     * Shared by every test and set once in startHost before any test runs.
     */
    private static Host host;

    /**
     * BeforeClass runs once per class, so all tests share one host and whatever it has stored.
     */
    @BeforeClass
    public static void startHost() {
        host = Host.start(false);
    }

    /**
     * A name such as base/boy becomes the two resource paths /base/boy.sprite and /base/boy.png.
     */
    private static Object sprite(String name) {
        return host.make("unnamed.ArrowSprite", new Object[] {"/" + name + ".sprite", "/" + name + ".png"});
    }

    private static Object call(Object target, String name) {
        return Host.call(target, name, new Object[0]);
    }

    /**
     * Unboxes through Number, so this works for any numeric type the getter returns.
     */
    private static int number(Object target, String name) {
        return ((Number) call(target, name)).intValue();
    }

    /**
     * The animation index is passed as a byte, so only values that fit in a byte keep their
     * meaning.
     */
    private static void animate(Object sprite, int animation) {
        Host.call(sprite, "setAnimation", new Object[] {Byte.valueOf((byte) animation)});
    }

    /**
     * collides is called on the class rather than on a sprite, with each sprite followed by the
     * index of the box to test.
     */
    private static boolean collide(Object a, int boxA, Object b, int boxB) {
        return ((Boolean) Host.call(host.type("unnamed.ArrowSprite"), "collides",
                new Object[] {a, Byte.valueOf((byte) boxA), b, Byte.valueOf((byte) boxB)})).booleanValue();
    }

    private static void place(Object sprite, int x, int y) {
        Host.call(sprite, "setPosition", new Object[] {Integer.valueOf(x), Integer.valueOf(y)});
    }

    @Test
    public void spriteStepsThroughItsAnimationAndWraps() {
        Object boy = sprite("base/boy");
        assertEquals(Boolean.TRUE, call(boy, "isActive"));
        assertEquals(1, number(boy, "getHealth"));
        // Animation 7 of the boy has four frames, so three steps reach frames 1, 2 and 3 and the
        // fourth step wraps to 0.
        animate(boy, 7);
        assertEquals(4, number(boy, "getFrameCount"));
        assertEquals(Boolean.TRUE, call(boy, "isAnimating"));
        for (int i = 1; i < 4; i++) {
            call(boy, "nextFrame");
            assertEquals(i, number(boy, "getFrame"));
        }
        call(boy, "nextFrame");
        assertEquals("wraps", 0, number(boy, "getFrame"));
        // One more step leaves frame 1, so the check after setAnimation shows that switching
        // animation resets the frame.
        call(boy, "nextFrame");
        animate(boy, 2);
        assertEquals("starts at the first frame", 0, number(boy, "getFrame"));
        assertEquals(24, number(boy, "getWidth"));
        // Animation 1 of this sprite does not animate, so nextFrame leaves the frame at 0.
        Object state = sprite("base/state");
        animate(state, 1);
        assertEquals(Boolean.FALSE, call(state, "isAnimating"));
        call(state, "nextFrame");
        assertEquals(0, number(state, "getFrame"));
    }

    @Test
    public void spritesCollideOnlyWhileTheirBoxesOverlap() {
        Object boy = sprite("base/boy");
        Object ball = sprite("duobiqiu/ball");
        place(boy, 88, 205);
        // With the boy at 88,205 the pairs probe the overlap's edges one pixel apart: x 104 still
        // touches and 105 does not, y 169 touches and 168 does not.
        int[][] balls = {{104, 190}, {105, 190}, {88, 169}, {88, 168}};
        boolean[] hits = {true, false, true, false};
        for (int i = 0; i < balls.length; i++) {
            place(ball, balls[i][0], balls[i][1]);
            assertEquals("ball at " + balls[i][0] + "," + balls[i][1], hits[i], collide(boy, 0, ball, 0));
        }
        Object pad = sprite("shangtiao/tai");
        place(boy, 60, 100);
        place(pad, 69, 99);
        // Box 1 of the boy against box 0 of the pad; moving the pad from x 69 to 70 leaves the
        // boxes one pixel apart.
        assertTrue("feet on the pad", collide(boy, 1, pad, 0));
        place(pad, 70, 99);
        assertFalse(collide(boy, 1, pad, 0));
    }

    @Test
    public void resourceLinesReadLfAndCrlfAlike() throws Exception {
        // written beside the game's own resources, where the host's class loader finds them
        File dir = new File(new URI(host.type("unnamed.ResourceLines").getResource("/order.txt").toString())).getParentFile();
        // The same two lines are written once with LF and once with CRLF endings.
        String[] ends = {"\n", "\r\n"};
        Object[][] read = new Object[2][];
        for (int i = 0; i < ends.length; i++) {
            File file = new File(dir, "lines" + i + ".txt");
            OutputStream out = new FileOutputStream(file);
            out.write(("12 first" + ends[i] + "34 second" + ends[i]).getBytes("UTF-8"));
            out.close();
            // Each file is read through the same resource lookup the game uses, and only then
            // deleted.
            read[i] = (Object[]) Host.call(host.type("unnamed.ResourceLines"), "readLines", new Object[] {"/" + file.getName()});
            file.delete();
        }
        // The final line ending yields an empty last entry, and the CRLF file must give exactly
        // the same three strings, so no carriage return may remain in any line.
        assertArrayEquals(new String[] {"12 first", "34 second", ""}, read[0]);
        assertArrayEquals(read[0], read[1]);
    }

    @Test
    public void textPagerScrollsOnlyOverflowingTextAndStopsAtItsEnd() {
        // Painting goes into a 176 by 220 off-screen image.
        Graphics g = Image.createImage(176, 220).getGraphics();
        Object[] paint = {g};
        Object[] up = {Integer.valueOf(Host.UP)};
        Object[] down = {Integer.valueOf(Host.DOWN)};
        Object help = host.make("unnamed.TextPager", new Object[] {"/help.txt", Integer.valueOf(11), Integer.valueOf(10), Integer.valueOf(154), Integer.valueOf(162)});
        Host.call(help, "paint", paint);
        // Scrolling up at the start must not move y below 0.
        Host.call(help, "scroll", up);
        assertEquals(0, Host.getInt(help, "y"));
        int last = -1;
        // Scrolls down until y stops changing, with 40 steps as a bound; the assertions after it
        // show y grew and then settled.
        for (int i = 0; i < 40 && Host.getInt(help, "y") != last; i++) {
            last = Host.getInt(help, "y");
            Host.call(help, "scroll", down);
            Host.call(help, "paint", paint);
        }
        assertTrue("scrolled", last > 0);
        assertEquals("stops at the end", last, Host.getInt(help, "y"));
        // This text is short enough for its area that scrolling down leaves y at 0.
        Object shortText = host.make("unnamed.TextPager", new Object[] {"/currentHelp/duobiqiu.txt", Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(174), Integer.valueOf(143)});
        Host.call(shortText, "paint", paint);
        Host.call(shortText, "scroll", down);
        assertEquals(0, Host.getInt(shortText, "y"));
    }

    @Test
    public void recordKeepsTheLargerStage() {
        Object[] midlet = {host.midlet};
        // Saving 15, then 7, then 21 must keep 15, 15, 21, so a lower score never replaces the
        // best; a fresh screen reads the best back each time instead of the one that saved it.
        int[] saved = {15, 7, 21};
        int[] kept = {15, 15, 21};
        for (int i = 0; i < saved.length; i++) {
            Host.call(host.make("unnamed.HighScoreScreen", midlet), "saveScore", new Object[] {Integer.valueOf(saved[i])});
            assertEquals(kept[i], Host.getInt(host.make("unnamed.HighScoreScreen", midlet), "bestScore"));
        }
    }
}
