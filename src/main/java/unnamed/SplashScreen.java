package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import lau.main.Midlet;

/**
 * First screen: asks whether to turn the music on, then shows the main menu on the game canvas
 * and starts its loop.
 */
public final class SplashScreen extends Canvas {
    private Midlet midlet;

    public SplashScreen(Midlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        g.setFont(GameUtil.font);
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        g.setColor(0xffffff);
        // Anchor 17 is HCENTER | TOP, 36 is BOTTOM | LEFT, 40 is BOTTOM | RIGHT. They pin the two
        // answers to the soft-key corners.
        g.drawString("是否开启音乐？", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, 17);
        g.drawString("是", 1, GameUtil.screenHeight - 1, 36);
        g.drawString("否", GameUtil.screenWidth - 1, GameUtil.screenHeight - 1, 40);
    }

    protected void keyPressed(int key) {
        // Left soft key turns the music flag on, right soft key leaves it off.
        if ((key == -6 || key == -7) && !this.midlet.canvas.thread.isAlive()) {
            this.midlet.canvas.musicOn = key == -6;
            this.midlet.showMainMenu();
            Display.getDisplay(this.midlet).setCurrent(this.midlet.canvas);
            this.midlet.canvas.thread.start();
        }
    }
}
