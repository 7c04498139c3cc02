/*
 * Stand-in for the WUP protocol struct CommonClientInterface.stRspHeader (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package CommonClientInterface;

public class stRspHeader implements java.io.Serializable
{
  public int iRet;
  public String sErrmsg = "";
}
