/*
 * Loads the splash image on its own thread, waits for it with a MediaTracker, then sizes and
 * centres the given CL_SplashScreen and asks it to repaint. Results pass through static fields of
 * CL_SplashScreen, and nothing loads until start is called.
 */
package com.belvotro.splashscreen;

import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * CL_AsyncImageLoader
 * &lt;p&gt;
 * 类说明：异步加载图片
 * &lt;p&gt;
 */
public class CL_AsyncImageLoader implements Runnable {

	/** 图片文件名 */
	String imageFileName = null;

	/** 加载线程 */
	Thread loaderThread = null;

	/** parent frame */
	CL_SplashScreen parentFrame = null;

	/**
	 * CL_AsyncImageLoader 构造函数
	 * @param parent
	 * @param fileName
	 */
	public CL_AsyncImageLoader(CL_SplashScreen parent, String fileName) {
		parentFrame = parent;
		imageFileName = fileName;
		loaderThread = new Thread(this);
	}

	/**
	 * 启动加载线程
	 */
	public void start() {
		loaderThread.start();
	}

	/**
	 * 加载图片，完成后将窗口居中并重绘
	 */
	@Override
	public void run() {
		CL_SplashScreen.splashImage = Toolkit.getDefaultToolkit().createImage(imageFileName);

		MediaTracker tracker = new MediaTracker(parentFrame);
		tracker.addImage(CL_SplashScreen.splashImage, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException  e) {
			e.printStackTrace();
			// An interruption while waiting ends the whole process with status 1.
			System.exit(1);
		}

		if (tracker.isErrorID(0)) {
			System.err.println("splashloader: error loading image "+imageFileName);
			// On a load error imageLoaded stays false, so the splash paints nothing and keeps its
			// earlier bounds.
			return;
		}

		parentFrame.positionAtCenter(
				CL_SplashScreen.splashImage.getWidth(null),
				CL_SplashScreen.splashImage.getHeight(null));
		// Bounds are set before the flag, so any paint that sees imageLoaded already has the
		// image-sized window.
		CL_SplashScreen.imageLoaded = true;
		parentFrame.repaint();
	}
}
