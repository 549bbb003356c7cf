/*
 * Runs the app-list screen with a sidebar and a watch view, and treats a launch intent carrying
 * the search extra as search mode. In search mode the keyboard is shown, the sidebar starts open
 * and the watch hidden; otherwise the keyboard and sidebar are hidden. A listener on the shared
 * category property retitles the header; it is added in onCreate and removed in onDestroy. Watch
 * visibility follows sidebar callbacks, swipes, delayed size-change checks and the WATCH_BEHAVIOR
 * setting. Starting any activity closes this screen, and closing always clears the shared search
 * filter text.
 */
package com.gardabex.win8.launcher;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gardabex.basic.gui.swipe.SwipeAdapter;
import com.gardabex.basic.gui.views.ISizeChangedListener;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.network.entity.ObjectUtils;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.views.general.SidebarView;
import com.gardabex.win8.launcher.views.general.SidebarVisibilityListener;
import com.gardabex.win8.launcher.views.general.Win8WallpaperScrollView;
import com.gardabex.win8.launcher.views.general.WinWatch;

@Deprecated
public class AppActivity extends MetroActivity {

    public static final String EXTRA_SEARCH = "android.intent.extra.SEARCH";

    private SidebarView sidebar;
    private WinWatch winwatch;
    private boolean searched;

    private TextView title;
    private IObjectChangeListener categoryListener;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Runs on every close, including the one forced by startActivity, so the shared filter
        // text goes back to empty.
        RuntimeProperty.FILTER_SEARCH_CRITERIA.setString("");
        super.finish();
    }

    @Override
    protected boolean needLicenseCheck() {
        return WinVersionUtils.isProPackage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String searchstr = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchstr = bundle.getString(EXTRA_SEARCH);
        }

        // Only a missing bundle or missing extra means false; an empty search string still counts
        // as searched.
        searched = searchstr != null;

        if (searched) {
            showKeyboard();
        } else {
            hideKeyboard();
        }

        setContentView(R.layout.activity_apps);
        sidebar = (SidebarView) findViewById(R.id.app_sidebar);

        winwatch = (WinWatch) findViewById(R.id.apps_watch);

        title = (TextView) findViewById(R.id.apps_start);

        categoryListener = new IObjectChangeListener() {
            @Override
            public void onChange(ObjectChangeEvent e) {
                final int cat = RuntimeProperty.FILTER_SEARCH_CATEGORY.getInt();
                int re = cat;
                // Below API 16 the widget category is skipped, so later categories shift by one
                if(Build.VERSION.SDK_INT<16) {
                    if(cat>=1)
                        re++;
                }

                // Example: below API 16, stored category 3 becomes 4 and shows Contacts, while on
                // API 16 and up it shows Live Tiles. Any other value falls to Apps, including
                // stored 6, which becomes 7 below API 16.
                switch (re) {
                    case 4:
                        title.setText("Contacts");
                        break;
                    case 6:
                        title.setText("Files");
                        break;
                    case 2:
                        title.setText("Functions");
                        break;
                    case 3:
                        title.setText("Live Tiles");
                        break;
                    case 5:
                        title.setText("Settings");
                        break;
                    case 1:
                        title.setText("Widgets");
                        break;
                    case 0:
                    default:
                        title.setText("Apps");

                }
            }
        };


        // The listener holds a reference to title, so its removal in onDestroy must stay paired
        // with this call.
        RuntimeProperty.FILTER_SEARCH_CATEGORY.addListener(categoryListener);

        // Matches the keyboard choice above: without search the sidebar is hidden at once, and
        // with search it is open while the watch is invisible.
        if (!searched) {
            sidebar.hideImmediate();
        } else {
            sidebar.setIsShowing(true);
            winwatch.setVisibility(View.INVISIBLE);
        }

        // Opening the sidebar always shows the watch, but closing hides it only in the
        // sidebar-bound watch mode, so other modes keep it visible.
        sidebar.setVisibilityListener(new SidebarVisibilityListener() {
            @Override
            public void show() {
                winwatch.show();
            }

            @Override
            public void hide() {
                if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR))
                    winwatch.hide();
            }
        });

        Win8WallpaperScrollView view = (Win8WallpaperScrollView) findViewById(R.id.app_content_view_scroll_container);
        // Only right-to-left swipes are enabled; such a swipe opens both the sidebar and the
        // watch.
        final SwipeAdapter swipeAdapter = new SwipeAdapter() {
            @Override
            protected void init() {
                setRightEnabled(true);
            }


            @Override
            public void onRightToLeftSwipe() {
                sidebar.show();
                winwatch.show();
            }


            @Override
            public void hideViews() {

            }
        };
        view.setSwipeListener(swipeAdapter);

        view.setSizeListener(new ISizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Each size change posts its own check 100 ms later, so several quick changes run
                // updateWatch several times.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateWatch();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected int getWidgetHostID() {
        return 2048;
    }

    /**
     * Hides the watch while an input method accepts text; otherwise it shows the watch in always
     * mode, or when the sidebar is open. The non-typing branch never hides it, so a watch that is
     * already shown stays shown.
     */
    protected void updateWatch() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im.isAcceptingText()) {
            winwatch.setVisibility(View.INVISIBLE);
        } else {
            if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_ALWAYS)) {
                winwatch.show();
            } else {
                if (sidebar.isShowing()) {
                    winwatch.show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are rebroadcast, with the request code, result code and returned
        // intent as extras; cancelled results are dropped.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction("com.gardabex.win8.context.result");
            intent.putExtra("requestCode", requestCode);
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("data", data);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sidebar, and only a press with the sidebar closed reaches the
        // base class.
        if (sidebar.isShowing()) {
            sidebar.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In search mode with the sidebar-bound watch, resuming keeps the watch invisible while
        // the open sidebar and keyboard are up.
        if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR) && searched) {
            winwatch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        RuntimeProperty.FILTER_SEARCH_CATEGORY.removeListener(categoryListener);
        super.onDestroy();
    }

}
