/*
 * Holds the MIDlet whose display metrics Screen.getWidth reads, so set it first.
 */
package compat;

import gg.belsalor.MIDlet;

public final class Debug {
   static MIDlet midlet;

   public static void setMidlet(MIDlet m) {
      midlet = m;
   }
}
