// Stand-in for the PubNative feed-video SDK: with no PubNative service, every load answers "no fill".
package net.pubnative.library.feed.video;

import android.content.Context;
import android.view.View;

public class PubnativeFeedVideo
{
	public interface Listener
	{
		void onPubnativeFeedVideoLoadFinish(PubnativeFeedVideo video);

		void onPubnativeFeedVideoLoadFail(PubnativeFeedVideo video, Exception ex);
	}

	private Listener listener;

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	public void load(Context context, String appToken, String zoneId)
	{
		listener.onPubnativeFeedVideoLoadFail(this, new Exception("no fill"));
	}

	public View getView()
	{
		return null;
	}
}
