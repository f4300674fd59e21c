/*
 * Retrofit interface: each method returns a Call that the caller executes or enqueues. The POST
 * methods send their request object as the body, and the notes GET takes none.
 */
package com.almebex.picture.api;

import com.almebex.picture.recharge.model.GroupRequest;
import com.almebex.picture.recharge.model.GroupResponce;
import com.almebex.picture.recharge.model.HistoryRequest;
import com.almebex.picture.recharge.model.HistoryResponce;
import com.almebex.picture.recharge.model.NotiResponce;
import com.almebex.picture.recharge.model.RechargeRequest;
import com.almebex.picture.recharge.model.RechargeResponce;
import com.almebex.picture.recharge.model.RemunerationResponce;
import com.almebex.picture.recharge.model.TaskRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The recharge server's calls, relative to AppConfig's baseUrl. Bodies and replies are JSON.
 */
public interface ApiService {

    @POST("history")
    Call<HistoryResponce> getHistory(@Body HistoryRequest request);

    @GET("notes")
    Call<NotiResponce> getNotificationList();

    /**
     * The balance (totalEarn) and the instruction text of the uid.
     */
    @POST("remuneration")
    Call<RemunerationResponce> sendRequest(@Body TaskRequest request);

    /**
     * Overloads sendRequest; Java picks the endpoint from the argument type, with TaskRequest
     * going to remuneration and RechargeRequest to recharge.
     */
    @POST("recharge")
    Call<RechargeResponce> sendRequest(@Body RechargeRequest request);

    @POST("team")
    Call<GroupResponce> getGroupList(@Body GroupRequest request);
}
