/*
 * Moves an UploadFileModel through an Android Parcel. write emits an identity key followed by the
 * urls and names arrays. read builds a new instance and sets both arrays back by reflection
 * through InjectionUtil. Repeated references within one pass are written as just their key and
 * read back as the same instance. Each array is length-prefixed, and urls must come before names
 * on both sides.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UploadFileModel$$Parcelable implements Parcelable, ParcelWrapper<UploadFileModel> {

  private UploadFileModel uploadFileModel$$0;

  public UploadFileModel$$Parcelable(UploadFileModel uploadFileModel$$2) {
    uploadFileModel$$0 = uploadFileModel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(uploadFileModel$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(UploadFileModel uploadFileModel$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // A result other than -1 means the object was already written in this pass, so only its key
    // goes out.
    int identity = identityCollection.getKey(uploadFileModel$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(uploadFileModel$$1));
      {
        // A null array is written as -1; otherwise its length comes first. So {"a", "b"} becomes
        // 2, "a", "b", and an empty array becomes just 0.
        if (InjectionUtil.getField(String[].class, UploadFileModel.class, uploadFileModel$$1, "urls") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(InjectionUtil.getField(String[].class, UploadFileModel.class, uploadFileModel$$1, "urls").length);
          for (String s : InjectionUtil.getField(String[].class, UploadFileModel.class, uploadFileModel$$1, "urls")) {
            parcel.writeString(s);
          }
        }
      }
      {
        if (InjectionUtil.getField(String[].class, UploadFileModel.class, uploadFileModel$$1, "names") == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(InjectionUtil.getField(String[].class, UploadFileModel.class, uploadFileModel$$1, "names").length);
          for (String s1 : InjectionUtil.getField(String[].class, UploadFileModel.class, uploadFileModel$$1, "names")) {
            parcel.writeString(s1);
          }
        }
      }
    }
  }

  @Override
  public UploadFileModel getParcel() {
    return uploadFileModel$$0;
  }

  public static final Parcelable.Creator<UploadFileModel$$Parcelable> CREATOR = new Parcelable.Creator<UploadFileModel$$Parcelable>() {
    public UploadFileModel$$Parcelable createFromParcel(Parcel parcel) {
      return new UploadFileModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public UploadFileModel$$Parcelable[] newArray(int size) {
      return new UploadFileModel$$Parcelable[size];
    }
  };

  public static UploadFileModel read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known number returns the earlier instance; a slot still marked reserved signals an
    // unfinished object and aborts the read.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UploadFileModel) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    UploadFileModel uploadFileModel$$2 = new UploadFileModel();
    // Stored before its arrays are read, so back-references made while reading resolve to it.
    identityCollection.put(key, uploadFileModel$$2);
    String[] urls;
    int urlsLength = parcel.readInt();
    // A negative length restores null; a length of 0 gives an empty array rather than null.
    if (urlsLength < 0) {
      urls = null;
    } else {
      urls = new String[urlsLength];
      // Each string is read in turn, and Parcel.readString returns null for an element that was
      // written as null.
      for (int i1 = 0; i1 < urls.length; i1++) {
        urls[i1] = parcel.readString();
      }
    }
    InjectionUtil.setField(UploadFileModel.class, uploadFileModel$$2, "urls", urls);
    String[] names;
    int namesLength = parcel.readInt();
    if (namesLength < 0) {
      names = null;
    } else {
      names = new String[namesLength];
      for (int i2 = 0; i2 < names.length; i2++) {
        names[i2] = parcel.readString();
      }
    }
    InjectionUtil.setField(UploadFileModel.class, uploadFileModel$$2, "names", names);
    // Also keyed under the identity read from the parcel, so later references to that number
    // return this instance.
    identityCollection.put(identity, uploadFileModel$$2);
    return uploadFileModel$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
