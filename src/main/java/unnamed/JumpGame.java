/*
 * Runs the platform-hopping game entirely inside draw: each paint moves the pads, steps the jump
 * and scrolls the world, while update does nothing, so the speed follows the paint rate. A press
 * starts a jump that rises 10 px per paint up to maxDrop above baseY, waits for the player
 * sprite's frame to pass 1, then falls 10 px per paint until it meets the next pad or reaches
 * baseY. A landing advances padIndex and scrolls the world down until the player is back at baseY.
 * Landing on the last pad sets cleared; missing a pad sets failed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.GameCanvas;
import lau.main.Midlet;

/**
 * Jumping mini-game: the player hops up a column of moving platforms.
 */
public final class JumpGame implements Scene {

    private Midlet midlet;
    private Image background;
    private PlayerController player;
    private ArrowSprite[] pads;
    private Image groundImage;
    private Image padImage;
    private int state;
    /**
     * Player's resting y on the ground; jumps, falls and scrolling are all measured from it.
     */
    private int baseY;
    private int scrollY;
    private boolean jumping = false;
    private boolean landing = false;
    private int maxDrop = 100;
    private int padSpacing = 70;
    /**
     * Number of pads landed on: pads[padIndex] is the next target and pads[padIndex - 1] carries
     * the player.
     */
    private int padIndex;
    /**
     * True during the rising part of a jump and cleared at its peak.
     */
    private boolean descending = false;
    /**
     * Extra downward shift of the ground image, grown by each scroll step.
     */
    private int groundOffset;

    public JumpGame(Midlet midlet) {
        this.midlet = midlet;
        this.background = GameUtil.loadImage("shangtiao/bg");
        this.groundImage = GameUtil.loadImage("shangtiao/di");
        this.player = new PlayerController(midlet);
        this.player.sprite.setAnimation(GameUtil.animStand);
        this.player.sprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.screenHeight - this.groundImage.getHeight());
        this.baseY = this.player.sprite.getY();
        
        // The pad count comes from labels[1]; a label starting with 05 gives 5 pads.
        this.pads = new ArrowSprite[mapKey(1)];
        this.padImage = GameUtil.loadImage("shangtiao/tai");
        for (int i = 0; i < this.pads.length; i++) {
            this.pads[i] = new ArrowSprite("/shangtiao/tai.sprite", this.padImage);
            this.pads[i].setAnimation((byte) GameUtil.randomInt(0, 1));
            this.pads[i].direction = GameUtil.randomInt(0, 1);
            // Pad i sits (i + 1) * (padSpacing + pad height) above baseY, so with a 10 px pad the
            // first is 80 px up and the next 160 px; x is random between the 14 px margins.
            this.pads[i].setPosition(GameUtil.randomInt(14, GameUtil.screenWidth - 14 - this.pads[i].getWidth()), this.baseY - (this.padSpacing + this.pads[0].getHeight()) - i * (this.padSpacing + this.pads[0].getHeight()));
            // Speed is drawn between the values read from labels[2] and labels[3].
            this.pads[i].speed = GameUtil.randomInt(mapKey(2), mapKey(3));
        }
        // The top pad gets animation 2; the others keep a random 0 or 1.
        this.pads[this.pads.length - 1].setAnimation((byte) 2);
        this.state = 0;
    }

    public PlayerController getPlayer() {
        return this.player;
    }

    // reads a two-digit number from the label table
    public int mapKey(int index) {
        // Takes the first two characters as decimal digits, so 12 gives 12 and 07 gives 7; the
        // label must start with two digits or parseInt throws.
        return Integer.parseInt(String.valueOf(GameUtil.labels[index].charAt(0))) * 10 + Integer.parseInt(String.valueOf(GameUtil.labels[index].charAt(1)));
    }

    public void keyPressed(int key) {
        switch (this.state) {
            case 0:
                switch (key) {
                    case -5:
                    case 53:
                        // A jump starts only when the player is idle and no jump or landing is
                        // under way. Setting landing too blocks a second press mid-air.
                        if (!this.player.failed && !this.player.cleared && !this.player.hurt && !this.jumping && !this.landing) {
                            this.jumping = true;
                            this.landing = true;
                            this.descending = true;
                            return;
                        }
                        return;
                }
                break;
            case 1:
                this.midlet.canvas.togglePause();
                // Any key leaves the pause and returns to state 0.
                this.state = 0;
                break;
        }
    }

    public void keyReleased(int i) {
    }

    public void draw(Graphics g) {
        switch (this.state) {
            case 0:
                g.setColor(0);
                g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.drawImage(this.background, GameUtil.screenWidth >> 1, this.scrollY, 17);
                g.drawImage(this.background, GameUtil.screenWidth >> 1, this.scrollY - this.background.getHeight(), 17);
                g.drawImage(this.groundImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight + this.groundOffset, 33);
                for (int i = 0; i < this.pads.length; i++) {
                    // Pads bounce between the 14 px margins: a pad that has passed a margin only
                    // flips direction on that paint, so it can end up less than one speed step
                    // beyond it.
                    if (this.pads[i].direction == 0) {
                        if (this.pads[i].getX() >= 14) {
                            this.pads[i].move(-this.pads[i].speed, 0);
                        } else {
                            this.pads[i].direction = 1;
                        }
                    } else if (this.pads[i].getX() <= GameUtil.screenWidth - 14 - this.pads[i].getWidth()) {
                        this.pads[i].move(this.pads[i].speed, 0);
                    } else {
                        this.pads[i].direction = 0;
                    }
                    this.pads[i].nextFrame();
                    this.pads[i].paint(g);
                }
                this.player.paint(g);
                // Not jumping: after a landing the player sits above baseY, so the world shifts
                // down 10 px per paint, keeping landing true and blocking jumps, until the player
                // is back at baseY.
                if (!this.jumping) {
                    if (this.player.sprite.getY() < this.baseY) {
                        this.scrollY += 10;
                        this.player.sprite.move(0, 10);
                        for (int i = 0; i < this.pads.length; i++) {
                            this.pads[i].move(0, 10);
                        }
                        this.groundOffset += 10;
                        this.landing = true;
                    } else {
                        this.landing = false;
                    }
                    // Standing on a pad, the player moves with it by that pad's speed and
                    // direction each paint.
                    if (this.padIndex > 0) {
                        if (this.pads[this.padIndex - 1].direction == 0) {
                            this.player.sprite.move(-this.pads[this.padIndex - 1].speed, 0);
                        } else {
                            this.player.sprite.move(this.pads[this.padIndex - 1].speed, 0);
                        }
                    }
                } else if (this.descending) {
                    if (this.player.sprite.getY() > this.baseY - this.maxDrop) {
                        this.player.sprite.move(0, -10);
                    } else {
                        this.descending = false;
                    }
                } else if (this.player.sprite.getFrame() > 1) {
                    if (ArrowSprite.collides(this.player.sprite, (byte) 1, this.pads[this.padIndex], (byte) 0)) {
                        this.jumping = false;
                        this.padIndex++;
                        // Landing on the top pad lifts the boy 8 px and sets cleared, which also
                        // blocks further jumps.
                        if (this.padIndex > this.pads.length - 1) {
                            this.player.sprite.move(0, -8);
                            this.player.cleared = true;
                        }
                    } else if (this.player.sprite.getY() < this.baseY) {
                        this.player.sprite.move(0, 10);
                    } else {
                        // Falling back to baseY without meeting the next pad marks the player as
                        // failed.
                        this.player.failed = true;
                    }
                }
                // The two stacked background copies cycle: once scrollY reaches the screen height
                // it restarts at 0.
                if (this.scrollY >= GameUtil.screenHeight) {
                    this.scrollY = 0;
                    break;
                }
                break;
            case 1:
                GameCanvas.drawPauseOverlay(g);
                break;
        }
    }

    public void update() {
    }
}
