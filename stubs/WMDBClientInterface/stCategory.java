/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stCategory (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stCategory implements java.io.Serializable
{
  public String id = "";
  public String name = "";
  public String iconUrl = "";
  public String iconSelectedUrl = "";
  public int priority;
}
