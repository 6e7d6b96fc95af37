/*
 * Writes a PreArrivalLanguageList.ArrivalLanguage into a Parcel and rebuilds it, using the
 * identity-key scheme shared by the other wrappers. checkInLink is reached through
 * ArrivalLanguage.class. img, code, name, id, isActive and countryId are reached through
 * HotelLanguageList.HotelLanguage.class, the superclass that holds them. After checkInLink come
 * three strings, then three nullable values each led by a flag, and read takes them back in the
 * same order.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PreArrivalLanguageList$ArrivalLanguage$$Parcelable implements Parcelable, ParcelWrapper<PreArrivalLanguageList.ArrivalLanguage> {

  private PreArrivalLanguageList.ArrivalLanguage arrivalLanguage$$0;

  public PreArrivalLanguageList$ArrivalLanguage$$Parcelable(PreArrivalLanguageList.ArrivalLanguage arrivalLanguage$$2) {
    arrivalLanguage$$0 = arrivalLanguage$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(arrivalLanguage$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(PreArrivalLanguageList.ArrivalLanguage arrivalLanguage$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // -1 means this object has not been written in the current pass; an object already written
    // goes out only as its key.
    int identity = identityCollection.getKey(arrivalLanguage$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(arrivalLanguage$$1));
      {
        String checkInLink = InjectionUtil.getField(String.class, PreArrivalLanguageList.ArrivalLanguage.class, arrivalLanguage$$1, "checkInLink");
        parcel.writeString(checkInLink);
      }
      {
        // Inherited fields are looked up on HotelLanguageList.HotelLanguage rather than
        // ArrivalLanguage, because they belong to the superclass.
        String img = InjectionUtil.getField(String.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "img");
        parcel.writeString(img);
      }
      {
        String code = InjectionUtil.getField(String.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "code");
        parcel.writeString(code);
      }
      {
        String name = InjectionUtil.getField(String.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "name");
        parcel.writeString(name);
      }
      {
        // Nullable Integer encoding is -1 for null, otherwise 1 followed by the value, so id 7
        // becomes 1, 7. A stored id of -1 still survives as 1, -1 because the flag comes first.
        if (InjectionUtil.getField(Integer.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "id") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(InjectionUtil.getField(Integer.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "id"));
        }
      }
      {
        // isActive uses the same flag, with the Boolean written as 1 for true and 0 for false.
        if (InjectionUtil.getField(Boolean.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "isActive") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(((boolean) InjectionUtil.getField(Boolean.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "isActive")) ? 1 : 0);
        }
      }
      {
        if (InjectionUtil.getField(Integer.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "countryId") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(InjectionUtil.getField(Integer.class, HotelLanguageList.HotelLanguage.class, arrivalLanguage$$1, "countryId"));
        }
      }
    }
  }

  @Override
  public PreArrivalLanguageList.ArrivalLanguage getParcel() {
    return arrivalLanguage$$0;
  }

  public static final Parcelable.Creator<PreArrivalLanguageList$ArrivalLanguage$$Parcelable> CREATOR = new Parcelable.Creator<PreArrivalLanguageList$ArrivalLanguage$$Parcelable>() {
    public PreArrivalLanguageList$ArrivalLanguage$$Parcelable createFromParcel(Parcel parcel) {
      return new PreArrivalLanguageList$ArrivalLanguage$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public PreArrivalLanguageList$ArrivalLanguage$$Parcelable[] newArray(int size) {
      return new PreArrivalLanguageList$ArrivalLanguage$$Parcelable[size];
    }
  };

  public static PreArrivalLanguageList.ArrivalLanguage read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known number is a back-reference to an instance already rebuilt in this read. A slot still
    // marked reserved means its object is unfinished, so reading stops with an exception.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PreArrivalLanguageList.ArrivalLanguage) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    PreArrivalLanguageList.ArrivalLanguage arrivalLanguage$$2 = new PreArrivalLanguageList.ArrivalLanguage();
    // Registered before its fields are read, so any nested reference back to it resolves to this
    // object.
    identityCollection.put(key, arrivalLanguage$$2);
    // Reads must follow the write order exactly: checkInLink, img, code, name, then id, isActive
    // and countryId.
    String checkInLink = parcel.readString();
    InjectionUtil.setField(PreArrivalLanguageList.ArrivalLanguage.class, arrivalLanguage$$2, "checkInLink", checkInLink);
    String img = parcel.readString();
    InjectionUtil.setField(HotelLanguageList.HotelLanguage.class, arrivalLanguage$$2, "img", img);
    String code = parcel.readString();
    InjectionUtil.setField(HotelLanguageList.HotelLanguage.class, arrivalLanguage$$2, "code", code);
    String name = parcel.readString();
    InjectionUtil.setField(HotelLanguageList.HotelLanguage.class, arrivalLanguage$$2, "name", name);
    Integer id;
    // A negative flag yields null and no value int is read; otherwise the next int is the value.
    if (parcel.readInt() < 0) {
      id = null;
    } else {
      id = parcel.readInt();
    }
    InjectionUtil.setField(HotelLanguageList.HotelLanguage.class, arrivalLanguage$$2, "id", id);
    Boolean isActive;
    if (parcel.readInt() < 0) {
      isActive = null;
    } else {
      isActive = (parcel.readInt() == 1);
    }
    InjectionUtil.setField(HotelLanguageList.HotelLanguage.class, arrivalLanguage$$2, "isActive", isActive);
    Integer countryId;
    if (parcel.readInt() < 0) {
      countryId = null;
    } else {
      countryId = parcel.readInt();
    }
    InjectionUtil.setField(HotelLanguageList.HotelLanguage.class, arrivalLanguage$$2, "countryId", countryId);
    // Also keyed by the identity number read from the parcel, for later back-references.
    identityCollection.put(identity, arrivalLanguage$$2);
    return arrivalLanguage$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
