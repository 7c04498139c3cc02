/*
 * Stand-in for the WUP protocol struct DCClientInterface.stDataCollectionReq (outside code no registry serves): the public
 * fields the app reads and writes, Java-serializable for the stub codec com.qq.jce.wup.UniPacket.
 */
package DCClientInterface;

public class stDataCollectionReq implements java.io.Serializable
{
  public java.util.ArrayList<stDataPackage> dataPackages;
}
