/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stAD (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stAD implements java.io.Serializable
{
  public int appid;
  public int mode;
  public int onOff;
  public int packageVersion;
  public int positionId;
  public int version;
  public boolean isUpdated;
  public String content = "";
  public String coverUrl = "";
  public String wmId = "";
  public String packageUrl = "";
  public String title = "";
  public String wmPackageUrl = "";
}
