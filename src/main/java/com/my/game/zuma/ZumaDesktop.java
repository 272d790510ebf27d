/*
 * Desktop launcher that opens an LWJGL window, 800x480 or 480x800 when Static.ROTATE_MODE is set,
 * and starts the game with this adapter.
 */
package com.my.game.zuma;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class ZumaDesktop extends IZumaHandlerAdapter {
	
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Zuma1";
		if (Static.ROTATE_MODE) {
			cfg.width = 480;
			cfg.height = 800;
		} else {
			cfg.width = 800;
			cfg.height = 480;
		}
		ZumaDesktop zd = new ZumaDesktop();
		// The same object is passed twice because it implements both the game handler and the
		// promotion device handler.
		new LwjglApplication(new ZumaMain(zd, zd), cfg);
	}
}
