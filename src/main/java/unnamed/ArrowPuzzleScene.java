/*
 * Runs an arrow puzzle where arrow sprites along a fixed path are cleared one at a time, from the
 * highest index down, by pressing the direction the highlighted arrow shows. keyPressed checks
 * each press against the highlighted arrow's animation and either moves activeIndex down or marks
 * the player failed. draw highlights the next arrow and paints everything, and update marks the
 * player cleared and retires finished arrows. State 0 is play and state 1 shows the pause overlay.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lau.main.Midlet;
import lau.main.GameCanvas;

public final class ArrowPuzzleScene implements Scene
{
	private Midlet midlet;
	private Image background, arrowImage;
	private ArrowSprite []arrows;
	private PlayerController player;
	private int state, activeIndex;
	/**
	 * Path points on the 176x220 layout. Arrow i takes entry length-1-i, so arrows[0] sits on the
	 * last point.
	 */
	private int [][]arrowPositions = {
			{68, 44}, {88, 44}, {108, 44}, {128, 44}, {148, 44}, 
			{148, 64}, {148, 84}, {148, 104}, {148, 124},
			{148, 144}, {148, 164}, {148, 184},
			{128, 184}, {108, 184}, {88, 184}, {68, 184}, {48, 184}, {28, 184}, {8, 184},
			{8, 164}, {8, 144}, {8, 124}, {8, 104}, {8, 84},
			{28, 84}, {48, 84}, {68, 84}, {88, 84}, {108, 84},
			{108, 104}, {108, 124}, {108, 144},
			{88, 144}
	};
	
	public ArrowPuzzleScene(final Midlet midlet)
	{
		this.midlet = midlet;
		player = new PlayerController(midlet);

		// The count comes from the label table and must not exceed the 33 path points, or the
		// position lookup below goes out of range.
		arrows = new ArrowSprite[mapKey(1)];
		background = GameUtil.loadImage("jinwutuan/bg");
		arrowImage = GameUtil.loadImage("jinwutuan/jiantou");
		
		// positions are given for a 176x220 screen and scaled to the real one
		for (int i = 0; i < arrows.length; ++i)
		{
			arrows[i] = new ArrowSprite("/jinwutuan/jiantou.sprite", arrowImage);
			// Integer scaling truncates, e.g. x 148 on a 240-wide screen gives 148*240/176 = 201.
			arrows[i].setPosition(arrowPositions[arrowPositions.length - 1 - i][0] * GameUtil.screenWidth / 176, arrowPositions[arrowPositions.length - 1 - i][1] * GameUtil.screenHeight / 220);
			// Base animations 0-3 are the four directions. Adding 9 gives the highlighted forms
			// 9-12, and 4 is the cleared animation.
			arrows[i].setAnimation((byte) GameUtil.randomInt(0, 3));
			arrows[i].setActive(true);
		}
		
		activeIndex = arrows.length - 1;
		
		// Highlights the first arrow to be played.
		arrows[activeIndex].setAnimation((byte) (arrows[activeIndex].getAnimation() + 9));
		
		// Placed from the last path point, next to arrows[0].
		player.sprite.setPosition(arrowPositions[arrowPositions.length - 1][0] * GameUtil.screenWidth / 176 - player.sprite.getWidth() + 10, arrowPositions[arrowPositions.length - 1][1] * GameUtil.screenHeight / 220 + player.sprite.getHeight() / 2 + 5);

		state = 0;
	}
	
	public final PlayerController getPlayer()
	{
		return player;
	}

	// reads a two-digit number from the label table
	public final int mapKey(final int n)
	{
		// Reads the first two characters as decimal digits, e.g. "25" gives 2*10+5 = 25. A
		// non-digit or shorter label throws.
		return (Integer.parseInt(String.valueOf(GameUtil.labels[n].charAt(0))) * 10) + Integer.parseInt(String.valueOf(GameUtil.labels[n].charAt(1)));
	}

	public final void keyPressed(final int key)
	{
		switch (state)
		{
		case 0:
			if (activeIndex >= 0)
			{
				switch (key)
				{
				case -4:
				case Canvas.KEY_NUM6:
					// Right accepts 12 (3+9), left 11, down 10 and up 9. A correct press sets the
					// cleared animation and moves to the next lower index. A wrong press on a
					// highlighted arrow drops it to 5-8 and sets the player's failed flag.
					if (arrows[activeIndex].getAnimation() == 12)
					{
						arrows[activeIndex].setAnimation((byte) 4);
						--activeIndex;
					}
					else if (arrows[activeIndex].getAnimation() != 4 && arrows[activeIndex].getAnimation() > 8)
					{
						arrows[activeIndex].setAnimation((byte) (arrows[activeIndex].getAnimation() - 4));
						player.failed = true;
					}
					else return;
					
					break;
					
				case -3:
				case Canvas.KEY_NUM4:
					if (arrows[activeIndex].getAnimation() == 11)
					{
						arrows[activeIndex].setAnimation((byte) 4);
						--activeIndex;
					}
					else if (arrows[activeIndex].getAnimation() != 4 && arrows[activeIndex].getAnimation() > 8)
					{
						arrows[activeIndex].setAnimation((byte) (arrows[activeIndex].getAnimation() - 4));
						player.failed = true;
					}
					else return;
					
					break;
					
				case -2:
				case Canvas.KEY_NUM8:
					if (arrows[activeIndex].getAnimation() == 10)
					{
						arrows[activeIndex].setAnimation((byte) 4);
						--activeIndex;
					}
					else if (arrows[activeIndex].getAnimation() != 4 && arrows[activeIndex].getAnimation() > 8)
					{
						arrows[activeIndex].setAnimation((byte) (arrows[activeIndex].getAnimation() - 4));
						player.failed = true;
					}
					else return;
					
					break;
					
				case -1:
				case Canvas.KEY_NUM2:
					if (arrows[activeIndex].getAnimation() == 9)
					{
						arrows[activeIndex].setAnimation((byte) 4);
						--activeIndex;
					}
					else if (arrows[activeIndex].getAnimation() != 4 && arrows[activeIndex].getAnimation() > 8)
					{
						arrows[activeIndex].setAnimation((byte) (arrows[activeIndex].getAnimation() - 4));
						player.failed = true;
					}
					else return;
					
					break;

				default:
					return;
				}
			}
			break;
			
		// Any key while paused resumes play.
		case 1:
			midlet.canvas.togglePause();
			state = 0;
			break;
		}
	}

	public final void keyReleased(final int key)
	{
		
	}

	public final void draw(final Graphics g)
	{
		switch (state)
		{
		case 0:
			g.setColor(0);
			g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
			g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
			g.drawImage(background, GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
			
			// After activeIndex moves down, the new arrow still has its base 0-3 animation, so it
			// is highlighted here on the next draw.
			if (activeIndex >= 0 && arrows[activeIndex].getAnimation() < 4)
				arrows[activeIndex].setAnimation((byte) (arrows[activeIndex].getAnimation() + 9));
			
			for (int i = 0; i < arrows.length; ++i)
			{
				// Frames advance only while drawing, so animation speed follows the draw rate.
				arrows[i].nextFrame();
				arrows[i].paint(g);
			}
			
			player.paint(g);
			break;
			
		case 1:
			GameCanvas.drawPauseOverlay(g);
			break;
		}
	}
	
	public final void update()
	{
		switch (state)
		{
		case 0:
			// All arrows cleared, so the player's cleared flag is set.
			if (activeIndex == -1)
				player.cleared = true;
			
			for (int i = 0; i < arrows.length; ++i)
			{
				// Once the cleared animation reaches its last frame, the arrow is deactivated so
				// it stops showing.
				if (arrows[i].isActive() && arrows[i].getAnimation() == 4 && arrows[i].getFrame() == arrows[i].getFrameCount() - 1)
					arrows[i].setActive(false);
			}
			break;
		}
	}
}
