package obrivo.gameplayprototype;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point. Runs the game in a 1600x900 window; the working directory must be the
 * assets folder, since every internal file path is relative to it.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Gameplay Prototype");
		config.setWindowedMode(1600, 900);
		new Lwjgl3Application(new GdxRoot(), config);
	}
}
