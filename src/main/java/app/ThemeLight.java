package app;

/**
 * Theme 1: the default tile map and level data with a lighter palette.
 */
final class ThemeLight
{
  static int colorPalette[] = {
        0x007f7f7f, 0x0098a5b1, 0x00b1c9e1, 0x00beebb9, 0x00ff7f7f
  };
  /**
   * These are the same arrays as in ThemeDefault, so writing through either one changes both.
   */
  static byte tileMap[] = ThemeDefault.tileMap;
  static int levelData[] = ThemeDefault.levelData;
}
