package app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import gg.belsalor.MidpString;

import java.io.File;
import java.io.FileOutputStream;

import network.ServerAddresses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The start, not a test: runs the app in its host, Robolectric, as Android would, with the game
 * server stand-in listening on loopback, and writes Manon's screen to target/manon.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The setting gameHost (default 127.0.0.1) is where the game's sockets go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
   @Test
   public void start() throws Exception {
      // Passing -DgameHost on the command line overrides the loopback default.
      ServerAddresses.gameHost = MidpString.ofString(System.getProperty("gameHost", "127.0.0.1"));
      GameServer server = new GameServer((byte) 0);
      // Going through create, start, resume and visible lays out the decor view, so it has a size
      // to draw into the bitmap.
      ActivityController<Manon> controller = Robolectric.buildActivity(Manon.class).create().start().resume().visible();
      // Runs posted refreshes so the screen is drawn before it is captured.
      shadowOf(getMainLooper()).idle();

      View screen = controller.get().getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      File file = new File("target", "manon.png").getAbsoluteFile();
      try (FileOutputStream out = new FileOutputStream(file)) {
         // PNG is lossless, so the quality value 100 is ignored.
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Manon's screen: " + file);

      // The activity ends before the server closes, so the game's threads stop first.
      controller.pause().stop().destroy();
      server.close();
   }
}
