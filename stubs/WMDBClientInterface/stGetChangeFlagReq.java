/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stGetChangeFlagReq (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stGetChangeFlagReq implements java.io.Serializable
{
  public int changeVersion;
}
