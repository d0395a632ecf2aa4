package network;

import gg.belsalor.MidpString;

public final class ServerAddresses {
   /**
    * Host used by NetworkConnection.connectWithRetries for every game socket.
    */
   public static MidpString gameHost;
   private static MidpString siteHost;
   private static MidpString backupHost;
   private static MidpString serverBaseUrl;

   static {
      gameHost = MidpString.ofString("game-server.example");
      siteHost = MidpString.ofString("studio-site.example");
      backupHost = MidpString.ofString("studio-site.example");
      // Built once at class load from siteHost, so later changes to siteHost do not reach this
      // URL.
      serverBaseUrl = MidpString.ofString("http://").appendObject(siteHost).appendString("/srv/");
   }
}
