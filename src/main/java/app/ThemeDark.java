package app;

/**
 * Any other theme: the default tile map and level data with a darker palette.
 */
final class ThemeDark
{
  static int colorPalette[] = {
        0x00000000, 0x00192532, 0x00324961, 0x003e6b3a, 0x007f0000
  };
  /**
   * These are the same arrays as in ThemeDefault, so writing through either one changes both.
   */
  static byte tileMap[] = ThemeDefault.tileMap;
  static int levelData[] = ThemeDefault.levelData;
}
