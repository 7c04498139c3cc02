/*
 * Stand-in for the WUP protocol struct LBSClientInterfaceV2.stWeather (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package LBSClientInterfaceV2;

public class stWeather implements java.io.Serializable
{
  public int iCityCode;
  public String strCityName = "";
  public int iWeather;
  public int iWind;
  public int iTempCurr;
  public int iTempMax;
  public int iTempMin;
  public String strSunriseTime = "";
  public String strSunsetTime = "";
  public int iWindForce;
  public int iPM2p5;
}
