/*
 * Declares the Retrofit HTTP calls: each method maps to one path and sends its arguments as query
 * parameters, an Authorization header or a body. Each returns a Call whose answer is parsed into
 * Resp<T>, or into BaseModel for push notifications. Nothing is sent until the caller runs
 * execute() or enqueue() on that Call. Paired overloads of one path differ only in whether
 * location is sent.
 */
package com.module.api;

import com.google.gson.JsonObject;
import com.module.model.BaseModel;
import com.module.model.BookingAndOrderList;
import com.module.model.GoodByeMessage;
import com.module.model.HotelConfiguration;
import com.module.model.HotelCurrency;
import com.module.model.HotelLanguageList;
import com.module.model.HotelSetting;
import com.module.model.LastVersion;
import com.module.model.LocalWhatson;
import com.module.model.LocalWhatsonContent;
import com.module.model.PhotoLogin;
import com.module.model.PushNotification;
import com.module.model.RegisterApp;
import com.module.model.Resp;
import com.module.model.TranslateSend;
import com.module.model.TranslateText;
import com.module.model.TranslatedLanguage;
import com.module.model.UploadFileModel;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every lat and lng is a primitive float, so a request always carries them; a caller with no
 * position must send some number such as 0 rather than leave them out. The int ids are likewise
 * always sent.
 */
public interface ApiEndpointInterface {

    /**
     * token is copied into the Authorization header exactly as given, so any scheme prefix must
     * already be part of the string.
     */
    @GET("api/v1/whatson/content")
    Call<Resp<LocalWhatsonContent>> getLocalWhatsonContent(@Header("Authorization") String token,
                                                           @Query("tab_id") int tabId,
                                                           @Query("location") String location,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit,
                                                           @Query("lat") float lat,
                                                           @Query("lng") float lng,
                                                           @Query("language_id") int languageId);

    /**
     * Same path as the method above, but the query string has no location key at all.
     */
    @GET("api/v1/whatson/content")
    Call<Resp<LocalWhatsonContent>> getLocalWhatsonContent(@Header("Authorization") String token,
                                                           @Query("tab_id") int tabId,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit,
                                                           @Query("lat") float lat,
                                                           @Query("lng") float lng,
                                                           @Query("language_id") int languageId);

    /**
     * Tabs request with a token and hotel_id; the overload below drops location in the same way as
     * for content.
     */
    @GET("api/v1/whatson/tabs")
    Call<Resp<LocalWhatson>> getLocalWhatson(@Header("Authorization") String token,
                                             @Query("location") String location,
                                             @Query("hotel_id") int hotelId,
                                             @Query("lat") float lat,
                                             @Query("lng") float lng,
                                             @Query("language_id") int languageId);

    @GET("api/v1/whatson/tabs")
    Call<Resp<LocalWhatson>> getLocalWhatson(@Header("Authorization") String token,
                                             @Query("hotel_id") int hotelId,
                                             @Query("lat") float lat,
                                             @Query("lng") float lng,
                                             @Query("language_id") int languageId);

    /**
     * Guest variants send no Authorization header and no hotel_id, only position, language and, in
     * this overload, location.
     */
    @GET("api/v1/guest/whatson/tabs")
    Call<Resp<LocalWhatson>> getLocalWhatsonGuest(@Query("location") String location,
                                                  @Query("lat") float lat,
                                                  @Query("lng") float lng,
                                                  @Query("language_id") int languageId);

    @GET("api/v1/guest/whatson/tabs")
    Call<Resp<LocalWhatson>> getLocalWhatsonGuest(@Query("lat") float lat,
                                                  @Query("lng") float lng,
                                                  @Query("language_id") int languageId);

    @GET("api/v1/hotel/languages")
    Call<Resp<HotelLanguageList>> getHotelLanguage(@Header("Authorization") String token);

    @GET("api/v1/hotel/currency")
    Call<Resp<HotelCurrency>> getHotelCurrency(@Header("Authorization") String token);

    /**
     * Registration is a POST with no body; ref_code, lat and lng travel in the query string.
     */
    @POST("api/v1/register")
    Call<Resp<RegisterApp>> getRegisterApp(@Query("ref_code") String refCode,
                                           @Query("lat") float lat,
                                           @Query("lng") float lng);

    /**
     * Needs the token plus hotel, room and language ids and the position; all five numeric
     * parameters are always present in the URL.
     */
    @GET("api/v1/hotel/configuration")
    Call<Resp<HotelConfiguration>> getHotelConfiguration(@Header("Authorization") String token,
                                                         @Query("lat") float lat,
                                                         @Query("lng") float lng,
                                                         @Query("hotel_id") int hotelId,
                                                         @Query("language_id") int languageId,
                                                         @Query("room_id") int roomId);

    /**
     * Unauthenticated; platform and app_type are plain ints passed through as given.
     */
    @GET("api/v1/app/version")
    Call<Resp<LastVersion>> getLastVersion(@Query("platform") int platform,
                                           @Query("app_type") int appType,
                                           @Query("service_type") String serviceType);

    @GET("api/v1/hotel/setting")
    Call<Resp<HotelSetting>> getHotelSetting(@Header("Authorization") String token);

    /**
     * The only endpoint whose answer is read as BaseModel instead of Resp, so just status and
     * message come back.
     */
    @POST("api/v1/notification/push")
    Call<BaseModel> pushNotification(@Header("Authorization") String token,
                                     @Body PushNotification body);

    /**
     * The body is a raw JsonObject whose keys the caller builds; ToStringConverterFactory passes
     * it to the next converter because it is not a String.
     */
    @POST("api/v1/translate/detect")
    Call<Resp<TranslatedLanguage>> getCodeLanguage(@Header("Authorization") String token,
                                                   @Body JsonObject body);

    @POST("api/v1/translate")
    Call<Resp<TranslateText>> translate(@Header("Authorization") String token,
                                        @Body TranslateSend body);

    /**
     * The file travels as one multipart part, while hotel_id is still sent as a query parameter on
     * the URL. The part's name and content type come from how the caller built MultipartBody.Part.
     */
    @Multipart
    @POST("api/v1/chat/upload")
    Call<Resp<UploadFileModel>> uploadFileChat(@Header("Authorization") String token,
                                               @Part MultipartBody.Part file,
                                               @Query("hotel_id") int hotelId);

    /**
     * No token; only service_type is sent.
     */
    @GET("api/v1/login/photo")
    Call<Resp<PhotoLogin>> getPhotoScanQR(@Query("service_type") String serviceType);

    /**
     * Also sent without a token; room_id and language_id alone select the message.
     */
    @GET("api/v1/goodbye")
    Call<Resp<GoodByeMessage>> getGoodByeMessage(@Query("room_id") int roomId,
                                                 @Query("language_id") int languageId);

    @GET("api/v1/bookings")
    Call<Resp<BookingAndOrderList>> getBookingAndOrder(@Header("Authorization") String token,
                                                       @Query("language_id") int languageId);
}
