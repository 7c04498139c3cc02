/*
 * Lists the distinct, percent-decoded parameter names of a hierarchical Uri's query, in the order
 * they first appear, as a read-only set.
 */
package com.tencent.zebra.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriUtils
{
  /**
   * Example: the query "a=1&b&a=2" yields {a, b}. The pairs are cut at each '&', the second "a" is
   * a duplicate and is dropped, and "b" has no '='. A query of null gives an empty set.
   */
  public static Set<String> getQueryParameterNames(Uri uri)
    throws UnsupportedEncodingException
  {
    if (uri.isOpaque())
      throw new UnsupportedOperationException("This isn't a hierarchical URI.");
    String query = uri.getEncodedQuery();
    if (query == null)
      return Collections.emptySet();
    Set names = new LinkedHashSet();
    int start = 0;
    do
    {
      int end = query.indexOf('&', start);
      if (end == -1)
        end = query.length();
      int separator = query.indexOf('=', start);
      // a pair without '=' is a name only
      if ((separator > end) || (separator == -1))
        separator = end;
      names.add(decode(query.substring(start, separator)));
      // Moves past the '&'; a trailing '&' ends the loop without adding an empty name.
      start = end + 1;
    }
    while (start < query.length());
    return Collections.unmodifiableSet(names);
  }

  /**
   * A null input passes through as null.
   */
  public static String decode(String encoded)
    throws UnsupportedEncodingException
  {
    if (encoded == null)
      return null;
    return Uri.decode(encoded);
  }
}
