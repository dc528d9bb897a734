package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A single game scene: draws itself, reads its numbers from the level script, takes the keys,
 * updates once a frame and gives the player it moves.
 */
public interface Scene {
    void draw(Graphics g);
    int mapKey(int index);
    PlayerController getPlayer();
    void keyPressed(int key);
    void update();
    void keyReleased(int keyCode);
}
