// Stand-in for the StartApp SDK's ad type: only named by the listener.
package com.startapp.android.publish;

public class Ad
{
}
