/*
 * Shows a frame that paints the image loaded by CL_AsyncImageLoader and one line of text, drawing
 * nothing until that loader sets imageLoaded; focus gain and loss both trigger a repaint.
 */
package com.belvotro.splashscreen;

import com.belvotro.constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * &lt;p&gt;
 * 类说明：启动画面窗口
 * &lt;p&gt;
 */
public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long serialVersionUID = -5734243938589578280L;

	/** splash image 图片 */
	public static Image splashImage = null;

	/** 图片是否加载 */
	public static boolean imageLoaded = false;

	/**
	 * 构造函数
	 */
	public CL_SplashScreen() {
		setUndecorated(false);
		setResizable(false);

		addWindowFocusListener(new WindowFocusListener() {

			@Override
			public void windowGainedFocus(WindowEvent e) {
				repaint();
			}

			@Override
			public void windowLostFocus(WindowEvent e) {
				repaint();
			}});
	}

	/**
	 * 定位在屏幕中间
	 * @param width
	 * @param height
	 */
	public void positionAtCenter(final int width, final int height) {
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: a 1920x1080 screen and a 600x400 image give x=660, y=340; an image
		// larger than the screen gives negative coordinates.
		final int x = (screenSize.width - width)/2;
		final int y = (screenSize.height - height)/2;
		setBounds(x, y, width, height);
	}

	/**
	 * 绘制
	 * @param g
	 */
	@Override
	public void paint(final Graphics g) {
		if (imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);

			g.setColor(Color.BLACK);
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Draws only the text before the first dot of VERSION, at x=40 and y equal to half
			// the image height plus 40, e.g. 190 for a 300-pixel-high image.
			g.drawString(VERSION.substring(0, VERSION.indexOf(".")),
					40, (splashImage.getHeight(null)/2) + 20 + 20);
		}
	}

	@Override
	public void update(Graphics g) {
		paint(g);
	}
}
