/*
 * Keeps an ordered waterfall of ad network entries and tries them one at a time to fill a native
 * ad. The entries come from a JSON array fetched from a URL, or are registered directly. loadNext
 * takes the head of the list, rolls it against its fill rate and hands it to loadNetwork, which
 * wraps the caller's callback so that a reported error moves on to the next entry. An entry that
 * cannot load itself falls back to the adapter that getNativeAdapter picks by ID. Entries are
 * consumed as they are tried, and once none remain the original callback gets onError.
 */
package com.jalrinor.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.mediation.adapter.NativeAdapter;
import com.jalrinor.mediation.adapter.NativeAdmobAdapter;
import com.jalrinor.mediation.adapter.NativeAppNextAdapter;
import com.jalrinor.mediation.adapter.NativeAvocarrotAdapter;
import com.jalrinor.mediation.adapter.NativeFacebookAdapter;
import com.jalrinor.mediation.adapter.NativeInmobiAdapter;
import com.jalrinor.mediation.adapter.NativeMillenialMediaAdapter;
import com.jalrinor.mediation.adapter.NativeMoPubAdapter;
import com.jalrinor.mediation.adapter.NativeMobfoxAdapter;
import com.jalrinor.mediation.adapter.NativePingStartAdapter;
import com.jalrinor.mediation.adapter.NativePubNativeAdapter;
import com.jalrinor.mediation.adapter.NativeStartAppAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeMediationManager {

    /**
     * Network IDs matched in getNativeAdapter; the same numbers are read as "id" from the
     * mediation JSON, and 5 and 6 are the IDs used by the per-network holder classes.
     */
    protected static final int ADMOB = 1;
    protected static final int FACEBOOK = 2;
    protected static final int INMOBI = 3;
    protected static final int APPNEXT = 4;
    protected static final int STARTAPP = 5;
    protected static final int PUBNATIVE = 6;
    protected static final int AVOCARROT = 7;
    protected static final int MOPUB = 8;
    protected static final int MOBFOX = 9;
    protected static final int MILLENIAL = 10;
    protected static final int PINGSTART = 11;
    public static final boolean DEBUG_ADDS = true;

    /**
     * Keys read from each object of the mediation JSON array in registerFromJson.
     */
    public static final String ID = "id";
    public static final String FILLRATE = "fillrate";
    public static final String PUBLISH_ID = "publishID";
    public static final String UNIT_ID = "unitID";
    private static final String TAG = LogHelper.makeLogTag(NativeMediationManager.class);
    protected ViewGroup adView;
    protected Context context;
    protected INativeAdCallback adCallback;
    /**
     * The caller's callback; every load wraps it, and it alone gets onError once no network is
     * left to try.
     */
    private INativeAdCallback origin;
    /**
     * Pending waterfall in try order; loadNext removes each entry as it tries it, so the list
     * shrinks while loading proceeds.
     */
    private List<MediationAdNetwork> networks = new ArrayList<>();
    private int lastNetworkID = -1;

    public NativeMediationManager(Context context, INativeAdCallback callback)    {
        this.context = context;
        this.origin = callback;
    }

    /**
     * Fetches and parses on the calling thread; a JSON parse failure is logged and leaves the
     * current networks unchanged.
     */
    public void registerFromUrl(String url){
        try {
            String json = loadMediationData(url);
            registerFromJson(json);
        }catch (JSONException ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Returns the whole body as text, or null after logging any failure, and registerFromJson
     * treats null as nothing to register.
     */
    protected String loadMediationData(String strUrl) {
        InputStream in = null;

        try {
            URL url = new URL(strUrl);
            URLConnection urlConn = url.openConnection();
            in = urlConn.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);

            // get the total size of the IS
            long contentLength = urlConn.getContentLength();

            // The buffer matches the declared length when the server sends one; an unknown length
            // of -1 gives 1024-byte chunks, read until end of stream.
            byte[] buffer = new byte[contentLength != -1 ? (int)contentLength : 1024];

            StringBuffer output = new StringBuffer();
            int readBytes = 0;
            while((readBytes = bufferedInputStream.read(buffer)) != -1){
                String strFileContents = new String(buffer, 0, readBytes);
                output.append(strFileContents);
            }

            return output.toString();
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage(), t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        return null;
    }

    /**
     * Only text starting with a bracket or brace passes this check, but it is always parsed as an
     * array, so a top-level object throws JSONException to the caller.
     */
    protected void registerFromJson(String result) throws JSONException {
        if ((result == null) || !(result.startsWith("[") || result.startsWith("{"))) {
            return;
        }
        JSONArray arrObj = new JSONArray(result);
        List<MediationAdNetwork> mediationList = new ArrayList<>();
        for (int i = 0; i < arrObj.length(); i++) {
            // An entry without an int id throws and is skipped; a missing publishID or unitID
            // becomes null and a missing fillrate becomes 1.
            try {
                JSONObject jObj = arrObj.getJSONObject(i);
                int id = jObj.getInt(ID); //network id
                String publishID = jObj.optString(PUBLISH_ID, null);
                String unitID = jObj.optString(UNIT_ID, null);
                Double fillrate = jObj.optDouble(FILLRATE, 1);
                MediationAdNetwork network = new MediationAdNetwork(id, publishID, unitID, fillrate);
                mediationList.add(network);
            } catch (Throwable t) {
                Log.e(TAG, t.getMessage(), t);
            }
        }
        // Existing networks are replaced only when at least one entry parsed, so an empty or
        // wholly unreadable array keeps the old list.
        if (mediationList.size() > 0){
            networks.clear();
            for(MediationAdNetwork n: mediationList){
                registerNetwork(n);
            }
        }
    }

    @Deprecated
    public void registerNetwork(int networkID){
        MediationAdNetwork network = new MediationAdNetwork(networkID, null, null);
        registerNetwork(network );
    }

    public void registerNetwork(MediationAdNetwork network) {
        Logger.d(TAG, "registerNetwork: "+network.getNetworkID()+":"+network.getNetworkName());
        this.networks.add(network);
    }

    /**
     * Builds a fresh adapter for each registered network just to run its init; these adapters get
     * the current adCallback, which is null until the first loadNetwork.
     */
    public void initNetworks(){
        if (!ListUtils.isNullOrEmpty(this.networks)){
            Logger.d(TAG, "init Networks");
            for(MediationAdNetwork network: this.networks){
                int id = network.getNetworkID();
                NativeAdapter adapter = getNativeAdapter(id);
                if (adapter != null) {
                    adapter.init();
                }
            }
        }
    }

    /**
     * Math.random() lies in [0, 1), so a fill rate of 1 always loads, 0 never does, and 0.3 loads
     * on about 30% of calls; a skipped entry is dropped and the next is tried by recursion.
     */
    public void loadNext(){
        Logger.d(TAG, "load Next");
        if (this.networks.isEmpty()){
            origin.onError();
        }else {
            MediationAdNetwork next = this.networks.get(0);
            this.networks.remove(0);
            double fillRate = next.getFillrate();
            if (fillRate > Math.random()){
                loadNetwork(next);
            }else{
                Logger.d(TAG, "skip network due fillrate");
                loadNext();
            }
        }
    }

    protected void loadNetwork(MediationAdNetwork network) {
        int id = network.getId();
        lastNetworkID = id;

        Logger.d(TAG, "Load network id:"+id);
        // The override turns any error from this network into a move to the next entry, posted to
        // the UI thread when the context is an Activity.
        NativeAdCallbackAdapter adCallbackAdapter = new NativeAdCallbackAdapter(origin) {
            @Override
            public void onError() {
                try {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadNext();
                            }
                        });
                    } else {
                        loadNext();
                    }
                }  catch (Throwable t){
                    Log.e(TAG, t.getMessage(), t);
                }
            }
        };
        // Kept in the field before any adapter is built, because getNativeAdapter hands adCallback
        // to each new adapter.
        adCallback = new AnalyticsNativeAdCallbackAdapter(context, adCallbackAdapter, network);
        adCallback.load();

        // When the entry cannot load itself, the built-in adapter for its ID is tried with the
        // same entry settings.
        boolean success = network.load(this.context, this.adView, adCallback);
        if (!success){
            loadDefaultNetworkConfig(network, id);
        }


    }

    /**
     * An ID with no adapter counts as a failure and moves the waterfall on at once.
     */
    private void loadDefaultNetworkConfig(MediationAdNetwork network, int id) {
        NativeAdapter adapter = getNativeAdapter(id);
        if (adapter != null){
            adapter.setNetwork(network);
            adapter.load(this.adView);
        }else{
            loadNext();
        }
    }

    /**
     * Creates a new adapter on every call, wired to the current adCallback; an unknown ID is
     * logged and gives null.
     */
    public NativeAdapter getNativeAdapter(int id) {
        NativeAdapter adapter = null;
        switch (id){
            case ADMOB:
                adapter = new NativeAdmobAdapter(context, adCallback);
                break;
            case FACEBOOK:
                adapter = new NativeFacebookAdapter(context, adCallback);
                break;
            case INMOBI:
                adapter = new NativeInmobiAdapter(context, adCallback);
                break;
            case APPNEXT:
                adapter = new NativeAppNextAdapter(context, adCallback);
                break;
            case STARTAPP:
                adapter = new NativeStartAppAdapter(context, adCallback);
                break;
            case AVOCARROT:
                adapter = new NativeAvocarrotAdapter(context, adCallback);
                break;
            case PUBNATIVE:
                adapter = new NativePubNativeAdapter(context, adCallback);
                break;
            case MOPUB:
                adapter = new NativeMoPubAdapter(context, adCallback);
                break;
            case MILLENIAL:
                adapter = new NativeMillenialMediaAdapter(context, adCallback);
                break;
            case MOBFOX:
                adapter = new NativeMobfoxAdapter(context, adCallback);
                break;
            case PINGSTART:
                adapter = new NativePingStartAdapter(context, adCallback);
                break;
            default:
                Log.e(TAG, "Invalid ad network: "+id);
                break;
        }
        return adapter;
    }


    /**
     * Must be set before loading, since both network.load and the fallback adapters receive this
     * container.
     */
    public void setAdView(ViewGroup adView) {
        this.adView = adView;
    }

    /**
     * Returns the live list rather than a copy, so it no longer holds entries that loadNext has
     * already taken.
     */
    public List<MediationAdNetwork> getRegisteredNetworks() {
        return this.networks;
    }

}
