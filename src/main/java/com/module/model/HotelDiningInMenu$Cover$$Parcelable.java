/*
 * Moves a HotelDiningInMenu.Cover through an Android Parcel and back. IdentityCollection lets one
 * instance written twice in a parcel be stored once and rebuilt as the same object. The three
 * strings are read and written by reflection on their names.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for HotelDiningInMenu.Cover. Field order: url, thumbnailUrl, mediaType.
 */
public class HotelDiningInMenu$Cover$$Parcelable implements Parcelable, ParcelWrapper<HotelDiningInMenu.Cover> {

  private HotelDiningInMenu.Cover cover$$0;

  public HotelDiningInMenu$Cover$$Parcelable(HotelDiningInMenu.Cover cover$$2) {
    cover$$0 = cover$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(cover$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(HotelDiningInMenu.Cover cover$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // -1 means this instance has not yet been written into this collection, so its fields follow;
    // otherwise only its key is written.
    int identity = identityCollection.getKey(cover$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The new key goes first; read uses it to tell a fresh object from a back-reference.
      parcel.writeInt(identityCollection.put(cover$$1));
      // writeString accepts null and readString returns it, so missing urls survive the round
      // trip.
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Cover.class, cover$$1, "url"));
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Cover.class, cover$$1, "thumbnailUrl"));
      // read consumes these strings in the same order; swapping url and thumbnailUrl on one side
      // only would restore each into the other's field.
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Cover.class, cover$$1, "mediaType"));
    }
  }

  @Override
  public HotelDiningInMenu.Cover getParcel() {
    return cover$$0;
  }

  public static final Parcelable.Creator<HotelDiningInMenu$Cover$$Parcelable> CREATOR = new Parcelable.Creator<HotelDiningInMenu$Cover$$Parcelable>() {
    public HotelDiningInMenu$Cover$$Parcelable createFromParcel(Parcel parcel) {
      // Each createFromParcel starts an empty collection, so keys only match within one parcel.
      return new HotelDiningInMenu$Cover$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public HotelDiningInMenu$Cover$$Parcelable[] newArray(int size) {
      return new HotelDiningInMenu$Cover$$Parcelable[size];
    }
  };

  public static HotelDiningInMenu.Cover read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known key returns the instance already rebuilt, and no fields are read.
    if (identityCollection.containsKey(identity)) {
      // A key still reserved belongs to an object being built, so decoding cannot finish and
      // throws.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (HotelDiningInMenu.Cover) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    HotelDiningInMenu.Cover cover$$2 = new HotelDiningInMenu.Cover();
    // Filling the reserved slot before reading fields lets a nested back-reference resolve to this
    // instance.
    identityCollection.put(key, cover$$2);
    InjectionUtil.setField(HotelDiningInMenu.Cover.class, cover$$2, "url", parcel.readString());
    InjectionUtil.setField(HotelDiningInMenu.Cover.class, cover$$2, "thumbnailUrl", parcel.readString());
    InjectionUtil.setField(HotelDiningInMenu.Cover.class, cover$$2, "mediaType", parcel.readString());
    // Filed under the parcel's own key too, so later repeats find it.
    identityCollection.put(identity, cover$$2);
    return cover$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
