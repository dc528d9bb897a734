package lau.main;

import javax.microedition.lcdui.Graphics;

/**
 * One screen shown by GameCanvas: updated once a frame, painted, given the keys, and told when the
 * display hides it (the pause).
 */
public interface Screen {
    void update();
    void paint(Graphics g);
    void keyPressed(int keyCode);
    void keyReleased(int keyCode);
    /**
     * Every screen must pause here; PauseTest checks each stops and resumes.
     */
    void hideNotify();
}
