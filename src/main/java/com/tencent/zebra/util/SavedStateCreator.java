/*
 * Creator callbacks for DirectionalViewPager.SavedState. The interface methods forward to helpers
 * that build a state from a Parcel with the given class loader, or allocate an array of the
 * requested size.
 */
package com.tencent.zebra.util;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
  implements ParcelableCompatCreatorCallbacks<DirectionalViewPager.SavedState>
{
  public DirectionalViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader)
  {
    return createSavedState(parcel, loader);
  }

  public DirectionalViewPager.SavedState[] newArray(int size)
  {
    return newSavedStateArray(size);
  }

  public DirectionalViewPager.SavedState createSavedState(Parcel parcel, ClassLoader loader)
  {
    return new DirectionalViewPager.SavedState(parcel, loader);
  }

  public DirectionalViewPager.SavedState[] newSavedStateArray(int size)
  {
    // The array holds only nulls; callers fill it.
    return new DirectionalViewPager.SavedState[size];
  }
}
