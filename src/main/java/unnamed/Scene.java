package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A single game scene: draws itself, maps key codes and hands over to the next controller.
 */
public interface Scene {
    void draw(Graphics g);
    int mapKey(int keyCode);
    PlayerController nextScene();
    void keyPressed(int key);
    void show();
    void onPointer(int type);
}
