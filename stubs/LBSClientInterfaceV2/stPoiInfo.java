/*
 * Stand-in for the WUP protocol struct LBSClientInterfaceV2.stPoiInfo (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package LBSClientInterfaceV2;

public class stPoiInfo implements java.io.Serializable
{
  public String strPoiId = "";
  public String strName = "";
  public String strCountry = "";
  public int iType;
  public stGPS stGps;
}
