/*
 * Stand-in for the WUP protocol struct AndroidClientInterface.stVerifyBlackListReq (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package AndroidClientInterface;

public class stVerifyBlackListReq implements java.io.Serializable
{
  public String strModelName = "";
}
