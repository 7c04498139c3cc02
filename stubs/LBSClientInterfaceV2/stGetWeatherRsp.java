/*
 * Stand-in for the WUP protocol struct LBSClientInterfaceV2.stGetWeatherRsp (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package LBSClientInterfaceV2;

public class stGetWeatherRsp implements java.io.Serializable
{
  public stWeather stWeather;
}
