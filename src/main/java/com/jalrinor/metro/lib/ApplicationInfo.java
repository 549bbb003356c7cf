/*
 * Models one launcher entry: its title, launch intent, icon and the ResolveInfo it came from.
 * Identity is the title plus the class name of the intent's target component, and both equals and
 * hashCode read intent.getComponent(). An intent naming a component must therefore be set, for
 * example through setActivity, before entries are compared or hashed. The icon can be loaded
 * lazily from the ResolveInfo and is then cached on the entry.
 */
package com.jalrinor.metro.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ApplicationInfo {

    /**
     * The application name.
     */
    private CharSequence title;

    /**
     * The intent used to start the application.
     */
    private Intent intent;

    /**
     * The application icon.
     */
    private Drawable icon;

    /**
     * The activity this entry was resolved from.
     */
    private ResolveInfo resolveInfo;

    boolean filtered;

    /**
     * Replaces any earlier intent with an explicit launcher intent. setFlags overwrites all flags
     * rather than adding to them.
     */
    final void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApplicationInfo)) return false;

        ApplicationInfo that = (ApplicationInfo) o;

        // The package name is never compared, so two entries with the same title and the same
        // class name in different packages count as equal.
        if (!title.equals(that.title)) return false;
        if (!intent.getComponent().getClassName().equals(that.intent.getComponent().getClassName()))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike. A null title
        // contributes 0, and the result is 31 * titleHash + classNameHash.
        int result;
        result = (title != null ? title.hashCode() : 0);
        String idx = intent.getComponent().getClassName();
        result = 31 * result + (idx != null ? idx.hashCode() : 0);
        return result;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    /**
     * Returns the icon set on this entry, otherwise the icon of the resolved activity.
     */
    public Drawable retrieveIcon(Context context) {
        // The first call loads the icon and stores it, and later calls return the stored one. A
        // setIcon value always wins, and the result is null when neither an icon nor a ResolveInfo
        // is set.
        if (icon == null && resolveInfo != null) {
            icon = resolveInfo.loadIcon(context.getPackageManager());
        }
        return icon;
    }

}
