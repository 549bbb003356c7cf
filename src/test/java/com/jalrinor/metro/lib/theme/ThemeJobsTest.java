/*
 * The theme flow runs through the real activities on Robolectric: packs are registered in the
 * shadow package manager against the intents the theme list queries, the list and detail
 * activities are set up, and applying a pack is checked in the stored properties and on the
 * application, also after a fresh application start. Icon swapping uses a hand-made Resources that
 * serves an in-memory app filter and maps pack drawable names onto the launcher's own shape
 * drawables, so a drawable's solid colour tells which one the code picked. Native graphics mode
 * lets bitmaps be decoded and read pixel by pixel.
 */
package com.jalrinor.metro.lib.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Xml;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardabex.win8.lib.pro.MetroLauncherProApplication;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.image.ResolveInfoImageProcess;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.win8.lib.R;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * Theme jobs: the list of packs, detail + apply (and recreation at start), icons swapped by the
 * pack's app filter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeJobsTest {

	private static final String PACK = "com.test.metropack";
	private static final int APPFILTER_ID = 1;
	/**
	 * The first item maps the mail activity to pack_mail; the second has no drawable attribute,
	 * and the icon test expects it to be dropped.
	 */
	private static final String APPFILTER = "<resources>"
			+ "<item component=\"ComponentInfo{com.test.mail/com.test.mail.Main}\" drawable=\"pack_mail\" />"
			+ "<item component=\"ComponentInfo{com.test.phone/com.test.phone.Main}\" />"
			+ "</resources>";

	private final MetroLauncherLibApplication app = (MetroLauncherLibApplication) RuntimeEnvironment.getApplication();

	@Test
	public void listShowsDefaultThemeAndInstalledPacksOnce() {
		installPack(PACK, "Metro Pack", metroIntent(), null);
		installPack("com.test.adwpack", "ADW Pack", new Intent("org.adw.launcher.THEMES").addCategory(Intent.CATEGORY_DEFAULT), null);
		// the Metro pack also answers the Go query: listed once
		installPack(PACK, "Metro Pack", new Intent("com.gau.go.launcherex.theme").addCategory(Intent.CATEGORY_DEFAULT), null);

		// The adapter holds the default theme first, then the packs in query order.
		ListAdapter adapter = listFragment(Robolectric.setupActivity(ThemeListActivity.class)).getListAdapter();

		// Three registrations were made but two share PACK, so three items means the default theme
		// plus each package once.
		assertEquals(3, adapter.getCount());
		assertEquals(app.getString(R.string.app_name), ((AbstractTheme) adapter.getItem(0)).getName());
		assertEquals("Metro Pack", ((AbstractTheme) adapter.getItem(1)).getName());
		assertEquals("ADW Pack", ((AbstractTheme) adapter.getItem(2)).getName());
		assertEquals("adw_theme", ((AbstractTheme) adapter.getItem(2)).getType());
	}

	@Test
	public void applyStoresThemeSetsItOnApplicationAndStartRecreatesIt() {
		installPack(PACK, "Metro Pack", metroIntent(), packResources());
		ThemeListActivity list = Robolectric.setupActivity(ThemeListActivity.class);
		ListView listView = listFragment(list).getListView();
		// Position 1 is the first pack, since position 0 is the default theme.
		listView.performItemClick(null, 1, 1);

		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBox1)).isEnabled());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBox4)).isEnabled());

		// Running AsyncTask work inline and then idling the main looper completes the whole apply
		// step, background and post-execute parts, before the asserts run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(PACK, RuntimeProperty.THEME_PACKAGE.get().getString());
		assertEquals("metro_theme", RuntimeProperty.THEME_TYPE.get().getString());
		assertEquals("Metro Pack", RuntimeProperty.THEME_NAME.get().getString());
		assertEquals(PACK, app.getLauncherTheme().getPackageName());
		assertTrue(app.getLauncherTheme().getDrawableId(activity("com.test.mail", "com.test.mail.Main"), 0) != 0);

		// a new start of the application recreates the stored theme with its app filter
		MetroLauncherProApplication restarted = new MetroLauncherProApplication();
		// attach is hidden on Application, so it is called by reflection to give the new instance
		// the running app's base context and with it the same stored preferences.
		ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
				ClassParameter.from(Context.class, app.getBaseContext()));
		restarted.onCreate();
		assertEquals(PACK, restarted.getLauncherTheme().getPackageName());
		assertTrue(restarted.getLauncherTheme().getDrawableId(activity("com.test.mail", "com.test.mail.Main"), 0) != 0);
	}

	@Test
	public void iconsComeFromAppFilterElseByActivityNameElseOwnIcon() {
		installPack(PACK, "Metro Pack", metroIntent(), packResources());
		// an app the filter does not name, whose own icon is the launcher's ic_launcher
		installPack("com.test.other", "Other", new Intent("none"), app.getResources());
		installPack("com.test.mail", "Mail", new Intent("none"), null);
		AbstractTheme theme = ThemeUtils.createTheme(app, "Metro Pack", "metro_theme", PACK);
		// loadAppFilter reads xml/appfilter through packResources and must succeed before any icon
		// lookup.
		assertTrue(theme.loadAppFilter());
		app.setLauncherTheme(theme);

		// component match
		assertEquals(color(R.drawable.apps_adwex), color(TileUtils.getDrawable(app, activity("com.test.mail", "com.test.mail.Main"))));
		// no component entry: the drawable named after the activity
		assertEquals(color(R.drawable.apps_golauncher), color(TileUtils.getDrawable(app, activity("com.test.clock", "com.test.clock.Main"))));
		// an entry without drawable is dropped and nothing else matches: the app keeps its own icon
		assertEquals(0, theme.getDrawableId(activity("com.test.phone", "com.test.phone.Main"), 0));
		ResolveInfo other = activity("com.test.other", "com.test.other.Main");
		other.activityInfo.icon = R.drawable.ic_launcher;
		ResolveInfoImageProcess process = new ResolveInfoImageProcess(app);
		// At 16 by 16 the centre pixel is 8,8, compared against the centre pixel of the full-size
		// ic_launcher.
		process.setImageSize(16, 16);
		Bitmap own = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_launcher);
		assertEquals(own.getPixel(own.getWidth() / 2, own.getHeight() / 2), process.processBitmap(other).getPixel(8, 8));
		Bitmap mail = process.processBitmap(activity("com.test.mail", "com.test.mail.Main"));
		assertEquals(color(R.drawable.apps_adwex), mail.getPixel(mail.getWidth() / 2, mail.getHeight() / 2));

		// the default theme swaps nothing
		AbstractTheme defaultTheme = ThemeUtils.createTheme(app, null, "metro_theme", "default");
		defaultTheme.loadAppFilter();
		app.setLauncherTheme(defaultTheme);
		assertEquals(0, defaultTheme.getDrawableId(activity("com.test.mail", "com.test.mail.Main"), 0));
		// Pack drawables here are GradientDrawable shapes, so any other kind shows the app's own
		// icon was used.
		assertFalse(TileUtils.getDrawable(app, activity("com.test.mail", "com.test.mail.Main")) instanceof GradientDrawable);
	}

	private ThemeListFragment listFragment(ThemeListActivity activity) {
		return (ThemeListFragment) activity.getFragmentManager().findFragmentById(R.id.theme_list);
	}

	private static Intent metroIntent() {
		return new Intent("android.intent.action.MAIN").addCategory("com.example.metro.THEME");
	}

	private static ResolveInfo activity(String packageName, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = name;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		return info;
	}

	/**
	 * Registers a package with the given label and makes query resolve to its activity named
	 * package + ".Theme"; when resources are given they go into the shadow's static resources map
	 * under the package name, where lookups of that package's resources find them. Calling it
	 * twice for one package adds a further query that resolves to the same package.
	 */
	private void installPack(String packageName, String label, Intent query, Resources resources) {
		PackageManager pm = app.getPackageManager();
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(packageInfo);
		shadowOf(pm).addResolveInfoForIntent(query, activity(packageName, packageName + ".Theme"));
		if (resources != null) {
			ShadowPackageManager.resources.put(packageName, resources);
		}
	}

	private int color(int drawableId) {
		return color(app.getResources().getDrawable(drawableId));
	}

	/**
	 * Reads the solid colour of a shape drawable; any other drawable type throws
	 * ClassCastException, which fails the test.
	 */
	private static int color(android.graphics.drawable.Drawable drawable) {
		return ((GradientDrawable) drawable).getColor().getDefaultColor();
	}

	/**
	 * The pack's resources as the pack would give them: xml/appfilter and two drawables, served
	 * from the launcher's own drawables.
	 */
	private Resources packResources() {
		Resources own = app.getResources();
		// Built on the launcher's own assets, metrics and configuration, so ids returned below
		// resolve to real launcher drawables. Example: pack_mail gives R.drawable.apps_adwex, and
		// com_test_clock_main, the clock activity com.test.clock.Main written in lower case with
		// underscores, gives apps_golauncher. Any other name or any other package returns 0,
		// meaning not found.
		return new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String packageName) {
				if (!PACK.equals(packageName)) {
					return 0;
				} else if ("xml".equals(type) && "appfilter".equals(name)) {
					return APPFILTER_ID;
				} else if ("drawable".equals(type) && "pack_mail".equals(name)) {
					return R.drawable.apps_adwex;
				} else if ("drawable".equals(type) && "com_test_clock_main".equals(name)) {
					return R.drawable.apps_golauncher;
				}
				return 0;
			}

			@Override
			public XmlResourceParser getXml(int id) {
				// Only the app filter id is served from the string; every other id falls through
				// to the launcher's real XML.
				return id == APPFILTER_ID ? parser(APPFILTER) : super.getXml(id);
			}
		};
	}

	/**
	 * Wraps a plain pull parser over the string in an XmlResourceParser proxy: each call is
	 * forwarded to the XmlPullParser method with the same name and parameter types, and close,
	 * which XmlPullParser does not declare, is answered with null. A method XmlPullParser lacks
	 * makes getMethod throw NoSuchMethodException.
	 */
	private static XmlResourceParser parser(String xml) {
		try {
			final XmlPullParser pull = Xml.newPullParser();
			pull.setInput(new StringReader(xml));
			InvocationHandler handler = new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if ("close".equals(method.getName())) {
						return null;
					}
					return XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(pull, args);
				}
			};
			return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
					new Class<?>[] { XmlResourceParser.class }, handler);
		} catch (Exception e) {
			// Parser setup failures surface unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
