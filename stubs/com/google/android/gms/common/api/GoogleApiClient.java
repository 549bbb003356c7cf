// Stand-in for Google Play services (play-services-base, not served on Maven Central): a client that
// only keeps the context the sign-in picker starts from.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	private final Context context;

	GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void disconnect() {
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {

		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context);
		}
	}
}
