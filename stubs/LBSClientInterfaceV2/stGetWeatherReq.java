/*
 * Stand-in for the WUP protocol struct LBSClientInterfaceV2.stGetWeatherReq (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package LBSClientInterfaceV2;

public class stGetWeatherReq implements java.io.Serializable
{
  public stGPS stGps;
}
