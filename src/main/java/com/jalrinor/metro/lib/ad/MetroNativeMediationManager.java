/*
 * Registers native ad networks for mediation and keeps a cached network list up to date. The
 * constructor registers either a short debug set or the full release set. The release set is then
 * replaced by any JSON cached in RuntimeProperty. prefetch downloads that JSON on a background
 * thread at most once per 24 hours and stores it with a timestamp, and by default it calls
 * initNetworks once data arrives. Pro packages never fetch.
 */
package com.jalrinor.metro.lib.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrinor.basic.utils.ApplicationUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.mediation.AppNextMediation;
import com.jalrinor.mediation.AvocarrotMediation;
import com.jalrinor.mediation.FacebookMediation;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.mediation.MobfoxMediation;
import com.jalrinor.mediation.MopubMediation;
import com.jalrinor.mediation.NativeMediationManager;
import com.jalrinor.mediation.PubnativeMediation;
import com.jalrinor.mediation.StartappMediation;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

import org.json.JSONException;

public class MetroNativeMediationManager extends NativeMediationManager {
  public interface MediationFetchCallback {
    public void onMediationLoaded();
  }

  private static final String TAG = LogHelper.makeLogTag(MetroNativeMediationManager.class);
  private long tileSize;

  public MetroNativeMediationManager(Context mContext, INativeAdCallback mOrigin) {
    super(mContext, mOrigin);
    // The signing key chooses the set, so debug builds register only two networks and never read
    // the cached JSON.
    boolean isDebugKeystore = ApplicationUtils.isDebugKeystore(mContext);
    if (isDebugKeystore) {
      registerDebug();
    } else {
      registerRelease();
    }
  }

  protected void registerDebug() {
    Logger.d(TAG, "registerDebug");
    registerNetwork(PubnativeMediation.network);
    registerNetwork(MopubMediation.network);
  }

  /**
   * Registration order follows these calls. Networks from the JSON cached by an earlier prefetch
   * replace them (registerFromJson clears the list). The cached JSON is only read here, so fresh
   * data reaches later instances, not this one.
   */
  protected void registerRelease() {
    Logger.d(TAG, "registerRelease");
    registerNetwork(FacebookMediation.network);
    registerNetwork(PubnativeMediation.network);
    registerNetwork(MobfoxMediation.network);
    registerNetwork(MopubMediation.network);
    registerNetwork(AppNextMediation.network);
    registerNetwork(AvocarrotMediation.network);
    registerNetwork(StartappMediation.network);
    String json = RuntimeProperty.MEDIATION_JSON.get().getString();
    if (!TextUtils.isEmpty(json)) {
      try {
        registerFromJson(json);
      } catch (JSONException e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
  }

  public void prefetch(Context context) {
    MediationFetchCallback callback = new MediationFetchCallback() {
      public void onMediationLoaded() {
        Logger.d(TAG, "onMediationLoaded");
        // This runs from onPostExecute on the main thread, only after the new JSON and timestamp
        // have been stored.
        initNetworks();
      }
    };
    prefetch(context, callback);
  }

  public void prefetch(Context context, final MediationFetchCallback callback) {
    Logger.d(TAG, "prefetch");
    boolean isPro = WinVersionUtils.isProPackage(context);
    if (!isPro) {
      // Time in milliseconds of the last stored download; a failed fetch leaves it as it was, so
      // the next call tries again.
      long last = RuntimeProperty.MEDIATION_UPDATE.get().getLong();
      long now = System.currentTimeMillis();
      // 24 h is 86,400,000 ms. For example, a fetch 3 h ago gives a diff of 10,800,000, which is
      // below that, so the call returns without loading.
      long next = 24 * 60 * 60 * 1000;
      long diff = now - last;
      if (diff < next) {
        Logger.d(TAG, "Nothing to to, already fetched before +" + diff + "ms");
        return;
      }

      // Loads the mediation data from the first url, falling back to the second one
      AsyncTask<String, Void, String> fetchTask = new AsyncTask<String, Void, String>() {
        @Override
        protected String doInBackground(String... params) {
          String url1 = params[0];
          String data = loadMediationData(url1);
          // A null from the first host is the only case that moves on to the second host.
          if (data == null) {
            String url2 = params[1];
            data = loadMediationData(url2);
          }
          return data;
        }

        @Override
        protected void onPostExecute(String data) {
          super.onPostExecute(data);
          // Timestamp and JSON are written together only on this branch, so a failed download
          // neither starts the 24-hour wait nor erases the cached list.
          if (!TextUtils.isEmpty(data)) {
            RuntimeProperty.MEDIATION_UPDATE.get().setLong(System.currentTimeMillis());
            RuntimeProperty.MEDIATION_JSON.get().setString(data);
            if (callback != null) {
              callback.onMediationLoaded();
            }
          } else {
            Logger.w(TAG, "Could not load mediation data");
          }
        }
      };
      // Both hosts serve a file named after the package; for example, package a.b loads a.b.json
      // under the mediation path.
      String packName = context.getPackageName();
      String mediationUrl = "https://www.mediation-host.example/mediation/" + packName + ".json";
      String mediationUrl2 = "https://mediation-mirror.example/mediation/" + packName + ".json";
      fetchTask.execute(mediationUrl, mediationUrl2);
    }
  }

  @Override
  protected void registerFromJson(String jsonString) throws JSONException {
    super.registerFromJson(jsonString);
  }

  public void setTileSize(long size) {
    tileSize = size;
  }
}
