/*
 * Runs the launcher's home screen. onCreate first sends the user to onboarding if it is not
 * complete; otherwise onCreateImpl registers with the shared launcher state, starts the app
 * loader, shows the home fragment and sets up runtime-property listeners, receivers, the account
 * adapter and Google/Firebase sign-in. switchMode swaps the content frame between the home and
 * drawer fragments and records currentMode, which onBackPressed and onNewIntent read to return to
 * home. The mPaused flag, set in onResume and onPause, decides whether bindAllApplications applies
 * an app list at once or queues it in mBindOnResumeCallbacks for onResume. initFirebase sets mAuth
 * and mAuthListener, which onStart and onStop then use.
 */
package com.jalrinor.metro.lib;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.basic.registry.InjectionRegistry;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.ad.InterstitialManager;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.gui.material.OnBackPressedListener;
import com.jalrinor.gui.material.account.FirebaseAccountAdapter;
import com.jalrinor.gui.material.account.GoogleAccountAdapter;
import com.jalrinor.gui.material.util.AccountUtils;
import com.jalrinor.gui.material.util.LoginAndAuthHelper;
import com.jalrinor.gui.rate.AppRater;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.gui.utils.DeveloperUtils;
import com.jalrinor.gui.utils.VersionUtils;
import com.jalrinor.gui.version.ChangeLogDialog;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.launcher.LauncherCallbacks;
import com.jalrinor.metro.lib.launcher.Workspace;
import com.jalrinor.metro.lib.overview.CharmBarOverlayService;
import com.jalrinor.metro.lib.power.PowerConnectionReceiver;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.IColorChangeListener;
import com.jalrinor.metro.lib.tile.home.IMarkListener;
import com.jalrinor.metro.lib.views.fragments.MetroDrawerFragment;
import com.jalrinor.metro.lib.views.fragments.MetroHomeFragment;
import com.jalrinor.metro.lib.views.general.WinWatch;
import com.jalrinor.metro.lib.views.home.MetroHomeView;
import com.jalrinor.win8.lib.R;
import com.oneaudience.sdk.OneAudience;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as both the activity-result callback and the login helper callback, and forwards login
 * events to whichever fragment currently fills the content frame.
 */
public class MetroHomeActivity extends MetroActivity implements IActivityResultCallback, LoginAndAuthHelper.Callbacks {
    /**
     * The Log Tag
     */
    private static final String TAG = LogHelper.makeLogTag(MetroHomeActivity.class);

    private static final boolean DISABLE_SYNCHRONOUS_BINDING_CURRENT_PAGE = false;

    /**
     * Flag whether the default wallpaper check has already run
     */
    private static boolean mWallpaperChecked;

    /**
     * The current Mode of the App
     */
    protected MetroHomeMode currentMode = MetroHomeMode.HOMESCREEN;

    /**
     * The widget pick receiver
     */
    protected PickWidgetReceiver pickWidgetReceiver;

    /**
     * The listener for the mark tile changes
     */
    private IObjectChangeListener markListener;

    /**
     * The listener for the color changes
     */
    private IObjectChangeListener colorListener;

    /**
     * Workspace view for loading Home screen
     */
    Workspace mWorkspace;

    /**
     * Model returned by the shared launcher state when this activity registers; onCreateImpl and
     * onResume call startLoader on it.
     */
    private MetroLauncherModel mModel;

    /**
     * Model callbacks handed to setLauncher; after the base handling, the loaded app list goes to
     * the activity's own bindAllApplications, which may queue it while paused.
     */
    private MetroLauncherLauncherCallback callbacks = new MetroLauncherLauncherCallback() {
        @Override
        public void bindAllApplications(ArrayList<AppInfo> apps) {
            super.bindAllApplications(apps);

            MetroHomeActivity.this.bindAllApplications(apps);
        }
    };
    /**
     * Kept in a field so onPause removes the same instance that onResume added.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            MetroHomeActivity.this.onBackStackChanged();
        }
    };
    /**
     * Icon cache taken from the shared launcher state in onCreateImpl and exposed through
     * getIconCache.
     */
    private IconCache mIconCache;
    /**
     * Starts true; onCreateImpl and onResume clear it and onPause sets it. waitUntilResume reads
     * it to choose between applying a bind and queueing it.
     */
    private boolean mPaused = true;
    /**
     * Last app list applied while resumed; null until the first bind that is not deferred.
     */
    private ArrayList<AppInfo> mApplications;
    /**
     * In onResume, this flag or mRestoring being true restarts the loader and drops queued binds,
     * after which both are reset to false.
     */
    private boolean mOnResumeNeedsLoad;
    private boolean mRestoring;
    private boolean mWaitingForResult;
    /**
     * When non-null it receives onResume, onTrimMemory and applied app lists after this activity
     * handles them.
     */
    private LauncherCallbacks mLauncherCallbacks;
    /**
     * Final so the instance registered in onResume is the one unregistered in onPause; the two
     * calls must stay paired.
     */
    private final PowerConnectionReceiver powerConnectionReceiver = new PowerConnectionReceiver();

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    /**
     * The FirebaseAuth object
     */
    protected FirebaseAuth mAuth;
    /**
     * The FirebaseAuth auth state listener
     */
    protected FirebaseAuth.AuthStateListener mAuthListener;

    /**
     * Request code sent with the sign-in intent and matched in onActivityResult to route the
     * result to Firebase.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * The current Google API Client using in the google play sign in process
     */
    private GoogleApiClient mGoogleApiClient;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the onboarding check, so the SDK is initialised even when this activity
        // finishes at once.
        String appId = getString(R.string.one_audience_id);
        OneAudience.init(this, appId);

        // When onboarding is incomplete the activity starts onboarding and finishes without
        // calling onCreateImpl, so none of its fields (model, auth, listeners, receivers) are set
        // up.
        boolean completed = RuntimeProperty.ONBOARDING_COMPLETE.get().getBoolean();
        if (!completed) {
            Intent intent = new Intent(this, MetroOnboardingActivity.class);
            startActivity(intent);
            finish();
        } else {
            onCreateImpl(savedInstanceState);
        }
    }

    /**
     * Order matters: the application context is set before getInstance, and the activity is
     * registered as launcher before the loader starts, so the loader's callbacks reach this
     * activity.
     */
    protected void onCreateImpl(Bundle savedInstanceState) {
        MetroLauncherState.setApplicationContext(getApplicationContext());
        final MetroLauncherState app = MetroLauncherState.getInstance();

        mModel = app.setLauncher(this, callbacks);
        mIconCache = app.getIconCache();

        // Cleared before the loader starts so an app list bound from now on is applied at once
        // rather than queued for onResume.
        mPaused = false;

        setContentView(R.layout.activity_home);

        // On a normal create loading starts here with an invalid restore page; when restoring,
        // onResume starts the loader instead.
        if (!mRestoring) {
            if (mWorkspace != null) {
                mWorkspace.getRestorePage();
            }
            mModel.startLoader(MetroLauncherModel.INVALID_RESTORE_PAGE);
        }

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colours
        // set next to take effect.
        if (ApplicationUtils.hasLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(R.color.black));

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            // Null when there is no wallpaper or it may not be read
            Bitmap bitmap = wallpaperDrawable instanceof BitmapDrawable ? ((BitmapDrawable) wallpaperDrawable).getBitmap() : null;
        }
        // Create a new home fragment and replace the currently shown child fragment
        MetroHomeFragment homeFragment = InjectionRegistry.get().getInstance(MetroHomeFragment.class);
        // commitAllowingStateLoss lets the replace go through even when the state has already been
        // saved, where a plain commit would throw.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, homeFragment);
        transaction.commitAllowingStateLoss();

        // Register the listeners
        markListener = new IObjectChangeListener() {
            // Each change of TILE_MARKED walks the whole window view tree from the decor view.
            @Override
            public void onChange(ObjectChangeEvent event) {
                ViewGroup root = (ViewGroup) getWindow().getDecorView();
                findButtons(root);
            }

            private void findButtons(ViewGroup root) {
                for (int i = 0; i < root.getChildCount(); i++) {
                    View v = root.getChildAt(i);

                    // Every view implementing IMarkListener is told, at any depth.
                    if (v instanceof IMarkListener) {
                        IMarkListener markView = (IMarkListener) v;
                        markView.markChanged();
                    }

                    // Descends into every view group, including one that was itself just notified,
                    // so mark views nested inside other mark views are reached too.
                    if (v instanceof MetroHomeView) {
                        findButtons((ViewGroup) v);
                    } else if (v instanceof ViewGroup) {
                        findButtons((ViewGroup) v);
                    }
                }
            }
        };

        // Removed again in onDestroy; the property outlives this activity.
        RuntimeProperty.TILE_MARKED.get().addListener(markListener);

        colorListener = new IObjectChangeListener() {
            @Override
            public void onChange(ObjectChangeEvent event) {
                ViewGroup root = (ViewGroup) getWindow().getDecorView();
                findButtons(root);
            }

            // Depth-first walk of the window tree for colour-aware views.
            private void findButtons(ViewGroup root) {
                for (int i = 0; i < root.getChildCount(); i++) {
                    View v = root.getChildAt(i);

                    // A view that implements IColorChangeListener is notified but its children are
                    // not visited; for example, a group implementing it hides its child tiles from
                    // this walk, and it must pass the change on itself.
                    if (v instanceof IColorChangeListener) {
                        IColorChangeListener colorView = (IColorChangeListener) v;
                        colorView.colorChanged();
                    } else if (v instanceof ViewGroup) {
                        findButtons((ViewGroup) v);
                    }
                }
            }
        };

        RuntimeProperty.COLOR_UPDATE.get().addListener(colorListener);

        // Register for broadcasts
        registerIntentReceivers();

        // Hides the soft keyboard once setup is done.
        hideKeyboard();

        // The rating prompt is only considered in the non-pro version.
        if (!VersionUtils.isProVersion(this)) {
            AppRater.app_launched(this);
        }

        // On TV devices the wallpaper is adjusted, at most once per process because
        // mWallpaperChecked is static.
        if (ApplicationUtils.isTVDevice(this)) {
            // Set default wallpaper for ATV
            setDefaultWallpaper();
        }

        // Picks the account adapter in priority order: a live Firebase user, then a Firebase name
        // stored by updateUI, then Google account info for the active account. When none applies,
        // accountAdapter keeps whatever value it already had. Example: a user signed in during an
        // earlier run, with no live session now, gets the second branch using the stored name and
        // image URL.
        String accountKey = AccountUtils.getActiveAccountName(this);
        String firebaseName = RuntimeProperty.FIREBASE_NAME.get().getString();
        String firebaseImage = RuntimeProperty.FIREBASE_URL.get().getString();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // Reads from the captured FirebaseUser on each call, so the values come from that user
            // object rather than from stored properties.
            accountAdapter = new FirebaseAccountAdapter() {
                @Override
                public String getDisplayName() {
                    return user.getDisplayName();
                }

                @Override
                public String getProfileImageUrl() {
                    // A missing photo gives a null URL instead of a crash.
                    Uri photoUrl = user.getPhotoUrl();
                    return photoUrl != null ? photoUrl.toString() : null;
                }
            };
        } else if (!TextUtils.isEmpty(firebaseName)) {
            accountAdapter = new FirebaseAccountAdapter() {
                @Override
                public String getDisplayName() {
                    return firebaseName;
                }

                @Override
                public String getProfileImageUrl() {
                    return firebaseImage;
                }
            };
        } else if (AccountUtils.hasPlusInfo(this, accountKey)) {
            accountAdapter = new GoogleAccountAdapter(this);
        }

        // Interstitial ads are loaded during create so they are ready for later display.
        InterstitialManager.load(this);

        // Must run during create because onStart registers mAuthListener with mAuth.
        initFirebase();

        new ChangeLogDialog(this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // A null or unsuccessful result calls updateUI(null), which changes nothing, since
            // updateUI acts only on a non-null user.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                updateUI(null);
            }

        }
    }

    /**
     * Builds a Firebase credential from the Google ID token alone, with no access token;
     * initFirebase asks for that token through requestIdToken. Passing this activity to
     * addOnCompleteListener scopes the listener to the activity, so it is removed when the
     * activity stops. Success is handled through mAuthListener, not here.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Logger.d(TAG, "firebaseAuthWithGoogle:" + account.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Logger.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(MetroHomeActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sets mAuth and mAuthListener first, outside the try, so onStart and onStop can use them even
     * if the Google client cannot be built. A failure while building the options or the client is
     * logged, and mGoogleApiClient keeps its previous value.
     */
    protected void initFirebase() {
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // FirebaseAuth calls this right after registration in onStart and on every sign-in or
        // sign-out, so updateUI sees the current user each time the activity starts.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Logger.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    // User is signed out
                    Logger.d(TAG, "onAuthStateChanged:signed_out");
                }

                updateUI(user);
            }
        };

        try {
            // The web client ID comes from a runtime property; Firebase needs the ID token issued
            // for it to accept the Google credential.
            String firebaseWebId = RuntimeProperty.FIREBASE_WEB_ID.get().getString();
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(firebaseWebId)
                    .requestEmail()
                    .build();
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    Logger.d(TAG, "onConnectionFailed:" + connectionResult);
                    Toast.makeText(MetroHomeActivity.this, "Google Play Services error.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .build();

        } catch (Throwable t) {
            Logger.e(TAG, t.getMessage(), t);
        }
    }

    /**
     * Opens the Google sign-in screen; the chosen account comes back through onActivityResult
     * under RC_SIGN_IN.
     */
    public void startLoginProcess() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * For a signed-in user, saves name, photo URL and email into runtime properties so later
     * creates and resumes can rebuild the adapter without a live session, then replaces the
     * adapter and tells the current fragment. A null user changes nothing, and stored values are
     * not cleared on sign-out.
     */
    protected void updateUI(FirebaseUser user) {
        if (user != null) {
            Uri photoURL = user.getPhotoUrl();
            final String name = user.getDisplayName();
            String email = user.getEmail();

            final String imageURL = photoURL != null ? photoURL.toString() : null;

            RuntimeProperty.FIREBASE_NAME.get().setString(name);
            RuntimeProperty.FIREBASE_URL.get().setString(imageURL);
            RuntimeProperty.FIREBASE_MAIL.get().setString(email);

            accountAdapter = new FirebaseAccountAdapter() {
                @Override
                public String getDisplayName() {
                    return name;
                }

                @Override
                public String getProfileImageUrl() {
                    return imageURL;
                }

                @Override
                public String getEmail() {
                    return super.getEmail();
                }
            };

            // The display name is passed as the account name to a fragment that implements the
            // login callbacks.
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof LoginAndAuthHelper.Callbacks) {
                LoginAndAuthHelper.Callbacks callbackFragment = (LoginAndAuthHelper.Callbacks) currentFragment;
                callbackFragment.onPlusInfoLoaded(name);
            }
        }
    }

    protected void onBackStackChanged() {
        Logger.d(TAG, "onBackStackChanged");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d(TAG, "onKeyDown");
        // The superclass handles the key first; the rest only logs focus and returns that result
        // unchanged.
        boolean processed = super.onKeyDown(keyCode, event);
        View current = getCurrentFocus();
        if (current != null) {
            Logger.d(TAG, "Current focus: " + current + "; handled:" + processed + "; id:" + current.getId());
        } else {
            Logger.d(TAG, "Current focus: " + current + "; handled:" + processed);
        }
        return processed;
    }

    @Override
    protected boolean needLicenseCheck() {
        // Defaults to true, so an unknown installer or a null one, as for a sideloaded install,
        // keeps the check. Example: installed from the Play store, the result is whatever
        // isProPackage returns; from the other listed store it is false.
        boolean check = true;

        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        String installer = pm.getInstallerPackageName(packageName);
        if (installer != null) {
            if (installer.equals("com.android.vending")) {
                // Google Play
                check = VersionUtils.isProPackage(this);
            } else if (installer.equals("com.amazon.venezia")) {
                // Amazon store
                check = false;
                DeveloperUtils.isKindleFire();
            }
        }

        return check;
    }

    /**
     * Does the work only once per process. A null drawable leads to setting the bundled wallpaper;
     * a non-null one is cleared. Marshmallow and later go through WallpaperManager, older versions
     * through the Context wallpaper methods.
     */
    private void setDefaultWallpaper() {
        // Update the background layout
        if (!mWallpaperChecked) {
            Drawable wallpaperDrawable;
            if (ApplicationUtils.hasMarshmallow()) {
                wallpaperDrawable = WallpaperManager.getInstance(this).peekDrawable();
            } else {
                wallpaperDrawable = peekWallpaper();
            }
            if (wallpaperDrawable != null) {
                try {
                    // Remove distracting background
                    if (ApplicationUtils.hasMarshmallow()) {
                        WallpaperManager.getInstance(this).clear();
                    } else {
                        clearWallpaper();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Failed to clear wallpaper " + e);
                }
            } else {
                // Set default wallpaper
                Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
                try {
                    if (ApplicationUtils.hasMarshmallow()) {
                        WallpaperManager.getInstance(this).setBitmap(wallpaperBitmap);
                    } else {
                        setWallpaper(wallpaperBitmap);
                    }
                } catch (IOException e) {
                    LogHelper.e(TAG, e.getMessage(), e);
                }
            }
            // Set even after an IOException, so a failed attempt is not retried until the process
            // restarts.
            mWallpaperChecked = true;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Wraps the set-wallpaper intent in a chooser so the user picks the app each time.
     */
    private void pickWallpaper() {
        Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        Intent chooser = Intent.createChooser(pickWallpaper, "Select Wallpaper");
        startActivity(chooser);
    }

    /**
     * The widget id is allocated from the host before the picker opens, so the picker can bind the
     * chosen provider to it. The result comes back under REQUEST_PICK_APPWIDGET; this class's
     * onActivityResult passes it to super and handles only RC_SIGN_IN itself.
     */
    private void pickWidget() {

        int appWidgetId = this.appWidgetHost.allocateAppWidgetId();

        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);

        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        addEmptyData(pickIntent);

        startActivityForResult(pickIntent, MetroLauncherLibApplication.REQUEST_PICK_APPWIDGET);
    }

    /**
     * Adds empty custom-provider and custom-extras lists, so the picker offers no custom entries
     * beyond the installed providers.
     */
    public void addEmptyData(Intent pickIntent) {
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "onStart");
        super.onStart();

        // Widget updates reach the host only while it is listening; listening stops in finish, not
        // in onStop.
        appWidgetHost.startListening();
        // Registering triggers an immediate auth-state callback and so a call to updateUI.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop");
        super.onStop();
        // Removes the listener added in onStart, so auth changes are not delivered while the
        // activity is stopped.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void finish() {
        // After finishing, the widget host stops listening and the search filter is cleared, so
        // the next drawer opens unfiltered.
        super.finish();
        if (appWidgetHost != null) {
            appWidgetHost.stopListening();
        }
        RuntimeProperty.FILTER_SEARCH_CRITERIA.get().setString("");
    }

    @Override
    protected void onResume() {
        // startTime is used only for the timing log further down.
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "onResume");
        super.onResume();

        try {
            // A failure in the analytics activation is logged and does not stop the resume.
            String appId = getString(R.string.facebook_app_id);
            AppEventsLogger.activateApp(getApplication(), appId);
        } catch (Throwable t) {
            Logger.e(TAG, t.getMessage(), t);
        }

        // Reset markings
        RuntimeProperty.TILE_MARKED.get().setInt(-1);

        // Set the battery center text; the receiver passes on later changes until onPause
        Intent batteryIntent = this.registerReceiver(powerConnectionReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery intent at
        // once and the level can be shown right away.
        WinWatch.checkBatteryLevel(batteryIntent);

        // Register the listener
        FragmentManager fm = this.getSupportFragmentManager();
        fm.addOnBackStackChangedListener(mBackStackChangedListener);

        // The adapter is rebuilt from stored values only when a stored name is non-empty;
        // otherwise the current adapter stays.
        String firebaseName = RuntimeProperty.FIREBASE_NAME.get().getString();
        final String firebaseURL = RuntimeProperty.FIREBASE_URL.get().getString();
        if (!TextUtils.isEmpty(firebaseName)) {
            accountAdapter = new FirebaseAccountAdapter() {
                @Override
                public String getDisplayName() {
                    return firebaseName;
                }

                @Override
                public String getProfileImageUrl() {
                    return firebaseURL;
                }
            };
        }

        // Runs on every resume, so a change to the overlay setting takes effect when the user
        // returns.
        checkOverlayService();

        // Cleared before the queued binds run, so each runnable's call to bindAllApplications
        // applies its list instead of queueing it again.
        mPaused = false;
        // A fresh load will bind everything again, so queued binds are dropped rather than applied
        // twice.
        if (mRestoring || mOnResumeNeedsLoad) {
            mBindOnResumeCallbacks.clear();
            mModel.startLoader(MetroLauncherModel.INVALID_RESTORE_PAGE);
            mRestoring = false;
            mOnResumeNeedsLoad = false;
        }

        // Runs queued binds in the order they were added, then empties the queue. Example: while
        // paused, bindAllApplications(apps) stores apps and queues its runnable; here the runnable
        // calls bindAllApplications with that list, waitUntilResume returns false because mPaused
        // is now false, and the list is applied and broadcast.
        if (mBindOnResumeCallbacks.size() > 0) {
            long bindStartTime = System.currentTimeMillis();
            for (int i = 0; i < mBindOnResumeCallbacks.size(); i++) {
                mBindOnResumeCallbacks.get(i).run();
            }
            mBindOnResumeCallbacks.clear();
            Logger.d(TAG, "Time spent processing callbacks in onResume: " + (System.currentTimeMillis() - bindStartTime));
        }
        // General resume callbacks run after all the bind callbacks and are cleared afterwards.
        if (mOnResumeCallbacks.size() > 0) {
            for (int i = 0; i < mOnResumeCallbacks.size(); i++) {
                mOnResumeCallbacks.get(i).run();
            }
            mOnResumeCallbacks.clear();
        }

        Logger.d(TAG, "Time spent in onResume: " + (System.currentTimeMillis() - startTime));

        // Launcher callbacks are told last, after every queued bind has been applied.
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onResume();
        }
    }

    /**
     * Checks if the overlay service is activated and shows it.
     */
    protected void checkOverlayService() {
        // The intent names the overlay service explicitly; stopping a service that is not running
        // has no effect.
        Intent intent = new Intent(getApplicationContext(), CharmBarOverlayService.class);

        if (RuntimeProperty.SYSTEM_OVERLAY.get().getBoolean()) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // From here on bindAllApplications queues its work until the next onResume.
        mPaused = true;
        // Matches the registration in onResume; with no registration this call would throw.
        unregisterReceiver(powerConnectionReceiver);

        FragmentManager fm = this.getSupportFragmentManager();
        fm.removeOnBackStackChangedListener(mBackStackChangedListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Broadcasts with this custom action open the widget picker; the receiver lives until
     * onDestroy.
     */
    private void registerIntentReceivers() {
        // Register for pick widget
        IntentFilter pickWidgetFilter = new IntentFilter("com.example.win8.home.widget");
        pickWidgetReceiver = new PickWidgetReceiver();
        registerReceiver(pickWidgetReceiver, pickWidgetFilter);
    }

    private void complainMustHaveGoogleAccount() {
        Logger.d(TAG, "Complaining about missing Google account.");
    }

    /**
     * Returns null without account permission or when the device has no accounts. Otherwise the
     * stored ACCOUNT_NAME wins, and an empty one falls back to the first device account. Example:
     * no stored name and two accounts gives the first account's name.
     */
    private String getDefaultAccount() {
        String accountName = null;
        if (ApplicationUtils.hasAccountPermission(this)) {
            Logger.d(TAG, "Choosing default account (first account on device)");

            Account[] availableAccounts = AccountUtils.getAvailableAccounts(this);
            if (availableAccounts == null || availableAccounts.length == 0) {
                Log.w(TAG, "No Google accounts on device; not setting default account.");
            } else {

                accountName = RuntimeProperty.ACCOUNT_NAME.get().getString();
                if (TextUtils.isEmpty(accountName)) {
                    accountName = availableAccounts[0].name;
                }
                Logger.d(TAG, "Default account is: " + accountName);
            }
        }
        return accountName;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // With no mode set, back finishes the activity with RESULT_OK.
        if (currentMode == null) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The current fragment sees back first, before any mode change, including on the home
            // screen.
            Fragment current = getCurrentFragment();
            if (current instanceof OnBackPressedListener) {
                OnBackPressedListener backListener = (OnBackPressedListener) current;
                backListener.onBackPressed();
            }

            // Back from the drawer returns to home; on the home screen it does nothing, so the
            // launcher is never closed that way; other modes use the default back handling.
            switch (currentMode) {
                case APPDRAWER:
                    switchMode(MetroHomeMode.HOMESCREEN);
                    break;

                case HOMESCREEN:
                    break;

                default:
                    super.onBackPressed();
                    break;
            }

            // Reset markings
            RuntimeProperty.TILE_MARKED.get().setInt(-1);

            // Any drag in progress is cancelled on back.
            RuntimeProperty.DRAG_ACTIVE.get().setBoolean(false);
        }
    }

    @Override
    protected void onDestroy() {

        // Receivers and property listeners are detached before super.onDestroy; the properties
        // would otherwise keep references to this activity.
        if (pickWidgetReceiver != null) {
            unregisterReceiver(pickWidgetReceiver);
        }
        if (markListener != null) {
            RuntimeProperty.TILE_MARKED.get().removeListener(markListener);
        }
        if (colorListener != null) {
            RuntimeProperty.COLOR_UPDATE.get().removeListener(colorListener);
        }

        super.onDestroy();

        // The Google client is disconnected last and only if it was built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Same as switchMode, with the drawer opened in search mode; only the drawer case reads the
     * flag.
     */
    public void switchSearchMode(MetroHomeMode newMode) {
        switchMode(newMode, true);
    }

    public void switchMode(MetroHomeMode newMode) {
        switchMode(newMode, false);
    }

    /**
     * Switching to the current mode adds no transaction, but checkLicense still runs on every
     * call. Neither transaction goes on the back stack: back is handled by onBackPressed.
     */
    public synchronized void switchMode(MetroHomeMode newMode, boolean search) {
        FragmentManager fm = this.getSupportFragmentManager();

        if (newMode != currentMode) {
            // The old mode gets its cleanup before the new fragment replaces it.
            preProcessModeSwitch(currentMode);

            switch (newMode) {
                case APPDRAWER: {
                    MetroDrawerFragment drawerFragment = InjectionRegistry.get().getInstance(MetroDrawerFragment.class);
                    Bundle arguments = new Bundle();
                    // The drawer fragment reads ARG_SEARCH from its arguments to decide whether to
                    // start in search.
                    arguments.putBoolean(MetroDrawerFragment.ARG_SEARCH, search);
                    drawerFragment.setArguments(arguments);

                    fm.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
                            .replace(R.id.content_frame, drawerFragment)
                            .commitAllowingStateLoss();
                    // The analytics tracker is initialised before each screen view is sent.
                    AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
                    AnalyticsManager.sendScreenView("Apps");
                    break;
                }
                case HOMESCREEN: {
                    MetroHomeFragment homeFragment = InjectionRegistry.get().getInstance(MetroHomeFragment.class);
                    int slideIn = R.anim.slide_in_top;
                    int slideOut = R.anim.slide_out_bottom;

                    fm.beginTransaction()
                            .setCustomAnimations(slideIn, slideOut)
                            .replace(R.id.content_frame, homeFragment)
                            .commitAllowingStateLoss();
                    AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
                    AnalyticsManager.sendScreenView("Home");
                    break;
                }
                default:
                    break;
            }

            // For any mode without a case no fragment is replaced, yet currentMode still changes.
            currentMode = newMode;
        }
        checkLicense();
    }

    /**
     * The parameter shadows the field and holds the mode being left; leaving the drawer clears its
     * search filter.
     */
    private void preProcessModeSwitch(MetroHomeMode currentMode) {
        switch (currentMode) {
            case APPDRAWER: {
                RuntimeProperty.FILTER_SEARCH_CRITERIA.get().setString("");
                break;
            }

            default:
                break;
        }
    }

    public MetroHomeMode getCurrentMode() {
        return currentMode;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent while the drawer is shown returns to the home screen; in any other mode
        // nothing changes.
        switch (currentMode) {
            case APPDRAWER:
                switchMode(MetroHomeMode.HOMESCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the ID of the widget host to be used
     */
    @Override
    protected int getWidgetHostID() {
        // The host id must stay the same across launches, because widget ids allocated by
        // appWidgetHost belong to this host id. The widget tiles and the drawer use the same one.
        return MetroLauncherLibApplication.APPWIDGET_HOST_ID;
    }

    /**
     * Passes loaded account info to the current fragment if it implements the login callbacks;
     * otherwise it is only logged.
     */
    @Override
    public void onPlusInfoLoaded(String accountName) {
        Logger.d(TAG, "onPlusInfoLoaded");
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof LoginAndAuthHelper.Callbacks) {
            LoginAndAuthHelper.Callbacks callbackFragment = (LoginAndAuthHelper.Callbacks) currentFragment;
            callbackFragment.onPlusInfoLoaded(accountName);
        }
    }

    /**
     * Forwards success to the current fragment in the same way as onPlusInfoLoaded.
     */
    @Override
    public void onAuthSuccess(String accountName, boolean newlyAuthenticated) {
        Logger.d(TAG, "onAuthSuccess");
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof LoginAndAuthHelper.Callbacks) {
            LoginAndAuthHelper.Callbacks callbackFragment = (LoginAndAuthHelper.Callbacks) currentFragment;
            callbackFragment.onAuthSuccess(accountName, newlyAuthenticated);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * A failed auth only triggers a refresh of account data; nothing is forwarded to fragments.
     */
    @Override
    public void onAuthFailure(String accountName) {
        Logger.d(TAG, "Auth failed for account " + accountName);
        refreshAccountDependantData();
    }

    protected void refreshAccountDependantData() {
        Logger.d(TAG, "Refreshing data");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Levels from TRIM_MEMORY_UI_HIDDEN (20) upward free SQLite memory. Example:
        // TRIM_MEMORY_RUNNING_CRITICAL (15) is below it and frees nothing, while
        // TRIM_MEMORY_BACKGROUND (40) frees it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Release SQLite memory once the UI is hidden
            SQLiteDatabase.releaseMemory();
        }
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.onTrimMemory(level);
        }
    }

    /**
     * Whatever fragment currently fills the content frame, or null if none is attached.
     */
    protected Fragment getCurrentFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.content_frame);
        return fragment;
    }

    /**
     * The fetcher of the home or drawer fragment in the content frame, otherwise null.
     */
    @Override
    public ImageFetcher getImageFetcher() {
        ImageFetcher imageFetcher = null;
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MetroHomeFragment) {
            MetroHomeFragment drawer = (MetroHomeFragment) fragment;
            imageFetcher = drawer.getImageFetcher();
        } else if (fragment instanceof MetroDrawerFragment) {
            imageFetcher = ((MetroDrawerFragment) fragment).getImageFetcher();
        }
        return imageFetcher;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    /**
     * While paused, only the newest list survives: earlier queued copies of the same runnable are
     * removed and mTmpAppsList is overwritten. Example: two binds while paused leave one runnable,
     * which applies the second list. Once applied, the drawer is told through a broadcast.
     */
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        if (waitUntilResume(mBindAllApplicationsRunnable, true)) {
            mTmpAppsList = apps;
            return;
        }
        mApplications = apps;
        sendBroadcast(new Intent(MetroLauncherLibApplication.DRAWER_UPDATE_INTENT));
        if (mLauncherCallbacks != null) {
            mLauncherCallbacks.bindAllApplications(apps);
        }
    }

    ArrayList<AppInfo> mTmpAppsList;
    /**
     * Applies the stored list and then drops the reference so it is not kept after use.
     */
    private Runnable mBindAllApplicationsRunnable = new Runnable() {
        @Override
        public void run() {
            bindAllApplications(mTmpAppsList);
            mTmpAppsList = null;
        }
    };

    public ArrayList<AppInfo> getApplications() {
        return mApplications;
    }

    /**
     * Defers the given runnable until onResume while the activity is paused.
     * Returns true if the runnable was deferred.
     */
    private boolean waitUntilResume(Runnable run, boolean deletePreviousRunnables) {
        // Returns true when the runnable was queued and false when the caller should act now.
        boolean deferred = true;
        if (mPaused) {
            Logger.d(TAG, "Deferring update until onResume");
            if (deletePreviousRunnables) {
                // remove takes out one occurrence per call, so the loop runs until no copy is left
                // before the runnable is added once.
                while (mBindOnResumeCallbacks.remove(run)) {
                }
            }
            mBindOnResumeCallbacks.add(run);
        } else {
            deferred = false;
        }
        return deferred;
    }

    /**
     * Inner class so each received broadcast can call the activity's pickWidget; its TAG field
     * shadows the activity's.
     */
    protected class PickWidgetReceiver extends BroadcastReceiver {
        private final String TAG = LogHelper.makeLogTag(PickWidgetReceiver.class);

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive");
            pickWidget();
        }
    }

    // List of runnables to run on resume.
    private ArrayList<Runnable> mBindOnResumeCallbacks = new ArrayList<Runnable>();
    /**
     * Run in onResume after the bind callbacks and cleared afterwards.
     */
    private ArrayList<Runnable> mOnResumeCallbacks = new ArrayList<Runnable>();
}
