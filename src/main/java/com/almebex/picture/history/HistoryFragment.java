/*
 * Shows the user's history in a list. When the view is created and the device is online with no
 * tunnel up, it sends the uid stored in the login preferences to the history call, behind a
 * blocking spinner. The reply either fills the list or shows the empty layout. An error code of
 * "01" clears the login and returns to the login screen. The views and preferences set in
 * onCreateView must exist before loadHistory runs, since its callback uses them.
 */
package com.almebex.picture.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.almebex.picture.R;
import com.almebex.picture.adapter.HistoryAdapter;
import com.almebex.picture.ads.AdIds;
import com.almebex.picture.api.ApiService;
import com.almebex.picture.recharge.activity.LoginActivity;
import com.almebex.picture.recharge.helper.AppConfig;
import com.almebex.picture.recharge.helper.KeyPreferences;
import com.almebex.picture.recharge.helper.LoginPreferences;
import com.almebex.picture.recharge.model.HistoryRequest;
import com.almebex.picture.recharge.model.HistoryResponce;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple Fragment subclass.
 */
public final class HistoryFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter. It is cleared on each successful reply, so rows from an
     * earlier load do not pile up.
     */
    private final ArrayList<HistoryResponce> historyItems = new ArrayList<>();

    private ListView listHistory;

    /**
     * The reply toggles emptyLayout and listHistory together, so only one of them is visible after
     * a 200 reply.
     */
    private LinearLayout emptyLayout;
    private LinearLayout adsLayout;

    private AdIds adIds;

    /**
     * Supplies the uid for the request and is wiped when the server answers with code "01".
     */
    private LoginPreferences loginPreferences;

    private HashMap viewCache;

    private void loadHistory() {
        // A new spinner is made for each load. It cannot be cancelled, so it stays until one of
        // the two callbacks dismisses it.
        final KProgressHUD progressHud = KProgressHUD.create(getContext());
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(false);
        progressHud.setWindowColor(getResources().getColor(R.color.background));
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5F);
        progressHud.show();
        ApiService apiService = createApiService();
        HistoryRequest request = new HistoryRequest();
        // The uid comes from the loginPreferences assigned in onCreateView, so this method must
        // not run before that assignment.
        request.setuid(loginPreferences.getUid());
        // The call runs asynchronously. BaseFragment's service posts callbacks to the main looper,
        // so the views can be changed directly inside them.
        apiService.getHistory(request).enqueue(new Callback<HistoryResponce>() {
            @Override
            public void onResponse(Call<HistoryResponce> call,
                          Response<HistoryResponce> response) {
                progressHud.dismiss();
                // An error status has no body and takes the null-ex path below.
                String ex = response.body() != null ? response.body().getEx() : null;
                // A null ex means the body either had no error code or was missing.
                if (ex == null) {
                    try {
                        // A non-200 status leaves the screen unchanged; the spinner is already
                        // dismissed.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            historyItems.clear();
                            // A 200 reply with a null body throws here and is swallowed by the
                            // catch below.
                            if (response.body().getWdAppealLists().size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                listHistory.setVisibility(View.VISIBLE);
                                int size = response.body().getWdAppealLists().size();
                                // With 3 appeals this adds 3 entries, each holding all 3 appeals.
                                // The adapter is rebuilt on every pass, so the one set on the last
                                // pass is what the list shows.
                                for (int i = 0; i < size; i++) {
                                    HistoryResponce historyData = new HistoryResponce();
                                    historyData.setWdAppealLists(response.body().getWdAppealLists());
                                    historyItems.add(historyData);
                                    HistoryAdapter adapter = new HistoryAdapter(HistoryFragment.this.getContext(),
                                            R.layout.row_wallet_history, historyItems);
                                    listHistory.setAdapter(adapter);
                                }
                            } else {
                                // Zero appeals show the empty layout instead of the list.
                                emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                listHistory.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // the history is simply not shown
                    }
                    return;
                }
                // The comparison ignores case. Any other non-null code does nothing more, so the
                // user sees only the spinner go away.
                if (StringsKt.equals(ex, "01", true)) {
                    Toast.makeText(HistoryFragment.this.getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    loginPreferences.clear();
                    // CLEAR_TOP and NEW_TASK start the login screen. Finishing the host activity
                    // keeps Back from returning to this history.
                    Intent i = new Intent(HistoryFragment.this.getActivity(), LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HistoryFragment.this.startActivity(i);
                    HistoryFragment.this.getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<HistoryResponce> call, Throwable t) {
                // The call is cancelled before the spinner is dismissed; a failure never changes
                // the list views.
                call.cancel();
                progressHud.dismiss();
                // Only a failure whose text passes this check gets a toast, and only while the
                // screen is still shown; every other failure just dismisses the spinner.
                if (isAdded() && StringsKt.equals(t.toString(), "java.net.SocketException: Network is unreachable", true)) {
                    Toast.makeText(HistoryFragment.this.getContext(), "Network is Unreachable", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView already calls clearCache, so it runs twice here; clearing an empty map
        // again has no effect.
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Must be created before loadHistory below, which reads the uid from it.
        loginPreferences = new LoginPreferences(getContext());
        new KeyPreferences(getContext());
        listHistory = (ListView) view.findViewById(R.id.list_his);
        emptyLayout = (LinearLayout) view.findViewById(R.id.li_empty);
        adsLayout = (LinearLayout) view.findViewById(R.id.li_ads);
        adIds = new AdIds(getActivity());
        // The banner is loaded into the ads layout whether or not the history is fetched.
        adIds.loadBanner(adsLayout);
        AppConfig.enabled = false;
        if (AppConfig.isConnected(getContext())) {
            if (isAdded()) {
                getActivity();
            }
            // History is requested only when no tunnel is up. Otherwise no request is made and the
            // list keeps its inflated state.
            if (!AppConfig.Companion.isTunnelUp()) {
                loadHistory();
            }
        } else {
            // Offline, only a toast appears and no request is sent.
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Replaces BaseFragment's version, which throws, so the clearCache call made from
     * BaseFragment.onDestroyView completes.
     */
    @Override
    public void clearCache() {
        HashMap viewCache = this.viewCache;
        // The map is null until something assigns it; in that case there is nothing to clear.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
