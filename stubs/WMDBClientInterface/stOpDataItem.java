/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stOpDataItem (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stOpDataItem implements java.io.Serializable
{
  public String wmId = "";
  public String sceneId = "";
  public String bgtime = "";
  public String edtime = "";
  public int mask;
}
