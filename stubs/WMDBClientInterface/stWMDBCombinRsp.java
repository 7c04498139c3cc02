/*
 * Stand-in for the WUP protocol struct WMDBClientInterface.stWMDBCombinRsp (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package WMDBClientInterface;

public class stWMDBCombinRsp implements java.io.Serializable
{
  public stVersions curVersions;
  public stReturns retures;
  public java.util.ArrayList<stCategory> categories;
  public java.util.ArrayList<stWatermark> watermarks;
  public java.util.ArrayList<stWMResource> wmResources;
  public java.util.ArrayList<stAD> ads;
  public java.util.ArrayList<stOpDataItem> opData;
}
