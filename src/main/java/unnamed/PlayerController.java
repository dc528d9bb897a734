/*
 * Controls the player figure of the mini-games: the constructor places an ArrowSprite according to
 * the current game label, update moves it from the static GameUtil flags movingLeft, movingRight,
 * jumping and airborne, and keyPressed and keyReleased set those flags. paint picks the animation
 * from the public failed, hurt and cleared flags and calls midlet.showResult() once a fail or
 * clear sequence has run. In walkMode the figure slides sideways; otherwise the jump key starts a
 * fixed arc that ends at baseY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lau.main.Midlet;

public final class PlayerController {
    private Midlet      midlet;
    private int baseY;

    public boolean      failed = false, cleared = false, hurt = false;
    /**
     * Number of paint calls left in the hurt pose before the previous animation returns; reset to
     * 20 after each use.
     */
    private int hurtTimer = 20;

    ArrowSprite         sprite;

    private int         speed;

    private byte        savedAnimation = -1;

    private int         cheerTimer = 0, jumpSpeed = 10, jumpPhase = 0;

    public boolean      walkMode = true;

    public PlayerController(Midlet midlet) {
        this.midlet = midlet;
        //加载角色动画
        this.sprite = new ArrowSprite("/base/boy.sprite",
                "/base/boy.png");
        // The game label is picked the same way as in HudPanel; 接水果, 躲避球 and 躲避球2 start the figure
        // at the bottom centre, while 劲舞团 and any other label leave the sprite where it was
        // created.
        if (GameUtil.frameRate == 13) {
            int row;
            if (GameUtil.level >= 5)
                row = 4;
            else
                row = GameUtil.level;
            if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("接水果")) {
                this.sprite.setPosition(GameUtil.screenWidth >> 1,
                        GameUtil.screenHeight - 15);
            }
            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球")) {
                this.sprite.setPosition(GameUtil.screenWidth >> 1,
                        GameUtil.screenHeight - 15);
            }
            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("躲避球2")) {
                this.sprite.setPosition(GameUtil.screenWidth >> 1,
                        GameUtil.screenHeight - 15);
            }
            else if (GameUtil.menuLabels[GameUtil.scoreTable[row][GameUtil.index]].equals("劲舞团")) {
            }
        }
        else if (GameUtil.menuLabels[GameUtil.count].equals("接水果")) {
            this.sprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight - 15);
        }
        else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球")) {
            this.sprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight - 15);
        }
        else if (GameUtil.menuLabels[GameUtil.count].equals("躲避球2")) {
            this.sprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight - 15);
        }
        else if (GameUtil.menuLabels[GameUtil.count].equals("劲舞团")) {
        }

        this.speed = 5;
        // baseY is read after positioning, so the jump arc returns to the start height chosen
        // above.
        this.baseY = this.sprite.getY();
    }
//渲染角色
    public final void paint(Graphics graphics) {
        // While failed the hurt animation plays, and the result screen is requested once the
        // sprite stops animating or shows its last frame; both checks run on every paint.
        if (this.failed) {
            if (!this.sprite.isAnimating()) {
                this.midlet.showResult();
            }
            if (this.sprite.getAnimation() != GameUtil.animHurt) {
                this.sprite.setAnimation(GameUtil.animHurt);
            }
            if (this.sprite.getFrame() == this.sprite.getFrameCount() - 1)
                this.midlet.showResult();
        }
        else if (this.hurt) {
            if (this.sprite.getAnimation() != GameUtil.animHurt) {
                this.savedAnimation = this.sprite.getAnimation();
                this.sprite.setAnimation(GameUtil.animHurt);
            }
            // With hurtTimer starting at 20, the hurt pose lasts 21 paints: 20 decrements plus the
            // call that sees zero.
            if (this.hurtTimer == 0) {
                this.sprite.setAnimation(this.savedAnimation);
                this.hurt = false;
                this.hurtTimer = 20;
            }
            else {
                this.hurtTimer--;
            }
        }
        else if (this.cleared) {
            // cheerTimer rises by one per paint, so the result screen is first requested on the
            // 41st paint after a clear.
            if (this.cheerTimer == 40) {
                this.midlet.showResult();
            }
            else
                this.cheerTimer++;
            if (this.sprite.getAnimation() != GameUtil.animCheer) {
                this.sprite.setAnimation(GameUtil.animCheer);
            }
        }
        else if (!GameUtil.movingLeft && !GameUtil.movingRight
                && GameUtil.soundOn
                && this.sprite.getAnimation() != GameUtil.animStand) {
            // Falls back to the standing pose when no direction flag is set, and only while
            // GameUtil.soundOn is true.
            this.sprite.setAnimation(GameUtil.animStand);
        }

        this.sprite.nextFrame();
        this.sprite.paint(graphics);
    }

    public final void update() {
        if (!this.failed && !this.hurt && !this.cleared)
            if (this.walkMode) {
                if (GameUtil.jumping) {
                    if (this.sprite.getY() <= this.baseY - 60)
                        this.sprite.move(0, -this.speed);
                    else if (this.sprite.getY() <= this.baseY)
                        this.sprite.move(0, this.speed);
                    else
                        GameUtil.jumping = false;
                }
                if (GameUtil.movingLeft) {
                    if (this.sprite.getAnimation() != GameUtil.animLeft)
                        this.sprite.setAnimation(GameUtil.animLeft);
                    // The edge tests treat x as the sprite's centre; the test runs before the
                    // 5-pixel step, so the edge may pass the screen border by up to 4 pixels.
                    if (this.sprite.getX() - (this.sprite.getWidth() >> 1) > 0)
                        this.sprite.move(-this.speed, 0);
                }
                if (GameUtil.movingRight) {
                    if (this.sprite.getAnimation() != GameUtil.animRight)
                        this.sprite.setAnimation(GameUtil.animRight);
                    if (this.sprite.getX() + (this.sprite.getWidth() >> 1) < GameUtil.screenWidth)
                        this.sprite.move(this.speed, 0);
                }
            }
            else if (GameUtil.airborne) {
                if (GameUtil.jumping)
                    switch (this.jumpPhase) {
                    case 0:
                        // The rise moves 10, 9, ..., 1 pixels, 55 in all, over ten calls; the
                        // eleventh call switches to the fall with speed 0.
                        if (this.jumpSpeed > 0) {
                            this.sprite.move(0, -this.jumpSpeed);
                            this.jumpSpeed--;
                        }
                        else {
                            this.jumpPhase++;
                            this.jumpSpeed = 0;
                        }
                        return;
                    case 1:
                        // The fall moves 0, 1, ..., 9 pixels, 45 in all, leaving the figure 10
                        // pixels above baseY; the call that finds speed 10 snaps it to baseY,
                        // clears both jump flags and leaves jumpSpeed at 10 for the next jump.
                        if (this.jumpSpeed < 10) {
                            this.sprite.move(0, this.jumpSpeed);
                            this.jumpSpeed++;
                        }
                        else {
                            this.sprite.setPosition(this.sprite.getX(), this.baseY);
                            GameUtil.airborne = false;
                            GameUtil.jumping = false;
                            this.jumpPhase = 0;
                        }
                    default:
                        return;
                    }
            }
            else {
                if (GameUtil.movingLeft && this.sprite.getAnimation() != GameUtil.animLeft)
                    this.sprite.setAnimation(GameUtil.animLeft);
                if (GameUtil.movingRight && this.sprite.getAnimation() != GameUtil.animRight)
                    this.sprite.setAnimation(GameUtil.animRight);
            }
    }

    public final void keyPressed(int keyCode) {
        if (!this.failed && !this.hurt) {
            switch (keyCode) {
            case -4:
            case 54:
                // Keypad 6 or code -4 sets movingRight and clears movingLeft, so one direction is
                // active at a time; this needs walkMode and the figure on the ground.
                if (!GameUtil.airborne && this.walkMode) {
                    GameUtil.movingRight = true;
                    GameUtil.movingLeft = false;
                    return;
                }
                break;
            case -3:
            case 52:
                if (!GameUtil.airborne && this.walkMode) {
                    GameUtil.movingRight = false;
                    GameUtil.movingLeft = true;
                    return;
                }
                break;
            case -1:
            case 50:
                // Keypad 2 or code -1 starts a jump only outside walkMode and when no jump is
                // already in progress.
                if (!GameUtil.airborne && !this.walkMode && !GameUtil.jumping) {
                    GameUtil.jumping = true;
                    GameUtil.airborne = true;
                    return;
                }
                break;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        // Releases are not gated by failed or hurt, so in walkMode a direction flag is cleared
        // whenever its key comes up.
        if (this.walkMode) {
            switch (keyCode) {
            case -4:
            case 54:
                GameUtil.movingRight = false;
                break;
            case -3:
            case 52:
                GameUtil.movingLeft = false;
                break;
            }
        }
    }
}
