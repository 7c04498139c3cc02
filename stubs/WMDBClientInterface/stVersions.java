/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stVersions (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stVersions implements java.io.Serializable
{
  public int watermarkVersion;
  public int flashSceenVersion;
  public int androidPushVersion;
  public int adVersion;
  public int opVersion;
  public int wmResourceVersion;
}
