/*
 * Stand-in for the WUP codec's attribute map com.qq.jce.wup.UniAttribute (outside code no registry
 * serves). Both ends of every packet are this project's, so the wire form is our own: Java
 * serialization of the named values, read back through a filter that admits only the protocol
 * struct packages and java.util.
 */
package com.qq.jce.wup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UniAttribute
{
  private static final List<String> ALLOWED = Arrays.asList("CommonClientInterface.", "LBSClientInterfaceV2.",
      "WMDBClientInterface.", "AndroidClientInterface.", "DCClientInterface.", "java.util.ArrayList", "java.util.HashMap",
      "java.util.Map$Entry", "java.lang.Object", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
      "java.lang.Double", "java.lang.Float", "java.lang.Boolean");

  /** Admits the struct packages and the java.util containers (arrays by their element type), nothing else. */
  private static final ObjectInputFilter FILTER = info -> {
    if (info.depth() > 20)
      return ObjectInputFilter.Status.REJECTED;
    Class<?> type = info.serialClass();
    if (type == null)
      return ObjectInputFilter.Status.UNDECIDED;
    while (type.isArray())
      type = type.getComponentType();
    if (type.isPrimitive())
      return ObjectInputFilter.Status.ALLOWED;
    for (String allowed : ALLOWED)
      if (allowed.endsWith(".") ? type.getName().startsWith(allowed) : type.getName().equals(allowed))
        return ObjectInputFilter.Status.ALLOWED;
    return ObjectInputFilter.Status.REJECTED;
  };

  protected HashMap<String, Object> values = new HashMap<String, Object>();
  protected String encodeName = "UTF-8";

  public void setEncodeName(String encodeName)
  {
    // This stub stores the name but never reads it: encode and decode go through Java
    // serialization, which writes strings in its own fixed form, so the setting has no effect
    // here, unlike the JCE codec, whose encoder uses this charset for the strings it writes.
    this.encodeName = encodeName;
  }

  public <T> void put(String name, T value)
  {
    if (name == null)
      throw new IllegalArgumentException("put name can not be null");
    values.put(name, value);
  }

  public Object get(String name)
  {
    return values.get(name);
  }

  public byte[] encode()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes))
    {
      writeTo(out);
    }
    catch (IOException e)
    {
      throw new RuntimeException("encode failed", e);
    }
    return bytes.toByteArray();
  }

  public void decode(byte[] data)
  {
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)))
    {
      in.setObjectInputFilter(FILTER);
      readFrom(in);
    }
    catch (IOException | ClassNotFoundException | ClassCastException e)
    {
      throw new RuntimeException("decode failed", e);
    }
  }

  protected void writeTo(ObjectOutputStream out) throws IOException
  {
    out.writeObject(values);
  }

  @SuppressWarnings("unchecked")
  protected void readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    values = (HashMap<String, Object>) in.readObject();
  }
}
