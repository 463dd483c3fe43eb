package com.example.cf_trading_and;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the stub backend, then MainActivity from the launcher, as a phone would. Run it with
 * mvn -q test -Dtest=StartApp; it saves what the screen shows in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public final AppRun run = new AppRun();

	@Test
	public void start() throws Exception {
		System.out.println("Backend stand-in at " + run.server.url());
		MainActivity main = run.launch();
		run.runServices();
		System.out.println("Screen saved in " + screenshot(main.getWindow().getDecorView(), "screen.png"));
	}

	/**
	 * Android's createBitmap throws for a zero width or height, so the view must be laid out
	 * first; the native graphics mode gives real pixels.
	 */
	static String screenshot(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target folder must already exist, or opening the file throws.
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so Android ignores the quality of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}
}
