/*
 * Stand-in for the WUP protocol struct LBSClientInterfaceV2.stGPS (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package LBSClientInterfaceV2;

public class stGPS implements java.io.Serializable
{
  public double fLon;
  public double fLat;
  public int iAlt;
  public int eType;
}
