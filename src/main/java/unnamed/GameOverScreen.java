/*
 * Displays a centred game-over image until a key is pressed, then returns to the main menu through
 * the Midlet. hideNotify switches to pause state 1, remembering the previous state, and the next
 * key press resumes instead of leaving.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

public final class GameOverScreen implements Screen {
    private Midlet   midlet;

    private Image    image;

    /**
     * State 0 shows the image and takes input; state 1 is the paused state set by hideNotify, with
     * savedState holding the state to return to.
     */
    private int      state, savedState;

    public GameOverScreen(Midlet midlet) {
        this.midlet = midlet;
        this.image = GameUtil.loadImage("gameover");
        this.state = 0;
    }
    //GAMEOVER面板的输入, 任意键返回主菜单
    public final void keyPressed(int keyCode) {
        switch (this.state) {
        case 0:
            this.midlet.showMainMenu();
            return;
        case 1:
            this.midlet.canvas.togglePause();
            this.state = this.savedState;
        default:
            return;
        }
    }

    public final void keyReleased(int keyCode) {
    }
    //GAMEOVER面板的渲染
    public final void paint(Graphics graphics) {
        switch (this.state) {
        case 0:
            // Anchor 3 is HCENTER|VCENTER, centring the image on the screen midpoint.
            graphics.drawImage(this.image, GameUtil.screenWidth >> 1,
                    GameUtil.screenHeight >> 1, 3);
            return;
        case 1:
            GameCanvas.drawPauseOverlay(graphics);
        default:
            return;
        }
    }

    public final void update() {
    }
    //切换到暂停状态
    public final void hideNotify() {
        if (this.state != 1) {
            this.savedState = this.state;
            this.state = 1;
            this.midlet.canvas.togglePause();
        }
    }
}
