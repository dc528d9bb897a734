package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import lau.main.Midlet;
import lau.main.Screen;
import lau.main.GameCanvas;

/**
 * 游戏高分界面
 */
public final class HighScoreScreen implements Screen {
    private Midlet midlet; // Object for midlet
    private Image bgImage; // background image
    private Image frameImage; // message box
    private Image backImage; // back menu
    private Image rankImage; // rank title
    private int bestScore = 0;
    private int state; // current state
    private int previousState; // previous state

    public HighScoreScreen(Midlet midlet) {
        // save arguments
        this.midlet = midlet;

        // load background image
        bgImage = GameUtil.loadImage("set/bg");
        // load message box
        frameImage = GameUtil.loadImage("set/kuang");
        // load rank title image
        rankImage = GameUtil.loadImage("set/rank");
        // load back menu
        backImage = GameUtil.loadImage("ui/back");
        // loadScore runs twice when a record exists; it only sets bestScore, so the second run
        // reads the same value again.
        if (loadScore()) {
            loadScore();
        }
        state = 0;
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 0: // running
                // clear background
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                // draw background
                g.drawImage(bgImage, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                // draw text box
                g.drawImage(frameImage, GameUtil.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                // draw rank title
                g.drawImage(rankImage, GameUtil.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                // set font
                g.setFont(GameUtil.font);
                // shadow
                g.setColor(0xffff92);
                g.drawString("挑战模式最高记录", (GameUtil.screenWidth >> 1) - 1, (GameUtil.screenHeight >> 1) - 81 - 1 + 5, Graphics.TOP | Graphics.HCENTER);
                // text
                g.setColor(0xb31e23);
                g.drawString("挑战模式最高记录", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 81 + 5, Graphics.TOP | Graphics.HCENTER);

                // show number
                // shadow
                g.setColor(0xffff92);
                g.drawString(String.valueOf(bestScore) + " 关", (GameUtil.screenWidth >> 1) - 1, (GameUtil.screenHeight >> 1) - 10 - 1, Graphics.TOP | Graphics.HCENTER);
                // text
                g.setColor(0xb31e23);
                g.drawString(String.valueOf(bestScore) + " 关", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - 10, Graphics.TOP | Graphics.HCENTER);
                // draw back menu
                g.drawImage(backImage, GameUtil.screenWidth, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 1: // transition
                GameCanvas.drawPauseOverlay(g); // draw transition frame
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        switch (state) {
            case 0: // running state
                // Back returns to a menu chosen by mode: 3 and 13 go to the game menu, 2 to the
                // main menu, 12 to the challenge menu; other values do nothing.
                if (keyCode == -7) { // 按下返回键
                    switch (GameUtil.frameRate) {
                        case 3:
                        case 13:
                            midlet.showGameMenu();
                            break;
                        case 2:
                            midlet.showMainMenu();
                            break;
                        case 12:
                            midlet.showGameMenu();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 1: // transition
                midlet.canvas.togglePause(); // end the transition and enter the running state
                // Any key during a transition ends it and restores the state saved by
                // hideNotify.
                this.state = previousState;
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int i) {
    }

    /**
     * Returns false on an empty store or any read error, leaving bestScore unchanged. The store is
     * opened with create=true, so it always exists afterward.
     */
    private boolean loadScore() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("save", true); // open storage
            // An empty store returns here without closing the store.
            if (recordStore.getNumRecords() == 0) { // check if contain records
                return false;
            }
            byte[] b; // create byte array
            b = recordStore.getRecord(1); // load records
            DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(b));

            // best score
            bestScore = inputStream.readInt();

            inputStream.close();
            recordStore.closeRecordStore(); // close record store
            System.gc();
            return true;
        } catch (Exception e) {
            System.out.println("load save is Error:");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the larger of the stored and new score, then always writes that value, even when it
     * did not change.
     */
    public final void saveScore(int bestScore) {
        if (bestScore > this.bestScore) {
            this.bestScore = bestScore;
        }
        HighScoreScreen self = this;
        DataOutputStream dataOutputStream = null;
        try {
            RecordStore recordStore;
            // open existing RecordStore
            recordStore = RecordStore.openRecordStore("save", false);
            // create a byte array for byte that can store records
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // create data stream
            dataOutputStream = new DataOutputStream(bos);

            // write data
            dataOutputStream.writeInt(self.bestScore);
            byte[] b;
            // output byte array
            b = bos.toByteArray();
            // storage in record library
            recordStore.setRecord(1, b, 0, b.length);
            dataOutputStream.close();
            // close record storage
            recordStore.closeRecordStore();
        } catch (Exception e) {
            try {
                RecordStore recordStore;
                recordStore = RecordStore.openRecordStore("save", true);
                // create a byte stream for writing records
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // create data stream
                dataOutputStream = new DataOutputStream(bos);

                // write data
                dataOutputStream.writeInt(self.bestScore);
                byte[] b;
                // output array
                b = bos.toByteArray();
                // storage in record library
                recordStore.addRecord(b, 0, b.length);
                dataOutputStream.close();
                // close record storage
                recordStore.closeRecordStore();

            } catch (Exception e2) {
                System.out.println("write save is Error:");
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves the current state and toggles the transition once; repeat calls during a transition
     * are ignored.
     */
    public final void hideNotify() {
        if (state != 1) { // check normal state
            previousState = state;   // store previous state
            state = 1;                 // enter transition state
            midlet.canvas.togglePause();
        }
    }
}
