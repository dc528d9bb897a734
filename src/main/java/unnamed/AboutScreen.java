/*
 * Shows a scrollable about page: the constructor loads four images and a TextPager over
 * "/about.txt", paint draws them while state is 0, and keyPressed either scrolls the text or
 * leaves through the Midlet. State 1 is a pause mode entered by hideNotify, which stores the
 * current state in savedState and calls canvas.togglePause(). The next key press toggles the pause
 * again and restores that state, without acting on the key itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

public final class AboutScreen implements Screen {
    /**
     * 主程序
     */
    private Midlet     midlet;
    /**
     * 背景贴图
     */
    private Image      background;

    /**
     * 边框贴图
     */
    private Image      frame;

    /**
     * 返回图标
     */
    private Image      backIcon;
    /**
     * 关于图标
     */
    private Image      aboutTitle;
    /**
     * 当前状态, 暂停前的状态
     */
    private int        state, savedState;
    /**
     * 文本渲染器
     */
    private TextPager  text;

    public AboutScreen(Midlet midlet) {
        this.midlet = midlet;
        this.background = GameUtil.loadImage("set/bg");
        this.frame = GameUtil.loadImage("set/kuang");
        this.aboutTitle = GameUtil.loadImage("set/about");
        this.backIcon = GameUtil.loadImage("ui/back");
        // The pager box is 154 by 162 pixels, centred horizontally and lifted 8 pixels above the
        // vertical centre; on a 240 by 320 screen it spans x 43 to 197 and y 71 to 233.
        this.text = new TextPager("/about.txt",
                (GameUtil.screenWidth >> 1) - 77,
                (GameUtil.screenHeight >> 1) - 81 - 8,
                154,
                162);
        this.state = 0;
    }
    //关于面板的渲染
    public final void paint(Graphics graphics) {
        switch (this.state) {
        case 0:
            graphics.setColor(0);
            graphics.fillRect(0, 0,
                    GameUtil.screenWidth, GameUtil.screenHeight);
            graphics.drawImage(this.background, GameUtil.screenWidth >> 1,
                    GameUtil.screenHeight >> 1, 3);
            graphics.drawImage(this.frame, GameUtil.screenWidth >> 1, 0, 17);
            graphics.drawImage(this.aboutTitle, GameUtil.screenWidth >> 1, 0, 17);
            graphics.setFont(GameUtil.font);
            graphics.setColor(0);
            this.text.paint(graphics);
            // Anchor 40 is RIGHT|BOTTOM, so the back icon sits in the bottom-right corner of the
            // screen.
            graphics.drawImage(this.backIcon, GameUtil.screenWidth, GameUtil.screenHeight, 40);
            return;
        case 1:
            GameCanvas.drawPauseOverlay(graphics);
        default:
            return;
        }
    }
    //输入
    public final void keyPressed(int keyCode) {
        switch (this.state) {
        case 0:
            // Keypad 2 and 8 (codes 50 and 56) and the codes -1 and -2 all go to the pager to
            // scroll the text.
            if (keyCode == -2 || keyCode == 56 || keyCode == -1 || keyCode == 50) {
                this.text.scroll(keyCode);
                return;
            }
            if (keyCode == -7) {
                // Where to return depends on GameUtil.frameRate: 2 leads to the main menu, 3 or 13
                // to the game menu, and any other value keeps this screen open.
                switch (GameUtil.frameRate) {
                case 2:
                    this.midlet.showMainMenu();
                    return;
                case 3:
                case 13:
                    this.midlet.showGameMenu();
                default:
                    return;
                }
            }
            return;
        case 1:
            // A key in pause mode only resumes; the key is consumed and not acted on.
            this.midlet.canvas.togglePause();
            this.state = savedState;
        default:
            return;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void update() {
    }

    public final void hideNotify() {
        if (this.state != 1) {
            this.savedState = this.state;
            this.state = 1;
            this.midlet.canvas.togglePause();
        }
    }
}
