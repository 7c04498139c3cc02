/*
 * Stand-in for the WUP protocol struct CommonClientInterface.stReqHeader (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package CommonClientInterface;

public class stReqHeader implements java.io.Serializable
{
  public stReqComm reqComm;
  public String sApply = "";
  public String sCmd = "";
}
