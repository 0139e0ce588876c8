/*
 * Declares Retrofit endpoint interfaces for the app's HTTP calls and lazily builds clients for two
 * of them. getENeedsApiClient targets API_URL, which is https plus Contants.BASE_DOMAIN.
 * getNdLogger targets Contants.LOGSEVER plus "/mapi_v1/". Both share the OkHttpClient from
 * OkHttpUtils and parse response bodies with Gson. Each client is created on the first call and
 * cached in a static field, so changing the domain constants later has no effect on a client
 * already built.
 */
package com.zalbezo.needs.logic;

import com.zalbezo.needs.app.bean.LoginSuccesRsp;
import com.zalbezo.needs.app.bean.Update;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.logic.Model.LoggerRsp;
import com.zalbezo.needs.logic.Model.LoginToken;
import com.zalbezo.needs.logic.Model.RegisterToken;
import com.zalbezo.needs.logic.Model.responeQuotasUpadte;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public class NDMobileApiClient {

    /**
     * Retrofit requires a base URL that ends in "/". The trailing slash lets relative paths such
     * as "user/smscode/login" resolve under mapi_v1.
     */
    private static final String API_URL = "https://" + Contants.BASE_DOMAIN + "/mapi_v1/";
    

    private static ENeedsApiInterface eNeedsService;

    private static NdLoggerApi ndLogger;


    //对于应用所有网络请求

    
    public interface ENeedsApiInterface {
        
        @FormUrlEncoded
        @POST("user/smscode/login")
        Call<LoginSuccesRsp> loginBySmsCode(@FieldMap Map<String, String> login_information);
        
        // 获取验证码
        @FormUrlEncoded
        @POST("user_mobile_smscode_token")
        Call<RegisterToken> obtainSmsCode(@FieldMap Map<String, String> phonenumber);
        
        //token 登陆
        @FormUrlEncoded
        @POST("login_with_token")
        Call<LoginToken> checkNewToken(@Field("token") String token);
        
       //日志上传
        @GET("user_event_log_record")
        Call<String> logUserEvent(@QueryMap Map<String, String> logString);
        
        //版本更新
        @GET("app_version_check")
        Call<Update> checkVersion();
        
        /**
         * Sends two form fields, token and quotas. The Java parameter named errorword supplies the
         * quotas field.
         */
        @FormUrlEncoded
        @POST("my_course_lesson_quotas_update")
        Call<responeQuotasUpadte> userQuotasupdate(@Field("token") String token,@Field("quotas") String errorword);
  
    }

    public static ENeedsApiInterface getENeedsApiClient() {
        // The client is built only on the first call, and later calls return the cached proxy.
        if (eNeedsService == null) {
            // The Gson converter maps JSON responses onto the declared Call types, such as
            // LoginSuccesRsp.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API_URL)
                    .client(OkHttpUtils.getInstance().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            eNeedsService = retrofit.create(ENeedsApiInterface.class);
        }
        return eNeedsService;
    }
    
    /***************
     **   上传日志  *
     ****************/

    public interface NdLoggerApi{
        @FormUrlEncoded
        @POST("report/terminal/event/log")
        Call<LoggerRsp> logger(@FieldMap Map<String, String> logInfo);
    }

    public static NdLoggerApi getNdLogger(){
        if(ndLogger == null){
        	String logUri = Contants.LOGSEVER+"/mapi_v1/";
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(logUri)
                    .client(OkHttpUtils.getInstance().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ndLogger = retrofit.create(NdLoggerApi.class);
        }
        return ndLogger;
    }

        
        public interface NdApi {
        	//登陆
            @FormUrlEncoded
            @POST("user_login_with_email")
            Call<LoginSuccesRsp> login(@FieldMap Map<String, String> login_information);
            
            //头像上传
            @Multipart
            @POST("user_avatar_upload")
            Call<String> upLoadHead(@PartMap Map<String, RequestBody> params);
    }
}
