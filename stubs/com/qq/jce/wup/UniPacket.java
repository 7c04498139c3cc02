/*
 * Stand-in for the WUP request/response packet com.qq.jce.wup.UniPacket (outside code no registry
 * serves): the attribute map of UniAttribute plus the servant and function names, written ahead of
 * the map in the same self-consistent encoding.
 */
package com.qq.jce.wup;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UniPacket extends UniAttribute
{
  private String servantName = "";
  private String funcName = "";

  public void setServantName(String servantName)
  {
    this.servantName = servantName;
  }

  public void setFuncName(String funcName)
  {
    this.funcName = funcName;
  }

  @Override
  protected void writeTo(ObjectOutputStream out) throws IOException
  {
    out.writeUTF(servantName);
    out.writeUTF(funcName);
    super.writeTo(out);
  }

  @Override
  protected void readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    servantName = in.readUTF();
    funcName = in.readUTF();
    super.readFrom(in);
  }
}
