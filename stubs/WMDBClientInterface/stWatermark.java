/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stWatermark (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stWatermark implements java.io.Serializable
{
  public String id = "";
  public String categoryId = "";
  public String name = "";
  public String thumbUrl = "";
  public String packageUrl4Android = "";
  public String packageUrl4iPhone = "";
  public double miniSupportVersion;
  public int mask;
  public int version;
  public int priority;
}
