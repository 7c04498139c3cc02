/*
 * Stand-in for the WUP protocol struct LBSClientInterfaceV2.stGetPoiInfoReq (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package LBSClientInterfaceV2;

public class stGetPoiInfoReq implements java.io.Serializable
{
  public stGPS stGps;
  public String strKeyWord = "";
  public int iDistance;
  public int iPage;
  public int iNum;
  public int iAccuracy;
}
