/*
 * Wraps a PreArrivalLanguageList for Parcel transport, using the same identity-key scheme as the
 * other wrappers. write records only the identity key for the list object. read returns an
 * instance made with the no-argument constructor after registering it under that key.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PreArrivalLanguageList$$Parcelable implements Parcelable, ParcelWrapper<PreArrivalLanguageList> {

  private PreArrivalLanguageList preArrivalLanguageList$$0;

  public PreArrivalLanguageList$$Parcelable(PreArrivalLanguageList preArrivalLanguageList$$2) {
    preArrivalLanguageList$$0 = preArrivalLanguageList$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(preArrivalLanguageList$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(PreArrivalLanguageList preArrivalLanguageList$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // An object seen earlier in the same pass is written as its existing key; otherwise put
    // assigns a new key and that key is written.
    int identity = identityCollection.getKey(preArrivalLanguageList$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(preArrivalLanguageList$$1));
    }
  }

  @Override
  public PreArrivalLanguageList getParcel() {
    return preArrivalLanguageList$$0;
  }

  public static final Parcelable.Creator<PreArrivalLanguageList$$Parcelable> CREATOR = new Parcelable.Creator<PreArrivalLanguageList$$Parcelable>() {
    public PreArrivalLanguageList$$Parcelable createFromParcel(Parcel parcel) {
      return new PreArrivalLanguageList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public PreArrivalLanguageList$$Parcelable[] newArray(int size) {
      return new PreArrivalLanguageList$$Parcelable[size];
    }
  };

  public static PreArrivalLanguageList read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known number returns the instance registered for it, unless its slot is still reserved,
    // which aborts the read.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PreArrivalLanguageList) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    PreArrivalLanguageList preArrivalLanguageList$$2 = new PreArrivalLanguageList();
    // Registered under both the reserved slot and the identity read from the parcel, so
    // back-references to either number resolve to this instance.
    identityCollection.put(key, preArrivalLanguageList$$2);
    identityCollection.put(identity, preArrivalLanguageList$$2);
    return preArrivalLanguageList$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
