/*
 * Shows the current account's name and picture in a clickable header inside a home activity, and
 * offers a popup menu for choosing an account, the wallpaper, the user picture, the community page
 * and settings. init inflates the layout, wires the click handlers and then calls updateAccount.
 * updateAccount takes the name from the hosting MetroActivity's account adapter, or else from the
 * device's Google or Amazon account mail. It takes the picture from the adapter's profile URL, a
 * thumbnail file or a default drawable. Choosing an account in the popup stores it in the
 * ACCOUNT_NAME and HOME_USER_DISPLAYNAME properties and calls updateAccount again, and whenever
 * the view's visibility changes it is forced back to what HOME_SHOWACCOUNT says.
 */
package com.jalrinor.metro.lib.views.general;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrinor.basic.utils.AmazonUtils;
import com.jalrinor.basic.utils.FileUtils;
import com.jalrinor.basic.utils.GoogleUtils;
import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.material.PermissionCallback;
import com.jalrinor.gui.material.account.IAccountAdapter;
import com.jalrinor.gui.material.util.AccountUtils;
import com.jalrinor.gui.utils.MessageUtils;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.metro.lib.utils.MyAdmin;
import com.jalrinor.win8.lib.R;

import java.io.File;
import java.io.IOException;

/**
 * RelativeLayout that inflates view_useraccount with itself as root, so the layout's children
 * become its own children.
 */
public class UserAccountView extends RelativeLayout {
    private static final String TAG = Logger.makeLogTag(UserAccountView.class);

    private View view;
    private TextView userName;
    private ImageView imageView;
    /**
     * Filled from system services in init, and left null in the layout editor.
     */
    private DevicePolicyManager deviceManger;
    private ActivityManager activityManager;
    private ComponentName compName;

    public UserAccountView(Context context) {
        super(context);
        init();
    }

    /**
     * Overrides any visibility just applied with the one from HOME_SHOWACCOUNT: true gives VISIBLE
     * and false gives GONE. The inner setVisibility call comes back here only when it changes the
     * value, and that second pass sets the same value again, so the recursion ends after one extra
     * round.
     */
    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        final Boolean showAccount = RuntimeProperty.HOME_SHOWACCOUNT.get().getBoolean();
        if (showAccount) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public UserAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns at once in the layout editor, so every field stays null and updateAccount is not
     * reached there. Otherwise the order matters: the layout must be inflated and userName and
     * imageView found before updateAccount runs, because it writes to both.
     */
    private void init() {
        if (isInEditMode()) {
            return;
        }
        final Context context = getContext();

        deviceManger = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        compName = new ComponentName(context, MyAdmin.class);

        setFocusable(true);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.view_useraccount, this);
            userName = (TextView) view.findViewById(R.id.view_useraccount_name);

            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/segoeuil.ttf");
            // The content area opens the account popup menu, and it is made clickable and
            // focusable so both touch and key focus can reach it.
            final View content = view.findViewById(R.id.useraccount_content);
            content.setClickable(true);
            content.setFocusable(true);
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });
            // A click on the name starts the login
            userName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the hosting context to be a MetroHomeActivity; login starts only
                    // after GET_ACCOUNTS is granted, and a denial is only logged.
                    final MetroHomeActivity activity = (MetroHomeActivity) getContext();
                    activity.requestPermission(new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            Logger.d(TAG, "permissionGranted");
                            activity.startLoginProcess();
                        }

                        @Override
                        public void permissionDenied() {
                            Logger.d(TAG, "permissionDenied");
                        }
                    }, Manifest.permission.GET_ACCOUNTS);
                }
            });

            imageView = (ImageView) view.findViewById(R.id.view_useraccount_icon);
        }
        // Hands HOME_SHOWACCOUNT and this view to a new RuntimeVisibilityAdapter; no reference to
        // it is kept here.
        new RuntimeVisibilityAdapter(RuntimeProperty.HOME_SHOWACCOUNT, this);
        updateAccount();
    }

    /**
     * When the context is a MetroActivity, the name is the adapter's display name, or its e-mail
     * if that is empty; otherwise it is the Google account mail, then the Amazon one. An empty
     * result leaves the name text as it was. The picture follows the same context test: the
     * adapter's profile URL if it is non-null, else the thumbnail file, else the default user
     * drawable.
     */
    public void updateAccount() {
        final Context context = getContext();
        String accountName;
        if (context instanceof MetroActivity) {
            final MetroActivity activity = (MetroActivity) context;
            final IAccountAdapter accountAdapter = activity.getAccountAdapter();
            accountName = accountAdapter.getDisplayName();
            if (TextUtils.isEmpty(accountName)) {
                accountName = accountAdapter.getEmail();
            }
        } else {
            final String gmail = GoogleUtils.retrieveGoogleAccountMail(context);
            if (!TextUtils.isEmpty(gmail)) {
                accountName = gmail;
            } else {
                String amazonMail = AmazonUtils.retrieveAmazonAccountMail(context);
                accountName = amazonMail;
            }
        }
        String imageUrl = null;
        if (context instanceof MetroActivity) {
            final MetroActivity activity = (MetroActivity) context;
            final IAccountAdapter adapter = activity.getAccountAdapter();
            imageUrl = adapter.getProfileImageUrl();
        }
        if (!TextUtils.isEmpty(accountName)) {
            userName.setTextAppearance(context, android.R.style.TextAppearance_Small);
            // Spaces become line breaks and at most two lines show, so "First Last" prints on two
            // lines, while "A B C" shows "A" and "B" with the rest ellipsized.
            userName.setText(accountName.replace(' ', '\n'));
            final Resources resources = getResources();
            userName.setTextColor(resources.getColorStateList(R.color.metro_text_color));
            userName.setMaxLines(2);
            userName.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        if (imageUrl != null) {
            // Glide loads the URL asynchronously and shows the user drawable until the image
            // arrives; the background is left unchanged in this branch.
            Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.user).into(imageView);
        } else {
            final String fileName = getThumbnailFileName(context);
            // The path comes from getThumbnailFileName, which also creates its folder. A decoded
            // picture gets a transparent background, while the fallback drawable sits on the
            // SYSTEM_COLOR background.
            if (FileUtils.fileExists(fileName)) {
                final File file = FileUtils.readFile(fileName);
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                Logger.d(TAG, "No user picture available");
                imageView.setImageResource(R.drawable.user);
                imageView.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.get().getInt());
            }
        }
    }

    /**
     * Builds the account popup anchored at the clicked view. Each item handler ends by sending a
     * Home/Account analytics event with its label, except where a branch returns early: an empty
     * account list and both outcomes of the wallpaper chooser return without sending. Account
     * selection and unknown items send a null label.
     */
    private void showPopupMenu(View v) {
        final PopupMenu popupMenu = new PopupMenu(getContext(), v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.account_popupmenu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String label = null;
                final Context context = getContext();
                int itemId = item.getItemId();
                if (itemId == R.id.menu_account_popup_select) {
                    // Select account //
                    final Account[] accounts = AccountUtils.getAvailableAccounts(context);
                    // With no accounts, a warning shows and no dialog opens.
                    if (ListUtils.isNullOrEmpty(accounts)) {
                        MessageUtils.showWarnMessage(context, context.getString(R.string.account_dialog_empty));
                        return true;
                    }
                    // The dialog rows keep the order of accounts, so the index "which" passed back
                    // maps straight to accounts[which].
                    final CharSequence[] accountList = new CharSequence[accounts.length];
                    for (int i = 0; i < accounts.length; i++) {
                        final Account account = accounts[i];
                        accountList[i] = account.name;
                    }
                    // Show dialog //
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.account_dialog_title)
                            .setItems(accountList, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final Account selected = accounts[which];
                                    Logger.d(TAG, "Selected account: " + selected.name);
                                    // Both the account name and the display name take the selected
                                    // name, then the view shows it.
                                    RuntimeProperty.ACCOUNT_NAME.get().setString(selected.name);
                                    RuntimeProperty.HOME_USER_DISPLAYNAME.get().setString(selected.name);
                                    updateAccount();
                                }
                            });
                    builder.create().show();
                } else if (itemId == R.id.menu_account_wallpaper) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.account_popup_wallpaper_select)));
                        return true;
                    } catch (Throwable e) {
                        Toast.makeText(context, context.getString(R.string.error_pick_wallpaper), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (itemId == R.id.menu_account_wallpaper_restore) {
                    // Resets the system wallpaper to the bundled wallpaper drawable; an
                    // IOException is logged and the click still counts as handled.
                    label = "Restore Wallpaper";
                    final Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
                    try {
                        WallpaperManager.getInstance(context).setBitmap(icon);
                    } catch (IOException e) {
                        LogHelper.e(TAG, e.getMessage(), e);
                    }
                } else if (itemId == R.id.menu_account_popup_userpicture) {
                    label = "Picture";

                    final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    // Without an Activity context nothing is started, since startActivityForResult
                    // needs an Activity.
                    if (context instanceof Activity) {
                        try {
                            final Activity activity = (Activity) context;
                            // The picked image arrives in the activity's onActivityResult under
                            // SELECT_PICTURE, which has to match there.
                            activity.startActivityForResult(photoPickerIntent, MetroLauncherLibApplication.SELECT_PICTURE);
                        } catch (Throwable e) {
                            Toast.makeText(context, context.getString(R.string.error_pick_photo), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (itemId == R.id.menu_account_community) {
                    label = "Community";
                    try {
                        String googleCommunity = context.getString(R.string.plus_community);
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleCommunity));
                        context.startActivity(myIntent);
                    } catch (Throwable e) {
                        Toast.makeText(context, context.getString(R.string.error_pick_photo), Toast.LENGTH_SHORT).show();
                    }
                } else if (itemId == R.id.menu_account_settings) {
                    label = "Settings";
                    final Intent intent = new Intent(context, SettingsActivity.class);
                    // NEW_TASK lets the settings screen start even when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Unknown item ids are only echoed in a long toast.
                    Toast.makeText(context, item.toString(), Toast.LENGTH_LONG).show();
                }
                // The tracker is initialized on every handled click before the event is sent, and
                // the event value is always 0.
                AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
                AnalyticsManager.sendEvent("Home", "Account", label, 0L);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Returns <external storage>/<app_name>/thumbnail.png. As a side effect it calls mkdirs on the
     * folder each time and ignores the result; the file itself is neither created nor checked.
     */
    public static String getThumbnailFileName(Context context) {
        // Set the parent folder
        String mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();

        // now create app folder
        mFileName = mFileName + "/" + context.getString(R.string.app_name);
        final File dir = new File(mFileName);
        dir.mkdirs();

        // Set icon File Name
        mFileName = mFileName + "/thumbnail.png";
        return mFileName;
    }
}
