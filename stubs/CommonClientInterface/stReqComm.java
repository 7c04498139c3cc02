/*
 * Stand-in for the WUP protocol struct CommonClientInterface.stReqComm (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package CommonClientInterface;

public class stReqComm implements java.io.Serializable
{
  public int iAppId;
  public int iPlat;
  public String sAppVersion = "";
  public String sDeviceName = "";
  public String sOSVersion = "";
  public String sDeviceID = "";
  public String sUid = "";
}
