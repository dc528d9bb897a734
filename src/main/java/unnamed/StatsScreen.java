/*
 * Shows the between-levels summary: the stage reached, taken from GameUtil.count, and the lives
 * left, over a background with an animated figure and, for some counts, a crow flying across the
 * top. paint draws all of it in state 0, update moves the crow, and any key sets
 * GameUtil.frameRate to 3 and asks the Midlet for the loading screen. hideNotify enters pause
 * state 1 and the next key resumes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;
import lau.main.Screen;

/**
 * 关卡结算面板
 */
public final class StatsScreen implements Screen {
    /**
     * 主程序
     */
    private Midlet      midlet;
    /**
     * 面板图片
     */
    private Image       background;
    /**
     * 头像
     */
    private Image       head;
    /**
     * X图标
     */
    private Image       cross;
    /**
     * 数字图片
     */
    private Image       digits;
    /**
     * G图标
     */
    private Image       gIcon; 
    /**
     * 乌鸦
     */
    private ArrowSprite crow;
    /**
     * 是否显示乌鸦
     */
    private boolean     showCrow = false;
    /**
     * 人物
     */
    private ArrowSprite figure;
    /**
     * 当前状态, 暂停前的状态
     */
    private int         state, savedState;
    /**
     * 面板加载
     */
    public StatsScreen(Midlet midlet) {
        this.midlet=midlet;
        background=GameUtil.loadImage("cartoon/bg");
        head=GameUtil.loadImage("ui/head");
        cross=GameUtil.loadImage("ui/x");
        digits=GameUtil.loadImage("ui/num");
        gIcon=GameUtil.loadImage("ui/g");
        // The crow appears only for counts 3, 7 and 11, the last of each group of four shown
        // below.
        if (GameUtil.count == 3 || GameUtil.count == 7 || GameUtil.count == 11) {
            this.showCrow = true;
        }
        this.crow = new ArrowSprite("/info/wuya.sprite", "/info/wuya.png");
        // The crow starts fully off the left edge, 10 pixels beyond its own width, at y 5.
        this.crow.setPosition(-this.crow.getWidth() - 10, 5);
        this.figure = new ArrowSprite("/info/renyi.sprite",
                "/info/renyi.png");
        this.figure.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight - 5);
        this.state = 0;
    }
//面板输入
    public final void keyPressed(int keyCode) {
        switch (this.state) {
        case 0:
            // frameRate is set before showLoading, so it already reads 3 when loading begins.
            GameUtil.frameRate = 3;
            this.midlet.showLoading();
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
    //面板渲染
    public final void paint(Graphics graphics) {
        switch (this.state) {
        case 0:
            GameUtil.clearScreen(graphics, 0);
            graphics.drawImage(this.background, GameUtil.screenWidth >> 1,
                    GameUtil.screenHeight >> 1, 3);
            // count is split into a group and a position in it: 0 to 3 give group 1 and positions
            // 1 to 4, 4 to 7 give group 2, 8 to 11 give group 3; count 6 shows 2 and 3. Counts of
            // 12 or more draw no stage numbers.
            if (GameUtil.count < 4) {
                // Glyph height is a tenth of the strip; both numbers end 5 pixels below the
                // quarter-height line, the group at centre - 60 and the position at centre + 30.
                drawNumber(graphics, 1,
                        (GameUtil.screenWidth >> 1) - 60,
                        (GameUtil.screenHeight >> 2) + 5
                                - this.digits.getHeight() / 10,
                        this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                drawNumber(graphics, GameUtil.count + 1,
                        (GameUtil.screenWidth >> 1) + 30,
                        (GameUtil.screenHeight >> 2) + 5
                                - this.digits.getHeight() / 10,
                        this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
            }
            else if (GameUtil.count < 8) {
                drawNumber(graphics, 2,
                        (GameUtil.screenWidth >> 1) - 60,
                        (GameUtil.screenHeight >> 2) + 5
                                - this.digits.getHeight() / 10,
                        this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                drawNumber(graphics, GameUtil.count - 3,
                        (GameUtil.screenWidth >> 1) + 30,
                        (GameUtil.screenHeight >> 2) + 5
                                - this.digits.getHeight() / 10,
                        this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
            }
            else if (GameUtil.count < 12) {
                drawNumber(graphics, 3,
                        (GameUtil.screenWidth >> 1) - 60,
                        (GameUtil.screenHeight >> 2) + 5
                                - this.digits.getHeight() / 10,
                        this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
                drawNumber(graphics, GameUtil.count - 7,
                        (GameUtil.screenWidth >> 1) + 30,
                        (GameUtil.screenHeight >> 2) + 5
                                - this.digits.getHeight() / 10,
                        this.digits.getWidth(), this.digits.getHeight() / 10, this.digits);
            }
            // Anchor 33 is HCENTER|BOTTOM, so the G icon ends 10 pixels above the quarter-height
            // line, above the stage numbers.
            graphics.drawImage(this.gIcon, GameUtil.screenWidth >> 1,
                    (GameUtil.screenHeight >> 2) - 10, 33);
            // The head is anchored top-right (24) ending 20 pixels left of centre, the cross
            // top-centred (17) 5 pixels right of centre, and the lives count at centre + 30 on the
            // head's top line.
            graphics.drawImage(this.head, (GameUtil.screenWidth >> 1) - 20,
                    (GameUtil.screenHeight >> 1) - 10, 24);
            graphics.drawImage(this.cross, (GameUtil.screenWidth >> 1) + 5,
                    GameUtil.screenHeight >> 1, 17);
            drawNumber(graphics, GameUtil.lives,
                    (GameUtil.screenWidth >> 1) + 30,
                    (GameUtil.screenHeight >> 1) - 10, this.digits.getWidth(),
                    this.digits.getHeight() / 10, this.digits);
            if (this.showCrow) {
                this.crow.nextFrame();
                this.crow.paint(graphics);
            }
            this.figure.nextFrame();
            this.figure.paint(graphics);
            return;
        case 1:
            GameCanvas.drawPauseOverlay(graphics);
        default:
            return;
        }
    }
    //数字渲染，用于渲染HP和积分等等
    private static void drawNumber(Graphics graphics,
            int number,
            int x,
            int y,
            int digitWidth,
            int digitHeight,
            Image digitImage) {
        // Same drawing as the HUD's digit routine: one clipped window per character, the strip
        // shifted up by digit * digitHeight, offsets 0, 14 and 27 for the first three digits, and
        // the clip reset after each glyph.
        String text = String.valueOf(number);
        for (int index = 0; index < text.length(); index++) {
            int digit = Integer.parseInt(text.substring(index, index + 1));
            graphics.setClip((1 + index * 27) / 2 + x, y,
                    digitWidth, digitHeight);
            graphics.drawImage(digitImage, (1 + index * 27) / 2 + x,
                    y - digit * digitHeight, 0);
            graphics.setClip(0, 0, GameUtil.screenWidth,
                    GameUtil.screenHeight);
        }
    }

    public final void update() {
        if (this.showCrow) {
            // The crow moves 6 pixels per call and, once its x passes the screen width, jumps back
            // to its off-screen start; on a 240-pixel screen with a 30-pixel crow, a crossing from
            // -40 takes 47 calls.
            if (this.crow.getX() > GameUtil.screenWidth) {
                this.crow.setX(-this.crow.getWidth() - 10);
                return;
            }
            this.crow.move(6, 0);
        }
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
