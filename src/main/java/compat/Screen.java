package compat;

public final class Screen {
   /**
    * Display width in pixels of the MIDlet given to Debug.
    */
   public static int getWidth() {
      // Throws NullPointerException until Debug.setMidlet has run.
      return Debug.midlet.getResources().getDisplayMetrics().widthPixels;
   }
}
