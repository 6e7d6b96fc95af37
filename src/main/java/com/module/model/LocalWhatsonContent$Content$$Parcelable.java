package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for LocalWhatsonContent.Content. Field order: id, title, description, img.
 */
public class LocalWhatsonContent$Content$$Parcelable implements Parcelable, ParcelWrapper<LocalWhatsonContent.Content> {

  private LocalWhatsonContent.Content content$$0;

  public LocalWhatsonContent$Content$$Parcelable(LocalWhatsonContent.Content content$$2) {
    content$$0 = content$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(content$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(LocalWhatsonContent.Content content$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(content$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(content$$1));
      parcel.writeString(InjectionUtil.getField(String.class, LocalWhatsonContent.Content.class, content$$1, "id"));
      parcel.writeString(InjectionUtil.getField(String.class, LocalWhatsonContent.Content.class, content$$1, "title"));
      parcel.writeString(InjectionUtil.getField(String.class, LocalWhatsonContent.Content.class, content$$1, "description"));
      parcel.writeString(InjectionUtil.getField(String.class, LocalWhatsonContent.Content.class, content$$1, "img"));
    }
  }

  @Override
  public LocalWhatsonContent.Content getParcel() {
    return content$$0;
  }

  public static final Parcelable.Creator<LocalWhatsonContent$Content$$Parcelable> CREATOR = new Parcelable.Creator<LocalWhatsonContent$Content$$Parcelable>() {
    public LocalWhatsonContent$Content$$Parcelable createFromParcel(Parcel parcel) {
      return new LocalWhatsonContent$Content$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public LocalWhatsonContent$Content$$Parcelable[] newArray(int size) {
      return new LocalWhatsonContent$Content$$Parcelable[size];
    }
  };

  public static LocalWhatsonContent.Content read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (LocalWhatsonContent.Content) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    LocalWhatsonContent.Content content$$2 = new LocalWhatsonContent.Content();
    identityCollection.put(key, content$$2);
    InjectionUtil.setField(LocalWhatsonContent.Content.class, content$$2, "id", parcel.readString());
    InjectionUtil.setField(LocalWhatsonContent.Content.class, content$$2, "title", parcel.readString());
    InjectionUtil.setField(LocalWhatsonContent.Content.class, content$$2, "description", parcel.readString());
    InjectionUtil.setField(LocalWhatsonContent.Content.class, content$$2, "img", parcel.readString());
    identityCollection.put(identity, content$$2);
    return content$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
