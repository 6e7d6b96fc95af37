package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for HotelDiningInMenu.Menu. Field order: id, name, description, price, img,
 * maxQuantity, outOfStock, cover, listProductLabel. Lists write -1 for null, else the size and
 * each element through its own wrapper.
 */
public class HotelDiningInMenu$Menu$$Parcelable implements Parcelable, ParcelWrapper<HotelDiningInMenu.Menu> {

  private HotelDiningInMenu.Menu menu$$0;

  public HotelDiningInMenu$Menu$$Parcelable(HotelDiningInMenu.Menu menu$$2) {
    menu$$0 = menu$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(menu$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(HotelDiningInMenu.Menu menu$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(menu$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(menu$$1));
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Menu.class, menu$$1, "id"));
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Menu.class, menu$$1, "name"));
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Menu.class, menu$$1, "description"));
      {
        Double price = InjectionUtil.getField(double.class, HotelDiningInMenu.Menu.class, menu$$1, "price");
        parcel.writeDouble(price);
      }
      parcel.writeString(InjectionUtil.getField(String.class, HotelDiningInMenu.Menu.class, menu$$1, "img"));
      parcel.writeInt(InjectionUtil.getField(int.class, HotelDiningInMenu.Menu.class, menu$$1, "maxQuantity"));
      parcel.writeInt(((boolean) InjectionUtil.getField(Boolean.TYPE, HotelDiningInMenu.Menu.class, menu$$1, "outOfStock")) ? 1 : 0);
      {
        List<HotelDiningInMenu.Cover> cover = InjectionUtil.getField(new InjectionUtil.GenericType<List<HotelDiningInMenu.Cover>>(), HotelDiningInMenu.Menu.class, menu$$1, "cover");
        if (cover == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(cover.size());
          for (HotelDiningInMenu.Cover coverItem : cover) {
            HotelDiningInMenu$Cover$$Parcelable.write(coverItem, parcel, flags, identityCollection);
          }
        }
      }
      {
        List<HotelDiningInMenu.Label> listProductLabel = InjectionUtil.getField(new InjectionUtil.GenericType<List<HotelDiningInMenu.Label>>(), HotelDiningInMenu.Menu.class, menu$$1, "listProductLabel");
        if (listProductLabel == null) {
          parcel.writeInt(-1);
        } else {
          parcel.writeInt(listProductLabel.size());
          for (HotelDiningInMenu.Label label : listProductLabel) {
            HotelDiningInMenu$Label$$Parcelable.write(label, parcel, flags, identityCollection);
          }
        }
      }
    }
  }

  @Override
  public HotelDiningInMenu.Menu getParcel() {
    return menu$$0;
  }

  public static final Parcelable.Creator<HotelDiningInMenu$Menu$$Parcelable> CREATOR = new Parcelable.Creator<HotelDiningInMenu$Menu$$Parcelable>() {
    public HotelDiningInMenu$Menu$$Parcelable createFromParcel(Parcel parcel) {
      return new HotelDiningInMenu$Menu$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public HotelDiningInMenu$Menu$$Parcelable[] newArray(int size) {
      return new HotelDiningInMenu$Menu$$Parcelable[size];
    }
  };

  public static HotelDiningInMenu.Menu read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (HotelDiningInMenu.Menu) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    HotelDiningInMenu.Menu menu$$2 = new HotelDiningInMenu.Menu();
    identityCollection.put(key, menu$$2);
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "id", parcel.readString());
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "name", parcel.readString());
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "description", parcel.readString());
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "price", parcel.readDouble());
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "img", parcel.readString());
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "maxQuantity", parcel.readInt());
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "outOfStock", parcel.readInt() == 1);
    List<HotelDiningInMenu.Cover> cover;
    int coverSize = parcel.readInt();
    if (coverSize < 0) {
      cover = null;
    } else {
      cover = new ArrayList<HotelDiningInMenu.Cover>(coverSize);
      for (int i1 = 0; i1 < coverSize; i1++) {
        cover.add(HotelDiningInMenu$Cover$$Parcelable.read(parcel, identityCollection));
      }
    }
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "cover", cover);
    List<HotelDiningInMenu.Label> listProductLabel;
    int listProductLabelSize = parcel.readInt();
    if (listProductLabelSize < 0) {
      listProductLabel = null;
    } else {
      listProductLabel = new ArrayList<HotelDiningInMenu.Label>(listProductLabelSize);
      for (int i2 = 0; i2 < listProductLabelSize; i2++) {
        listProductLabel.add(HotelDiningInMenu$Label$$Parcelable.read(parcel, identityCollection));
      }
    }
    InjectionUtil.setField(HotelDiningInMenu.Menu.class, menu$$2, "listProductLabel", listProductLabel);
    identityCollection.put(identity, menu$$2);
    return menu$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
