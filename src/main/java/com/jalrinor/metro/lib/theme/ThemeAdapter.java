/*
 * Builds the list of installed themes and draws each one as a row in a list view. The constructor
 * queries each pack kind in a fixed order: Metro, then Apex, ADW, Go and Fede. It wraps each
 * package found in the matching theme class and puts a built-in default entry ahead of them all. A
 * shared resolveInfos list records what has been listed, so the later kinds can skip packages
 * already taken. getView reuses rows through a ThemeHolder kept as the view tag, and fills in the
 * icon, the name and three on/off markers.
 */
package com.jalrinor.metro.lib.theme;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {
	private static final String TAG = "ThemeAdapter";
	/**
	 * Public so that callers such as ThemeListActivityOld can read entries by list position. Its
	 * order is the row order, with the default entry at position 0.
	 */
	public List<AbstractTheme> themes;

	final Activity themeListActivity;

	public ThemeAdapter(Activity activity) {
		themeListActivity = activity;
		PackageManager pm = activity.getPackageManager();

		themes = new ArrayList<AbstractTheme>();

		// add default theme
		themes.add(new MetroIconPack(activity, "default"));

		// lets begin with recognized iconpacks
		List<ResolveInfo> metroInfos = MetroIconPack.retrieveIconPacks(pm);
		// Packages already listed, used to drop duplicates. Metro and Apex packs are added without
		// the check, so a package found by both of those queries gives two entries. ADW, Go and
		// Fede packs are added only if no earlier kind claimed the package.
		List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
		for (ResolveInfo resolveInfo : metroInfos) {
			resolveInfos.add(resolveInfo);
			String packageName = resolveInfo.activityInfo.packageName;
			themes.add(new MetroIconPack(activity, packageName));
		}

		List<ResolveInfo> apexInfos = ApexIconPack.retrieveIconPacks(pm);
		for (ResolveInfo resolveInfo : apexInfos) {
			resolveInfos.add(resolveInfo);
			String packageName = resolveInfo.activityInfo.packageName;
			themes.add(new ApexIconPack(activity, packageName));
		}

		List<ResolveInfo> adwInfos = ADWIconPack.retrieveIconPacks(pm);
		for (ResolveInfo resolveInfo : adwInfos) {
			// Example: if one package answers both the ADW and the Go query, it is listed once, as
			// an ADW pack. The ADW loop runs first and records it, so the Go loop skips it.
			if (!containsResolveInfo(resolveInfos, resolveInfo)) {
				resolveInfos.add(resolveInfo);
				String packageName = resolveInfo.activityInfo.packageName;
				themes.add(new ADWIconPack(activity, packageName));
			}
		}

		List<ResolveInfo> goInfos = GoIconPack.retrieveIconPacks(pm);
		for (ResolveInfo resolveInfo : goInfos) {
			if (!containsResolveInfo(resolveInfos, resolveInfo)) {
				resolveInfos.add(resolveInfo);
				String packageName = resolveInfo.activityInfo.packageName;
				themes.add(new GoIconPack(activity, packageName));
			}
		}

		List<ResolveInfo> fedeInfos = FedeIconPack.retrieveIconPacks(pm);
		for (ResolveInfo resolveInfo : fedeInfos) {
			if (!containsResolveInfo(resolveInfos, resolveInfo)) {
				resolveInfos.add(resolveInfo);
				String packageName = resolveInfo.activityInfo.packageName;
				themes.add(new FedeIconPack(activity, packageName));
			}
		}

		// log the loaded themes
		for (AbstractTheme abstractTheme : themes) {
			Logger.d(TAG, abstractTheme.getName());
		}
	}

	// True when a pack of the same package is already listed
	private static boolean containsResolveInfo(List<ResolveInfo> infos, ResolveInfo newInfo) {
		// Compares package names only, so two activities from one package count as the same pack.
		for (ResolveInfo info : infos) {
			if (info.activityInfo.packageName.equals(newInfo.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		if (position < 0 || position >= getCount())
			return null;
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount())
			return null;

		ThemeHolder holder;
		// A row is inflated only when no recycled view is offered. Its child views are looked up
		// once and kept in the tag, so the else branch skips findViewById.
		if (convertView == null) {
			convertView = themeListActivity.getLayoutInflater().inflate(R.layout.theme_list_item, parent, false);

			holder = new ThemeHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.skin = (ImageView) convertView.findViewById(R.id.skin);
			holder.iconPack = (ImageView) convertView.findViewById(R.id.iconpack);
			holder.font = (ImageView) convertView.findViewById(R.id.font);
			holder.iconType = (ImageView) convertView.findViewById(R.id.icontype);
			convertView.setTag(holder);
		} else {
			holder = (ThemeHolder) convertView.getTag();
		}

		// display info
		AbstractTheme theme = themes.get(position);
		// A theme with no icon falls back to a bundled drawable, so a recycled row never keeps the
		// previous theme's icon.
		Drawable icon = theme.getIcon();
		if (icon != null) {
			holder.icon.setImageDrawable(icon);
		} else {
			holder.icon.setImageResource(R.drawable.abacus);
		}

		holder.title.setText(theme.getName());

		// Each marker is set in both branches, because a recycled row may still show another
		// theme's state.
		if (theme.hasSkin()) {
			holder.skin.setImageResource(R.drawable.btn_check_on_holo_dark);
		} else {
			holder.skin.setImageResource(R.drawable.btn_check_off_holo_dark);
		}

		if (theme.hasFont()) {
			holder.font.setImageResource(R.drawable.btn_check_on_holo_dark);
		} else {
			holder.font.setImageResource(R.drawable.btn_check_off_holo_dark);
		}

		if (theme.hasIconPack()) {
			holder.iconPack.setImageResource(R.drawable.btn_check_on_holo_dark);
		} else {
			holder.iconPack.setImageResource(R.drawable.btn_check_off_holo_dark);
		}

		return convertView;
	}
}
