/*
 * Converts a FreeCallAdmin to and from an Android Parcel so it can go wherever Android expects a
 * Parcelable. writeToParcel and CREATOR are the entry points: each starts a fresh
 * IdentityCollection and hands off to the static write and read. Other wrappers call write and
 * read directly with a shared collection, as this one does for MenuFacilityID elements. Private
 * fields are read and set by reflection through InjectionUtil. The parcel holds bare values with
 * no names, so write and read must visit the fields in exactly the same order.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FreeCallAdmin$$Parcelable implements Parcelable, ParcelWrapper<FreeCallAdmin> {

  /**
   * The wrapped instance, set by the constructor or by CREATOR after a read and returned by
   * getParcel.
   */
  private FreeCallAdmin freeCallAdmin$$0;

  public FreeCallAdmin$$Parcelable(FreeCallAdmin freeCallAdmin$$2) {
    freeCallAdmin$$0 = freeCallAdmin$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(freeCallAdmin$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(FreeCallAdmin freeCallAdmin$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey returns -1 for an object not yet written in this pass. Otherwise only its earlier key
    // is written, so the same MenuFacilityID listed twice in menu_facil is encoded once and read
    // back as one shared object.
    int identity = identityCollection.getKey(freeCallAdmin$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the object and returns a new key, which is written ahead of the fields so
      // that read can register the rebuilt instance before filling it.
      parcel.writeInt(identityCollection.put(freeCallAdmin$$1));
      {
        // Primitive long fields come back boxed but can never be null, so they are written without
        // a null flag.
        Long last_onscreen = InjectionUtil.getField(long.class, FreeCallAdmin.class, freeCallAdmin$$1, "last_onscreen");
        parcel.writeLong(last_onscreen);
      }
      {
        String content_type = InjectionUtil.getField(String.class, FreeCallAdmin.class, freeCallAdmin$$1, "content_type");
        parcel.writeString(content_type);
      }
      parcel.writeInt(((boolean) InjectionUtil.getField(Boolean.TYPE, FreeCallAdmin.class, freeCallAdmin$$1, "is_onscreen")) ? 1 : 0);
      {
        Long user_id = InjectionUtil.getField(long.class, FreeCallAdmin.class, freeCallAdmin$$1, "user_id");
        parcel.writeLong(user_id);
      }
      {
        Long last_login = InjectionUtil.getField(long.class, FreeCallAdmin.class, freeCallAdmin$$1, "last_login");
        parcel.writeLong(last_login);
      }
      {
        // Nullable Boolean encoding is -1 for null, otherwise 1 followed by 1 or 0, so false
        // becomes the ints 1, 0.
        if (InjectionUtil.getField(Boolean.class, FreeCallAdmin.class, freeCallAdmin$$1, "is_freecall_enable") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(((boolean) InjectionUtil.getField(Boolean.class, FreeCallAdmin.class, freeCallAdmin$$1, "is_freecall_enable")) ? 1 : 0);
        }
      }
      {
        if (InjectionUtil.getField(Boolean.class, FreeCallAdmin.class, freeCallAdmin$$1, "is_chat_enable") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(1);
          parcel.writeInt(((boolean) InjectionUtil.getField(Boolean.class, FreeCallAdmin.class, freeCallAdmin$$1, "is_chat_enable")) ? 1 : 0);
        }
      }
      {
        String ref_code = InjectionUtil.getField(String.class, FreeCallAdmin.class, freeCallAdmin$$1, "ref_code");
        parcel.writeString(ref_code);
      }
      {
        Long create_date = InjectionUtil.getField(long.class, FreeCallAdmin.class, freeCallAdmin$$1, "create_date");
        parcel.writeLong(create_date);
      }
      {
        // A null list is written as -1; otherwise its size comes first, so two entries give the
        // int 2 followed by two MenuFacilityID encodings that share this identity collection.
        if (InjectionUtil.getField(new InjectionUtil.GenericType<List<FreeCallAdmin.MenuFacilityID>>(), FreeCallAdmin.class, freeCallAdmin$$1, "menu_facil") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<FreeCallAdmin.MenuFacilityID>>(), FreeCallAdmin.class, freeCallAdmin$$1, "menu_facil").size());
          for (FreeCallAdmin.MenuFacilityID menuFacilityID : InjectionUtil.getField(new InjectionUtil.GenericType<List<FreeCallAdmin.MenuFacilityID>>(), FreeCallAdmin.class, freeCallAdmin$$1, "menu_facil")) {
            FreeCallAdmin$MenuFacilityID$$Parcelable.write(menuFacilityID, parcel, flags, identityCollection);
          }
        }
      }
    }
  }

  @Override
  public FreeCallAdmin getParcel() {
    return freeCallAdmin$$0;
  }

  /**
   * Android finds this static field by name to rebuild the wrapper. Each top-level read uses its
   * own IdentityCollection, mirroring writeToParcel.
   */
  public static final Parcelable.Creator<FreeCallAdmin$$Parcelable> CREATOR = new Parcelable.Creator<FreeCallAdmin$$Parcelable>() {
    public FreeCallAdmin$$Parcelable createFromParcel(Parcel parcel) {
      return new FreeCallAdmin$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public FreeCallAdmin$$Parcelable[] newArray(int size) {
      return new FreeCallAdmin$$Parcelable[size];
    }
  };

  public static FreeCallAdmin read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A number already in the collection is a back-reference to an instance rebuilt earlier in
    // this read. If its slot is still marked reserved, the referenced object is unfinished and the
    // read aborts.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FreeCallAdmin) identityCollection.get(identity);
    }
    // The new instance is stored before any field is read, so nested reads that refer back to it
    // resolve to this object.
    int key = identityCollection.reserve();
    FreeCallAdmin freeCallAdmin$$2 = new FreeCallAdmin();
    identityCollection.put(key, freeCallAdmin$$2);
    Long last_onscreen = ((Long)parcel.readLong());
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "last_onscreen", last_onscreen);
    String content_type = parcel.readString();
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "content_type", content_type);
    boolean is_onscreen = (parcel.readInt() == 1);
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "is_onscreen", is_onscreen);
    Long user_id = ((Long)parcel.readLong());
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "user_id", user_id);
    Long last_login = ((Long)parcel.readLong());
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "last_login", last_login);
    Boolean is_freecall_enable;
    // The first int is the null flag; a second int holding the value is read only when the flag is
    // not negative.
    if (parcel.readInt() < 0) {
      is_freecall_enable = null;
    } else {
      is_freecall_enable = (parcel.readInt() == 1);
    }
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "is_freecall_enable", is_freecall_enable);
    Boolean is_chat_enable;
    if (parcel.readInt() < 0) {
      is_chat_enable = null;
    } else {
      is_chat_enable = (parcel.readInt() == 1);
    }
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "is_chat_enable", is_chat_enable);
    String ref_code = parcel.readString();
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "ref_code", ref_code);
    Long create_date = ((Long)parcel.readLong());
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "create_date", create_date);
    List<FreeCallAdmin.MenuFacilityID> menu_facil;
    // A negative size restores a null list; a size of zero gives an empty list, not null.
    int menu_facilSize = parcel.readInt();
    if (menu_facilSize < 0) {
      menu_facil = null;
    } else {
      menu_facil = new ArrayList<FreeCallAdmin.MenuFacilityID>(menu_facilSize);
      for (int i2 = 0; i2 < menu_facilSize; i2++) {
        FreeCallAdmin.MenuFacilityID menuFacilityID = FreeCallAdmin$MenuFacilityID$$Parcelable.read(parcel, identityCollection);
        menu_facil.add(menuFacilityID);
      }
    }
    InjectionUtil.setField(FreeCallAdmin.class, freeCallAdmin$$2, "menu_facil", menu_facil);
    // Also records the instance under the number read from the parcel, so later back-references to
    // that number return it.
    identityCollection.put(identity, freeCallAdmin$$2);
    return freeCallAdmin$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
