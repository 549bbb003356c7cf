package com.gardabex.win8.lib.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.jalrinor.metro.lib.MetroHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's start under Robolectric, its host here: on a device with three apps and a widget, the home intent
 * starts MetroHomeActivity through the manifest (so MetroLauncherProApplication runs first), each
 * activity the launcher starts is started in turn, and every screen shown is written as a PNG to
 * target/screens/.
 * The property launcher.taps names what a user taps one after the other (comma separated): view or
 * menu item ids of the launcher or, after "android:", of Android's own dialog buttons such as button2, "long:" before an id
 * for a long press, "back" for the back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LauncherStart {

	private int screen;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (String name : new String[] {"Calculator", "Notes", "Radio"}) {
			install(app, name);
		}
		installWidget(app, "Clock");
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setClassName(app, MetroHomeActivity.class.getName());
		Activity current = follow(app, launch(Robolectric.buildActivity(MetroHomeActivity.class, home)));
		for (String tap : System.getProperty("launcher.taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			boolean longPress = tap.startsWith("long:");
			String name = longPress ? tap.substring(5) : tap;
			PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
			MenuItem item = popup != null && shadowOf(popup).isShowing() ? popup.getMenu().findItem(id(app, name)) : null;
			View view = find(app, current, name);
			System.out.println("tap " + tap + (item == null && view == null && !"back".equals(tap) ? ": not on screen" : ""));
			if ("back".equals(tap)) {
				current.onBackPressed();
			} else if (item != null) {
				popup.dismiss();
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
			} else if (view != null && longPress) {
				touched(view, true).performLongClick();
			} else if (view != null) {
				touched(view, false).performClick();
			} else {
				continue;
			}
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			current = follow(app, current);
		}
	}

	/** An app of the device, with a launcher activity, as a phone has them. */
	private void install(Application app, String name) {
		ComponentName component = new ComponentName("com.example." + name.toLowerCase(), "com.example." + name.toLowerCase() + ".Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ActivityInfo activity = pm.addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = name;
		activity.applicationInfo.nonLocalizedLabel = name;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	/** A touch on a view that does not take it goes to the first parent that does. */
	private View touched(View view, boolean longPress) {
		while (!(longPress ? view.isLongClickable() : view.isClickable()) && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view;
	}

	private int id(Application app, String name) {
		return name.startsWith("android:") ? app.getResources().getIdentifier(name.substring(8), "id", "android")
				: app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** A widget of the device's clock app, showing a line of text. */
	private void installWidget(Application app, String name) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.example." + name.toLowerCase(), "com.example." + name.toLowerCase() + ".Widget");
		info.label = name;
		info.initialLayout = android.R.layout.simple_list_item_1;
		info.minWidth = 110;
		info.minHeight = 40;
		info.providerInfo = new ActivityInfo();
		info.providerInfo.packageName = info.provider.getPackageName();
		info.providerInfo.name = info.provider.getClassName();
		info.providerInfo.nonLocalizedLabel = name;
		info.providerInfo.applicationInfo = new ApplicationInfo();
		info.providerInfo.applicationInfo.packageName = info.provider.getPackageName();
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
		// the user has let the launcher bind widgets ("always allow" on the system's bind screen)
		shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
	}

	/** The view a user sees under that id: in the topmost dialog or popup that holds it, else in the activity. */
	private View find(Application app, Activity activity, String name) {
		int id = id(app, name);
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View window = windows.get(i);
			View view = ownWindow(activity, window) ? window.findViewById(id) : null;
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return activity.findViewById(id);
	}

	/** The activity's window, or a dialog or popup over it (other activities' windows are not). */
	private boolean ownWindow(Activity activity, View window) {
		ViewGroup.LayoutParams layout = window.getLayoutParams();
		return window == activity.getWindow().getDecorView() || window.isShown() && layout instanceof WindowManager.LayoutParams
				&& ((WindowManager.LayoutParams) layout).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
	}

	/** Shows the given screen, then starts what it started, as the system would. */
	@SuppressWarnings("unchecked")
	private Activity follow(Application app, Activity activity) throws Exception {
		Intent next;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (!activity.isFinishing()) {
				shoot(activity);
			}
			next = shadowOf(app).getNextStartedActivity();
			if (next == null || next.getComponent() == null || screen > 20) {
				return activity;
			}
			System.out.println("started " + next.getComponent().getClassName());
			Class<? extends Activity> cls;
			try {
				cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				return activity;
			}
			activity = launch(Robolectric.buildActivity(cls, next));
		}
	}

	/** Creates the activity and, as the system does, shows it only when it did not finish in onCreate. */
	private Activity launch(ActivityController<? extends Activity> controller) {
		Activity activity = controller.create().get();
		if (!activity.isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		return activity;
	}

	/** Views removed with an animation are gone by now on a screen; here no frames play it. */
	private void endRemoveAnimations(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				endRemoveAnimations(group.getChildAt(i));
			}
		}
	}

	private void shoot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		endRemoveAnimations(root);
		// the system's wallpaper behind translucent windows
		canvas.drawColor(0xFF202830);
		root.draw(canvas);
		// dialogs and popups are windows of their own, drawn over the activity where they are placed
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window != root && ownWindow(activity, window)) {
				endRemoveAnimations(window);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				int x = params.x;
				int y = params.y;
				if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
					x += (root.getWidth() - window.getWidth()) / 2;
				}
				if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
					y += (root.getHeight() - window.getHeight()) / 2;
				}
				canvas.save();
				canvas.translate(x, y);
				window.draw(canvas);
				canvas.restore();
			}
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", screen++, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
