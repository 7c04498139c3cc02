/*
 * Stand-in for the WUP protocol struct DCClientInterface.stDataPackage (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package DCClientInterface;

public class stDataPackage implements java.io.Serializable
{
  public java.util.HashMap<String, String> numData;
  public java.util.HashMap<String, String> strData;
}
