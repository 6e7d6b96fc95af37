/*
 * Robolectric tests for the Parceler-generated Parcelable wrappers of the model classes and for
 * FreeCallAdmin.toMap. comesBack sends a model through a real Parcel and the generated CREATOR,
 * then compares both sides by their Gson JSON, so every field is checked without listing them. The
 * other tests build models with non-default values and check several cases: identity of repeated
 * objects, null versus empty lists, what a list subclass carries, and which keys toMap produces.
 */
package com.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.ServerValue;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelParcelsTest {

    private static final Gson GSON = new Gson();

    /**
     * Wraps the model with Parcels, writes it to a real Parcel, reads it back with the CREATOR and
     * checks it is equal: the same JSON, where a null field is left out and an empty one is [].
     */
    private static <T> T comesBack(T model, Parcelable.Creator<? extends Parcelable> creator) {
        Parcelable wrapped = Parcels.wrap(model);
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable read = creator.createFromParcel(parcel);
        // The CREATOR must rebuild the same wrapper class that wrote the data.
        assertSame(wrapped.getClass(), read.getClass());
        // Reading must stop exactly where writing ended; a field written but not read, or read
        // twice, would leave these unequal.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        T back = Parcels.unwrap(read);
        assertEquals(GSON.toJson(model), GSON.toJson(back));
        return back;
    }

    @Test
    public void freeCallAdminComesBackWithSharedMenusKeptShared() {
        FreeCallAdmin.MenuFacilityID shared = new FreeCallAdmin.MenuFacilityID();
        shared.setMenu_id(4);
        FreeCallAdmin.MenuFacilityID other = new FreeCallAdmin.MenuFacilityID();
        other.setMenu_id(9);
        // Values differ from Java defaults (true flags, nonzero longs), so a field dropped in the
        // round trip changes the JSON.
        FreeCallAdmin admin = GSON.fromJson("{\"content_type\":\"freecall\",\"ref_code\":\"R-12\",\"create_date\":1000,"
                + "\"is_onscreen\":true,\"last_onscreen\":2000,\"last_login\":3000,\"user_id\":77,\"is_chat_enable\":false}",
                FreeCallAdmin.class);
        // The same MenuFacilityID sits at indexes 0 and 2, so the round trip has to keep one
        // shared object there rather than make two copies.
        admin.setMenu_facil(new ArrayList<>(Arrays.asList(shared, other, shared)));

        FreeCallAdmin back = comesBack(admin, FreeCallAdmin$$Parcelable.CREATOR);

        assertSame(back.getMenu_facil().get(0), back.getMenu_facil().get(2));
        assertNotSame(back.getMenu_facil().get(0), back.getMenu_facil().get(1));
    }

    @Test
    public void nullsStayNullAndEmptiesStayEmpty() {
        FreeCallAdmin emptyMenus = new FreeCallAdmin();
        emptyMenus.setMenu_facil(new ArrayList<FreeCallAdmin.MenuFacilityID>());
        comesBack(emptyMenus, FreeCallAdmin$$Parcelable.CREATOR);
        // A FreeCallAdmin with no menu list must come back with null, while the empty list above
        // must stay an empty list.
        comesBack(new FreeCallAdmin(), FreeCallAdmin$$Parcelable.CREATOR);
        comesBack(GSON.fromJson("{\"urls\":[\"https://f.example/a.jpg\"],\"names\":[]}", UploadFileModel.class),
                UploadFileModel$$Parcelable.CREATOR);
        comesBack(new UploadFileModel(), UploadFileModel$$Parcelable.CREATOR);
        comesBack(new PreArrivalLanguageList.ArrivalLanguage(), PreArrivalLanguageList$ArrivalLanguage$$Parcelable.CREATOR);
    }

    @Test
    public void arrivalLanguageKeepsEveryField() {
        // id -1 checks that a negative int survives, and every other field carries a non-default
        // value.
        comesBack(GSON.fromJson("{\"checkInLink\":\"https://ci.example/vn\",\"img\":\"vn.png\",\"code\":\"vi\","
                        + "\"name\":\"Vietnamese\",\"id\":-1,\"is_active\":false,\"country_id\":84}",
                PreArrivalLanguageList.ArrivalLanguage.class), PreArrivalLanguageList$ArrivalLanguage$$Parcelable.CREATOR);
    }

    @Test
    public void preArrivalLanguageListTravelsAsOneIntAndComesBackEmpty() {
        PreArrivalLanguageList list = GSON.fromJson("[{\"code\":\"en\"}]", PreArrivalLanguageList.class);
        Parcel parcel = Parcel.obtain();
        Parcels.wrap(list).writeToParcel(parcel, 0);
        // 4 bytes is a single int, so none of the list's elements are written; only that int
        // travels, and the list comes back empty.
        assertEquals(4, parcel.dataSize());
        parcel.setDataPosition(0);
        PreArrivalLanguageList back = Parcels.unwrap(PreArrivalLanguageList$$Parcelable.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        assertTrue(back.isEmpty());
    }

    @Test
    public void freeCallAdminMapCarriesTypeRefAndServerTimestamp() {
        FreeCallAdmin admin = new FreeCallAdmin();
        admin.setContent_type("freecall");
        admin.setRef_code("R-12");
        admin.setCreate_date(1000L);
        admin.setUser_id(77L);

        Map<String, Object> map = admin.toMap();

        // Only three keys: user_id is left out, and create_date holds the database's
        // server-timestamp marker instead of 1000, so the server fills in the time on write.
        assertEquals(3, map.size());
        assertEquals("freecall", map.get("content_type"));
        assertEquals("R-12", map.get("ref_code"));
        assertSame(ServerValue.TIMESTAMP, map.get("create_date"));
    }
}
