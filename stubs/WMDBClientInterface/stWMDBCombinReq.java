/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stWMDBCombinReq (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stWMDBCombinReq implements java.io.Serializable
{
  public stVersions versions;
  public int richFlagMask;
}
