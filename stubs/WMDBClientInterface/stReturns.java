/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stReturns (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stReturns implements java.io.Serializable
{
  public int retWatermark;
  public int retWMResource;
  public int retAD;
  public int retOperation;
}
