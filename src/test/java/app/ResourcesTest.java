/*
 * Starts Manon on screens of three widths and checks that an image name resolves to the size for
 * that width. It also checks that data names resolve, that unknown names fail, and that
 * BitmapImage keeps pixels through fromPixels, scale and loadScaled.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.example.R;

import gg.belsalor.BitmapImage;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {
   @After
   public void end() {
      // Each test starts a Manon whose context this ends.
      AppContext.current().destroy();
   }

   private static Manon start() {
      return Robolectric.buildActivity(Manon.class).setup().get();
   }

   /**
    * The image of the picked size opens as a stream and loads; its placeholder is 8, 16 or 24 wide.
    */
   private static void assertPicks(int id, int width) throws Exception {
      Manon manon = start();
      // The same name maps to a different raw resource by screen width: 240, 300 and 400 dp give
      // i3_0, i3_1 and i3_2.
      assertEquals(id, manon.getResourceId("/i3"));
      InputStream in = manon.openResource("/i3");
      byte[] png = in.readAllBytes();
      assertEquals(width, BitmapImage.decode(png, 0, png.length).getWidth());
      // Loading by name must agree with decoding the opened stream.
      assertEquals(width, BitmapImage.load("/i3").getWidth());
   }

   @Test
   @Config(qualifiers = "w240dp-h320dp")
   public void narrowScreenPicksTheSmallImage() throws Exception {
      assertPicks(R.raw.i3_0, 8);
   }

   @Test
   @Config(qualifiers = "w300dp-h480dp")
   public void middleScreenPicksTheMiddleImage() throws Exception {
      assertPicks(R.raw.i3_1, 16);
   }

   @Test
   @Config(qualifiers = "w400dp-h640dp")
   public void wideScreenPicksTheLargeImage() throws Exception {
      assertPicks(R.raw.i3_2, 24);
   }

   @Test
   public void dataNamesResolveAndUnknownNamesFail() throws Exception {
      Manon manon = start();
      // A name with a folder part resolves to raw s0.
      assertEquals(R.raw.s0, manon.getResourceId("/0/s0"));
      // This name gives a stream that ends at once.
      assertEquals(-1, manon.openResource("../f").read());
      // An unknown name gives id 0, and loading it throws.
      assertEquals(0, manon.getResourceId("/zz"));
      assertThrows(IllegalArgumentException.class, () -> BitmapImage.load("/zz"));
   }

   @Test
   public void imagesKeepTheirPixelsAndScale() {
      int[] argb = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff, 0xff000000, 0xff808080,
            0xffffff00, 0xff00ffff, 0xffff00ff, 0xff102030, 0xff405060, 0xff708090};
      BitmapImage image = BitmapImage.fromPixels(argb, 4, 3);
      int[] back = new int[12];
      image.getPixels(back, 4, 4, 3);
      // The 12 ARGB values come back unchanged.
      assertArrayEquals(argb, back);

      BitmapImage scaled = image.scale(8, 6);
      assertEquals(8, scaled.getWidth());
      assertEquals(6, scaled.getHeight());

      start();
      // loadScaled resizes to exactly 5 by 7, whatever the image's own size.
      BitmapImage loaded = BitmapImage.loadScaled("/d0", 5, 7);
      assertEquals(5, loaded.getWidth());
      assertEquals(7, loaded.getHeight());
   }
}
