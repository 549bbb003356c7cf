package com.gardabex.win8.lib.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.metro.lib.MetroHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's start under Robolectric, its host here: the home intent starts MetroHomeActivity
 * through the manifest (so MetroLauncherProApplication runs first) on a device with three apps, each
 * activity the launcher
 * starts is started in turn, and every screen shown is written as a PNG to target/screens/.
 * The property launcher.taps names view ids (comma separated) that a user taps one after the other
 * (ids of the launcher, or of Android's own dialog buttons such as button2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LauncherStart {

	private int screen;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (String name : new String[] {"Calculator", "Notes", "Radio"}) {
			install(app, name);
		}
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setClassName(app, MetroHomeActivity.class.getName());
		Activity current = follow(app, launch(Robolectric.buildActivity(MetroHomeActivity.class, home)));
		for (String tap : System.getProperty("launcher.taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			View view = find(app, current, tap);
			System.out.println("tap " + tap + (view == null ? ": not on screen" : ""));
			if (view != null) {
				view.performClick();
				ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
				current = follow(app, current);
			}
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

	/** The view a user sees under that id: in the dialog on top, if one shows, else in the activity. */
	private View find(Application app, Activity activity, String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(name, "id", "android");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		return view != null ? view : activity.findViewById(id);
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
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", screen++, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
