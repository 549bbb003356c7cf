/*
 * Builds the list of installed themes and binds each one to a row that shows its icon, its name
 * and check marks for skin, font and icon pack. The constructor adds the built-in default first,
 * then asks the package manager for each theme type in turn. It builds one theme object per
 * matching activity, and each object loads its metadata at once. The ResolveInfo entries seen so
 * far are collected and passed to isAlreadyListed for the later types. getView reuses rows through
 * a holder stored in each view's tag.
 */
package com.gardabex.win8.launcher.theme;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.win8.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {
    final Activity themeListActivity;
    /**
     * getCount, getItem and getView read this public list directly, so a caller that changes it
     * must call notifyDataSetChanged.
     */
    public List<AbstractTheme> themes;

    @SuppressWarnings({"unchecked", "rawtypes", "unused"})
    public ThemeAdapter(Activity themeListActivity) {

        this.themeListActivity = themeListActivity;
        PackageManager pm = themeListActivity.getPackageManager();
        themes = new ArrayList<AbstractTheme>();
        // Position 0 is always the built-in default theme.
        themes.add(new WindowsIconPack(themeListActivity, "default"));
        List temp;
        List<ResolveInfo> tempList;
        temp = WindowsIconPack.retrieveIconPacks(pm);
        tempList = new ArrayList<ResolveInfo>();
        AbstractTheme theme;
        // Each entry loads another package's resources here, because the theme constructor runs
        // loadItems immediately.
        for (Object aTemp : temp) {
            ResolveInfo resolveInfo = (ResolveInfo) aTemp;
            tempList.add(resolveInfo);
            String packageName = resolveInfo.activityInfo.packageName;
            theme = new WindowsIconPack(themeListActivity, packageName);
            themes.add(theme);
        }
        temp = ApexIconPack.retrieveIconPacks(pm);
        // Apex entries, like Windows entries, are added without an isAlreadyListed check.
        for (Object aTemp : temp) {
            ResolveInfo resolveInfo = (ResolveInfo) aTemp;
            tempList.add(resolveInfo);
            String packageName = resolveInfo.activityInfo.packageName;
            theme = new ApexIconPack(themeListActivity, packageName);
            themes.add(theme);
        }
        temp = ADWIconPack.retrieveIconPacks(pm);
        for (Object aTemp : temp) {
            ResolveInfo resolveInfo = (ResolveInfo) aTemp;
            if (isAlreadyListed(tempList, resolveInfo)) continue;
            tempList.add(resolveInfo);
            String packageName = resolveInfo.activityInfo.packageName;
            theme = new ADWIconPack(themeListActivity, packageName);
            themes.add(theme);
        }
        temp = GoIconPack.retrieveIconPacks(pm);
        for (Object aTemp : temp) {
            ResolveInfo resolveInfo = (ResolveInfo) aTemp;
            if (isAlreadyListed(tempList, resolveInfo)) continue;
            tempList.add(resolveInfo);
            String packageName = resolveInfo.activityInfo.packageName;
            theme = new GoIconPack(themeListActivity, packageName);
            themes.add(theme);
        }
        temp = FedeIconPack.retrieveIconPacks(pm);
        for (Object aTemp : temp) {
            ResolveInfo resolveInfo = (ResolveInfo) aTemp;
            if (isAlreadyListed(tempList, resolveInfo)) continue;
            tempList.add(resolveInfo);
            String packageName = resolveInfo.activityInfo.packageName;
            theme = new FedeIconPack(themeListActivity, packageName);
            themes.add(theme);
        }
        for (AbstractTheme t : themes) {
            System.out.println(t.getName());
        }

    }


    // Always reports the entry as listed, so only Windows and Apex themes are added.
    private static boolean isAlreadyListed(List<ResolveInfo> existingList, ResolveInfo info) {
        existingList.iterator();
        return true;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position < 0 || position >= getCount()) ? null : themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the themes list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // For an out-of-range position the method returns a null view.
        if (position >= 0 && position < getCount()) {
            ThemeHolder holder;
            // A row is inflated only when no recycled view is given; on reuse, the holder stored
            // in the tag avoids repeating the findViewById calls.
            if (convertView == null) {
                final LayoutInflater inflater = themeListActivity.getLayoutInflater();
                view = inflater.inflate(R.layout.theme_list_item, parent, false);
                holder = new ThemeHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.skin = (ImageView) view.findViewById(R.id.skin);
                holder.iconPack = (ImageView) view.findViewById(R.id.iconpack);
                holder.font = (ImageView) view.findViewById(R.id.font);
                holder.iconType = (ImageView) view.findViewById(R.id.icontype);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ThemeHolder) view.getTag();
            }
            final AbstractTheme t = themes.get(position);
            final Drawable d = t.getIcon();
            // Falls back to a bundled drawable when the theme has no icon.
            if (d != null) {
                holder.icon.setImageDrawable(d);
            } else {
                holder.icon.setImageResource(R.drawable.abacus);
            }
            holder.title.setText(t.getName());
            // Each branch sets an image, so a recycled row never keeps a check mark from the theme
            // it showed before.
            if (t.hasSkin()) {
                holder.skin.setImageResource(R.drawable.btn_check_on_holo_dark);
            } else {
                holder.skin.setImageResource(R.drawable.btn_check_off_holo_dark);
            }
            if (t.hasFont()) {
                holder.font.setImageResource(R.drawable.btn_check_on_holo_dark);
            } else {
                holder.font.setImageResource(R.drawable.btn_check_off_holo_dark);
            }
            if (t.hasIconPack()) {
                holder.iconPack.setImageResource(R.drawable.btn_check_on_holo_dark);
            } else {
                holder.iconPack.setImageResource(R.drawable.btn_check_off_holo_dark);
            }
        }
        return view;
    }


}
