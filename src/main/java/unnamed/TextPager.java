package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a text resource word-wrapped inside a box and scrolls it one wrapped line at a time.
 */
public final class TextPager {

	private int y = 0;

	private boolean overflows = false;

	private int x = 0;

	private int maxline = 0;

	private String[] lines = null;

	private int startX;

	private int startY;

	private int width;

	private int height;

	public TextPager(String path, int startX, int startY, int width, int height) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		lines = ResourceLines.readLines(path);
	}

	public final void paint(Graphics g) {
		g.setFont(GameUtil.font);

		int lineIndex = 0;

		int lineHeight = 0;

		int charWidth = 0;

		String[] text = this.lines;
		int lineCount = text.length;

		Font font = g.getFont();
		lineHeight = font.getHeight();
		// x is the number of whole lines that fit in the box height. For example, a height of 100
		// with a 16-pixel font gives 6.
		this.x = this.height / lineHeight;
		for (int i = 0; i < lineCount; i++) { 
			// Text starts 10 pixels in from startX, and the wrap test compares against width as an
			// absolute x-coordinate.
			for (int j = this.startX + 10, k = 0; k < text[i].length(); j += charWidth) {
					charWidth = font.charWidth(text[i].charAt(k));

					// wrap when the next glyph would pass the right edge
					if ((j + charWidth) > width) {
						lineIndex++;
						if (lineIndex - y >= x) {
							overflows = true;

							break;
						}
						j = startX + 10;
					}
					// Lines above the scroll offset y are counted but not drawn.
					if (lineIndex - y >= 0) {
						g.drawChar(text[i].charAt(k), j, startY + 10
								+ (lineIndex - y) * lineHeight, 20);
					}
					k++;
			}
			lineIndex++;
			// A full box overflows only while a line is left below it. That line's first row is
			// counted too, so maxline passes y + x exactly while a row is hidden below the box.
			if (lineIndex - y >= x && i + 1 < lineCount) {
				overflows = true;
				lineIndex++;

				break;
			}
		}

		// maxline only grows, so the down arrow and down scrolling keep the largest line count
		// seen so far.
		if (lineIndex > maxline) {

			maxline = (lineIndex);
		}

		if (overflows) {

			if (y > 0) {
				g.setColor(0xff0000); // 设置颜色为红色
				for (int i = 0; i < 5; i++) { // 绘制箭头形状的线段
					g.drawLine((GameUtil.screenWidth - 16) / 2 + i,
							GameUtil.screenHeight - 10 - i,
							(GameUtil.screenWidth - 16) / 2 + 8 - i,
							GameUtil.screenHeight - 10 - i);
				}
			}

			if ((y + x) < maxline) {

				g.setColor(0xff0000); // 设置颜色为红色
				for (int i = 0; i < 5; i++) { // 绘制箭头形状的线段
					g.drawLine((GameUtil.screenWidth - 16) / 2 + i,
							GameUtil.screenHeight - 5 + i,
							(GameUtil.screenWidth - 16) / 2 + 8 - i,
							GameUtil.screenHeight - 5 + i);
				}

			}
		}

		g.setColor(16777215);
	}

	public final void scroll(int key) {
		switch (key) {

		case Canvas.KEY_NUM2:

		case -1: { // raw up key code
			// Scrolling is ignored until a paint has found that the text overflows the box.
			if (overflows) {
				if (y > 0) {
					y--;
				}
			}

		}

			break;

		case Canvas.KEY_NUM8:

		case -2: { // raw down key code

			if (overflows) {
				if ((y + x) < maxline) {
					y++;
				}
			}

		}

			break;
		}
	}

}
