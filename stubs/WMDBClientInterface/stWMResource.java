/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stWMResource (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stWMResource implements java.io.Serializable
{
  public String wmId = "";
  public String xmlResUrl = "";
  public boolean isEncrypted;
  public int version;
}
