/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stGetChangeFlagRsp (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stGetChangeFlagRsp implements java.io.Serializable
{
  public int changeFlag;
  public int curChangeVersion;
}
