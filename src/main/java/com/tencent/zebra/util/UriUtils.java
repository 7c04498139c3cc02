package com.tencent.zebra.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriUtils
{
  /**
   * Returns decoded names in first-seen order, each only once, so "a=1&b&a=2" gives {a, b}.
   * Returns an empty set when there is no query; an opaque URI throws.
   */
  public static Set<String> getQueryParameterNames(Uri uri)
    throws UnsupportedEncodingException
  {
    if (uri.isOpaque())
      throw new UnsupportedOperationException("This isn't a hierarchical URI.");
    String str = uri.getEncodedQuery();
    if (str == null)
      return Collections.emptySet();
    Set localSet = new LinkedHashSet();
    int i = 0;
    do
    {
      int j = str.indexOf('&', i);
      if (j == -1)
        j = str.length();
      int k = str.indexOf('=', i);
      // a pair without '=' is a name only
      if ((k > j) || (k == -1))
        k = j;
      localSet.add(decode(str.substring(i, k)));
      // An empty query string still runs the loop once and yields an empty name, as does each
      // empty pair such as in "a&&b".
      i = j + 1;
    }
    while (i < str.length());
    return Collections.unmodifiableSet(localSet);
  }

  public static String decode(String paramString)
    throws UnsupportedEncodingException
  {
    if (paramString == null)
      return null;
    String str = Uri.decode(paramString);
    return str;
  }
}
