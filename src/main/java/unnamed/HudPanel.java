/*
 * Runs the in-game view: it wraps a Scene, forwards paint, keys and update to it while state is 0,
 * and draws a heads-up bar on top with the shared lives count at the top left and a countdown at
 * the top right. update advances the scene only while its player is neither cleared nor failed,
 * and lowers timeLeft by one every 26 calls. When the time reaches zero the outcome is chosen from
 * the current mini-game label. hideNotify enters pause state 1, storing the previous state, and
 * the next key press resumes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

/**
 * 主面板
 */
public final class HudPanel implements Screen {
    /**
     * 主程序
     */
    private Midlet  midlet;
    /**
     * 游戏的主面板
     */
    private Scene   scene;
    /**
     * 生命图标
     */
    public Image    lifeImage;
    /**
     * 数字图标
     */
    private Image   digitImage;
    /**
     * 单个数字的高度
     */
    public final int digitHeight;
    /**
     * X图标
     */
    private Image   crossImage;
    /**
     * 时间图标
     */
    private Image   timeImage;
    /**
     * 当前状态, 暂停前的状态
     */
    private int     state, savedState;
    /**
     * 计时帧数
     */
    private int     tickCounter = 0;
    /**
     * 剩余时间
     */
    private int     timeLeft = 0;
    /**
     * 面板构造
     * 做了资源加载等等
     */
    public HudPanel(Scene scene, Midlet midlet) {
        this.scene = scene;
        this.midlet = midlet;
        this.lifeImage = GameUtil.loadImage("base/life");
        this.digitImage = GameUtil.loadImage("base/num");
        // The digit image is a vertical strip of ten glyphs, so one glyph is a tenth of its
        // height; a 100-pixel strip gives 10-pixel digits. drawNumber picks a glyph by this
        // offset.
        this.digitHeight = this.digitImage.getHeight() / 10;
        this.crossImage = GameUtil.loadImage("base/X");
        this.timeImage = GameUtil.loadImage("base/time");
        // The countdown starts from scene.mapKey(0); a negative value is clamped to zero on the
        // first tick, which then decides the outcome at once.
        this.timeLeft = this.scene.mapKey(0);
        this.state = 0;
    }
    public final Scene getScene() {
        return this.scene;
    }
    /**
     * 面板渲染
     */
    public final void paint(Graphics graphics) {
        switch (this.state) {
        case 0:
            graphics.setFont(GameUtil.font);
            // The scene is drawn first so the HUD images lie over it.
            this.scene.draw(graphics);
            graphics.drawImage(this.lifeImage, 0, 0, 20);
            // The cross starts 2 pixels right of the life icon and is vertically centred on the
            // icon's middle, since anchor 6 is VCENTER|LEFT.
            graphics.drawImage(this.crossImage,
                    this.lifeImage.getWidth() + 2, this.lifeImage.getHeight() >> 1, 6);
            // Lives digits start 2 pixels after the cross; their top is half a glyph above the
            // icon's middle line so the number is centred on it, e.g. a 20-pixel icon and 10-pixel
            // glyphs give y = 10 - 5 = 5.
            drawNumber(graphics, GameUtil.lives,
                    this.lifeImage.getWidth()
                            + 2
                            + this.crossImage.getWidth()
                            + 2,
                    (this.lifeImage.getHeight() >> 1)
                            - (this.digitHeight >> 1),
                    this.digitImage.getWidth(), this.digitHeight, this.digitImage);
            // The time icon is right-anchored (anchor 24 is TOP|RIGHT) at screenWidth -
            // 2*(digitWidth+2), leaving that many pixels to its right for the countdown digits,
            // which start at the same x.
            graphics.drawImage(this.timeImage, GameUtil.screenWidth
                    - 2
                    * (this.digitImage.getWidth() + 2), 0, 24);
            drawNumber(graphics, this.timeLeft, GameUtil.screenWidth - 2
                    * (this.digitImage.getWidth() + 2),
                    (this.lifeImage.getHeight() >> 1)
                            - (this.digitHeight >> 1),
                    this.digitImage.getWidth(), this.digitHeight, this.digitImage);
            return;
        case 1:
            GameCanvas.drawPauseOverlay(graphics);
        default:
            return;
        }
    }
    /**
     * 输入
     */
    public final void keyPressed(int keyCode) {
        switch (this.state) {
        case 0:
            this.scene.keyPressed(keyCode);
            // The scene sees the key first; code -6 then also opens the game menu.
            if (keyCode == -6) {
                this.midlet.showGameMenu();
            }
            return;
        case 1:
            this.midlet.canvas.togglePause();
            this.state = this.savedState;
        default:
            return;
        }
    }

    public final void keyReleased(int keyCode) {
        switch (this.state) {
        case 0:
            // Releases reach the scene only while not paused.
            this.scene.keyReleased(keyCode);
            break;
        default:
            return;
        }
    }

    public final void update() {
        switch (this.state) {
        case 0:
            // Once the player is cleared or failed the scene stops updating, while the clock code
            // below still runs.
            if (!this.scene.getPlayer().cleared) {
                if (!this.scene.getPlayer().failed) {
                    this.scene.update();
                }
            }
            // 每25帧减少一次剩余时间, 时间到后按游戏种类结束
            if (this.tickCounter == 25) {
                // A negative time is set to zero instead of decremented, so the zero check below
                // still fires.
                if (this.timeLeft < 0) {
                    this.timeLeft = 0;
                }
                else {
                    this.timeLeft--;
                }
                // The outcome is set only once the clock reads zero and the player has not already
                // failed; it is checked again every 26 calls while time stays at zero.
                if (this.timeLeft == 0) {
                    if (!this.scene.getPlayer().failed) {
                        // When frameRate is 13 the current game's label is
                        // menuLabels[scoreTable[row][index]], with row being level capped at 4
                        // (level 7 uses row 4, level 2 uses row 2); otherwise it is
                        // menuLabels[count].
                        if (GameUtil.frameRate == 13) {
                            int row = GameUtil.level >= 5 ? 4 : GameUtil.level;
                            // Running out of time means failure for every listed label except 躲避球,
                            // 躲避球2 and 动物分类, where lasting until zero sets cleared instead; a
                            // label not in this chain sets neither flag.
                            if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("接水果")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("抓羊")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("钉钉子")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("牛吃草")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("羊毛")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("记号码")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("切西瓜")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球")) {
                                this.scene.getPlayer().cleared = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球2")) {
                                this.scene.getPlayer().cleared = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("劲舞团")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("记忆")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("收菜")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("跳刺猬")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("跳河")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("动物分类")) {
                                this.scene.getPlayer().cleared = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("上跳")) {
                                this.scene.getPlayer().failed = true;
                            }
                        }
                        else {
                            // Same label-to-outcome chain as above, with the label looked up by
                            // GameUtil.count.
                            if (GameUtil.menuLabels[GameUtil.count].equals("接水果")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("抓羊")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("钉钉子")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("牛吃草")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("羊毛")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("记号码")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("切西瓜")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球")) {
                                this.scene.getPlayer().cleared = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球2")) {
                                this.scene.getPlayer().cleared = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("劲舞团")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("记忆")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("收菜")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("跳刺猬")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("跳河")) {
                                this.scene.getPlayer().failed = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("动物分类")) {
                                this.scene.getPlayer().cleared = true;
                            }
                            else if (GameUtil.menuLabels[GameUtil.count].equals("上跳")) {
                                this.scene.getPlayer().failed = true;
                            }
                        }
                    }
                }
                // The reset happens even when the player is cleared or failed, since this branch
                // does not check those flags.
                this.tickCounter = 0;
            }
            else {
                // After a win or loss the counter stops below 25, so the clock freezes unless it
                // was already at 25.
                if (this.scene.getPlayer().cleared || this.scene.getPlayer().failed) break;
                this.tickCounter++;
            }
            break;
        default:
            return;
        }
    }

    /**
     * Draws a decimal number from the ten-glyph strip: for each character it clips a digitWidth by
     * digitHeight window and draws the strip shifted up by digit*digitHeight so only that glyph
     * shows. A minus sign would make Integer.parseInt throw, so the number must not be negative.
     */
    private static void drawNumber(Graphics graphics,
            int number,
            int x,
            int y,
            int digitWidth,
            int digitHeight,
            Image digitImage) {
        String text = String.valueOf(number);
        for (int index = 0; index < text.length(); index++) {
            int digit = Integer.parseInt(text.substring(index, index + 1));
            // Glyph i is placed at x + (1 + 27i)/2 in integer arithmetic, giving offsets 0, 14 and
            // 27 for the first three digits whatever digitWidth is.
            graphics.setClip((1 + index * 27) / 2 + x, y, digitWidth,
                    digitHeight);
            graphics.drawImage(digitImage, (1 + index * 27) / 2 + x,
                    y - digit * digitHeight, 0);
            // The clip goes back to the full screen after each glyph so later drawing is not cut
            // to the last window.
            graphics.setClip(0, 0, GameUtil.screenWidth,
                    GameUtil.screenHeight);
        }
    }

    public final void hideNotify() {
        if (this.state != 1) {
            this.savedState = this.state;
            this.state = 1;
            this.midlet.canvas.togglePause();
        }
    }
}
