/*
 * Theme 0's palette, tile map and level data; ThemeLight and ThemeDark reuse these same tileMap
 * and levelData arrays and set only their own palettes.
 */
package app;

/**
 * Theme 0: the built-in default tables of LayoutConstants.
 */
final class ThemeDefault
{
  static int colorPalette[] = {
        0, 3296100, 6591427, 8247156, 0x00ff0000
  };
  static byte tileMap[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 12, 12, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 3, 3, 3, 3, 4, 4, 5,
        5, 6, 6, 7, 7, 0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 11, 11, 10, 10, 10, 13
  };
  static int levelData[] = {
        471769, 236438, 51690, 25770, 23316, 26179, 21243, 25140, 76598, 514,
        109046, 18268, 27114, 32276, 0, 0, 0, 0, 0, 0
  };
}
