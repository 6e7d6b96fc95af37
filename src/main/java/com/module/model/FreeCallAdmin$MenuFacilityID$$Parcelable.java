/*
 * Writes a MenuFacilityID into an Android Parcel and rebuilds it, using org.parceler's
 * IdentityCollection so that an instance seen twice in one parcel is stored once. write and read
 * must handle the int in the same order, and menu_id is reached by reflection on its name.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for FreeCallAdmin.MenuFacilityID. The parcel holds the identity key, then
 * menu_id.
 */
public class FreeCallAdmin$MenuFacilityID$$Parcelable implements Parcelable, ParcelWrapper<FreeCallAdmin.MenuFacilityID> {

  private FreeCallAdmin.MenuFacilityID menuFacilityID$$0;

  public FreeCallAdmin$MenuFacilityID$$Parcelable(FreeCallAdmin.MenuFacilityID menuFacilityID$$2) {
    menuFacilityID$$0 = menuFacilityID$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(menuFacilityID$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(FreeCallAdmin.MenuFacilityID menuFacilityID$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(menuFacilityID$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // On first occurrence put assigns a key, which is written ahead of the field so read can
      // tell a new object from a back-reference; getKey returns -1 when no key exists.
      parcel.writeInt(identityCollection.put(menuFacilityID$$1));
      // The field is read reflectively by name, so renaming menu_id or changing its type from int
      // breaks writing at run time, not at compile time.
      parcel.writeInt(InjectionUtil.getField(int.class, FreeCallAdmin.MenuFacilityID.class, menuFacilityID$$1, "menu_id"));
    }
  }

  @Override
  public FreeCallAdmin.MenuFacilityID getParcel() {
    return menuFacilityID$$0;
  }

  public static final Parcelable.Creator<FreeCallAdmin$MenuFacilityID$$Parcelable> CREATOR = new Parcelable.Creator<FreeCallAdmin$MenuFacilityID$$Parcelable>() {
    public FreeCallAdmin$MenuFacilityID$$Parcelable createFromParcel(Parcel parcel) {
      return new FreeCallAdmin$MenuFacilityID$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FreeCallAdmin$MenuFacilityID$$Parcelable[] newArray(int size) {
      return new FreeCallAdmin$MenuFacilityID$$Parcelable[size];
    }
  };

  public static FreeCallAdmin.MenuFacilityID read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A key already seen means a repeat; the stored instance is returned and no field is read.
    if (identityCollection.containsKey(identity)) {
      // A key still marked reserved belongs to an object whose construction has not finished, so
      // reading stops with an exception.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FreeCallAdmin.MenuFacilityID) identityCollection.get(identity);
    }
    // The reserved slot is filled with the new empty instance before its field is read, so any
    // back-reference met meanwhile resolves to it.
    int key = identityCollection.reserve();
    FreeCallAdmin.MenuFacilityID menuFacilityID$$2 = new FreeCallAdmin.MenuFacilityID();
    identityCollection.put(key, menuFacilityID$$2);
    int menu_id = parcel.readInt();
    InjectionUtil.setField(FreeCallAdmin.MenuFacilityID.class, menuFacilityID$$2, "menu_id", menu_id);
    // Also filed under the key read from the parcel, which later repeats of the same object use.
    identityCollection.put(identity, menuFacilityID$$2);
    return menuFacilityID$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
