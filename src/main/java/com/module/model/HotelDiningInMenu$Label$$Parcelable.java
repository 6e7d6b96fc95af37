/*
 * Moves a HotelDiningInMenu.Label through an Android Parcel and back; IdentityCollection keys let
 * a repeated instance be written once and read back as the same object.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for HotelDiningInMenu.Label. The parcel holds the identity key, then
 * labelName.
 */
public class HotelDiningInMenu$Label$$Parcelable implements Parcelable, ParcelWrapper<HotelDiningInMenu.Label> {

  private HotelDiningInMenu.Label label$$0;

  public HotelDiningInMenu$Label$$Parcelable(HotelDiningInMenu.Label label$$2) {
    label$$0 = label$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each writeToParcel begins a new collection, so keys from one parcel mean nothing in another.
    write(label$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(HotelDiningInMenu.Label label$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(label$$1);
    // getKey returns -1 for an instance not yet in the collection; otherwise only its key is
    // written.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(label$$1));
      // labelName is fetched by reflection on its name, so renaming it fails at run time; a null
      // value passes through writeString unchanged.
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Label.class, label$$1, "labelName"));
    }
  }

  @Override
  public HotelDiningInMenu.Label getParcel() {
    return label$$0;
  }

  public static final Parcelable.Creator<HotelDiningInMenu$Label$$Parcelable> CREATOR = new Parcelable.Creator<HotelDiningInMenu$Label$$Parcelable>() {
    public HotelDiningInMenu$Label$$Parcelable createFromParcel(Parcel parcel) {
      return new HotelDiningInMenu$Label$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public HotelDiningInMenu$Label$$Parcelable[] newArray(int size) {
      return new HotelDiningInMenu$Label$$Parcelable[size];
    }
  };

  public static HotelDiningInMenu.Label read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // Known key: the already-built Label is returned and no string is read.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        // A reserved key means the instance is still under construction, so reading stops with an
        // exception.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (HotelDiningInMenu.Label) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    HotelDiningInMenu.Label label$$2 = new HotelDiningInMenu.Label();
    // The reserved slot receives the empty Label before labelName is read.
    identityCollection.put(key, label$$2);
    InjectionUtil.setField(HotelDiningInMenu.Label.class, label$$2, "labelName", parcel.readString());
    // Registered under the parcel's key as well, matching what write emitted.
    identityCollection.put(identity, label$$2);
    return label$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
