package com.ralveto.remote.net;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The server's calls: a form POST to sdk/&lt;Controller&gt;/&lt;action&gt; answered by an ApiResponse.
 */
public interface RemoteService extends RemoteApi {

    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> post(@Url String path, @FieldMap Map<String, String> fields);
}
