/*
 * Builds LayoutConstants for themes 0, 1 and 5 and checks the chosen cfgByteA, palette and tables;
 * index 5, which has no theme of its own, takes the dark one.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LayoutConstantsTest {
   @Test
   public void themeIndexPicksItsValuesAndTables() {
      LayoutConstants standard = new LayoutConstants(0);
      LayoutConstants light = new LayoutConstants(1);
      LayoutConstants dark = new LayoutConstants(5);

      assertEquals(66, standard.cfgByteA);
      // These hex values are ThemeDefault's decimal palette written in hex.
      assertArrayEquals(new int[] {0, 0x324b64, 0x6493c3, 0x7dd774, 0xff0000}, standard.colorPalette);
      assertEquals(66, standard.tileMap.length);
      assertEquals(471769, standard.levelData[0]);

      assertEquals(65, light.cfgByteA);
      // assertSame checks that this is the light theme's array itself, not a copy.
      assertSame(ThemeLight.colorPalette, light.colorPalette);
      assertEquals(66, dark.cfgByteA);
      assertSame(ThemeDark.colorPalette, dark.colorPalette);
      assertArrayEquals(standard.tileMap, light.tileMap);
      assertArrayEquals(standard.levelData, dark.levelData);
   }
}
