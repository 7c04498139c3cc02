/*
 * Stand-in for the WUP protocol struct AndroidClientInterface.stVerifyBlackListRsp (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package AndroidClientInterface;

public class stVerifyBlackListRsp implements java.io.Serializable
{
  public int iValue;
}
