/*
 * Uploads a profile photo as a multipart request, with the user's phone, timestamp, app key and
 * token as separate form parts. The phone is read from preferences and decrypted. The token is
 * built from app key, timestamp and phone in that order. The returned Observable subscribes on the
 * IO scheduler and delivers on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.EnDecUtil;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.ThePersonalDataContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description :  个人资料model
 */

public class ThePersonalDataModel implements ThePersonalDataContract.TModel {
    @Override
    public Observable<Object> uploadPhoto(File file) {
        String phone = App.getMyPreferences().getString("phone", null);
        phone = EnDecUtil.decrypt(phone, EnDecUtil.LOCAL_KEY);
        String ak = Config.APP_KEY;
        String ts = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(ak, ts, phone, "YOUR_APP_SECRET");
        // Each text value is wrapped as its own multipart/form-data body so it travels as a
        // separate part beside the file.
        RequestBody rbTel = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody rbTS = RequestBody.create(MediaType.parse("multipart/form-data"), ts);
        RequestBody rbAK = RequestBody.create(MediaType.parse("multipart/form-data"), ak);
        RequestBody rbToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The file goes in a part named photo, with the file's own name as filename and typed
        // image/jpg whatever its actual format. OkHttp reads the file's bytes when the body is
        // written, not here.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);

        return Api.getInstance().djService.uploadPhoto(rbTel, rbTS, rbAK, rbToken, photo)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
